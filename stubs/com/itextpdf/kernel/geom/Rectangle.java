// Stand-in for iText 7's Rectangle (com.itextpdf.kernel.geom; iText is AGPL-licensed and not used
// here): a size in PDF points.
package com.itextpdf.kernel.geom;

public class Rectangle {

    private final float width;
    private final float height;

    public Rectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
