// Stand-in for iText 7's PdfCanvas (com.itextpdf.kernel.pdf.canvas; iText is AGPL-licensed and not
// used here): drawing on a page. Each call appends its own content stream to the page; the streams
// of a page run as one, so a matrix set by one call holds for the next.
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.geom.AffineTransform;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.IOException;

public class PdfCanvas {

    private final PdfPage page;

    public PdfCanvas(PdfPage page) {
        this.page = page;
    }

    public PdfCanvas concatMatrix(AffineTransform transform) {
        float[] m = new float[6];
        transform.getMatrix(m);
        try (PDPageContentStream cs = open()) {
            cs.transform(new Matrix(m[0], m[1], m[2], m[3], m[4], m[5]));
        } catch (IOException e) {
            throw new PdfException("cannot draw on the page", e);
        }
        return this;
    }

    /** Draws the form with its origin at x, y. */
    public PdfCanvas addXObject(PdfFormXObject xObject, float x, float y) {
        PDDocument document = page.getDocument().getPdfBoxDocument();
        try (PDPageContentStream cs = open()) {
            cs.saveGraphicsState();
            cs.transform(Matrix.getTranslateInstance(x, y));
            cs.drawForm(xObject.getPdfBoxForm(document));
            cs.restoreGraphicsState();
        } catch (IOException e) {
            throw new PdfException("cannot draw on the page", e);
        }
        return this;
    }

    private PDPageContentStream open() throws IOException {
        return new PDPageContentStream(page.getDocument().getPdfBoxDocument(), page.getPdfBoxPage(),
                PDPageContentStream.AppendMode.APPEND, true, false);
    }
}
