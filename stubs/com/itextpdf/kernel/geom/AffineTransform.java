// Stand-in for iText 7's AffineTransform (com.itextpdf.kernel.geom; iText is AGPL-licensed and not
// used here): a 2D transform as the six numbers of a PDF matrix.
package com.itextpdf.kernel.geom;

public class AffineTransform {

    private final double m00, m10, m01, m11, m02, m12;

    private AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public static AffineTransform getScaleInstance(double scaleX, double scaleY) {
        return new AffineTransform(scaleX, 0, 0, scaleY, 0, 0);
    }

    /** Writes a, b, c, d, e, f of the PDF matrix into matrix. */
    public void getMatrix(float[] matrix) {
        matrix[0] = (float) m00;
        matrix[1] = (float) m10;
        matrix[2] = (float) m01;
        matrix[3] = (float) m11;
        matrix[4] = (float) m02;
        matrix[5] = (float) m12;
    }
}
