// Stand-in for iText 7's layout Canvas (com.itextpdf.layout; iText is AGPL-licensed and not used
// here): draws into a form: pictures from its top down, and text at a point and an angle.
package com.itextpdf.layout;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.colors.DeviceGray;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.property.TextAlignment;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.IOException;

public class Canvas {

    private static final float FONT_SIZE = 12;

    private final PDDocument document;
    private final PdfFormXObject form;
    private final PDPageContentStream cs;
    /** The top of the free space, in points from the form's bottom. */
    private float cursorY;
    private float gray;

    public Canvas(PdfFormXObject formXObject, PdfDocument pdfDocument) {
        this.document = pdfDocument.getPdfBoxDocument();
        this.form = formXObject;
        try {
            PDFormXObject pdForm = formXObject.getPdfBoxForm(document);
            cs = new PDPageContentStream(document, pdForm,
                    pdForm.getContentStream().createOutputStream(COSName.FLATE_DECODE));
        } catch (IOException e) {
            throw new PdfException("cannot draw into the form", e);
        }
        cursorY = formXObject.getHeight();
    }

    /** The image below what came before, at the left edge, shrunk to the form when larger. */
    public Canvas add(Image image) {
        float w = image.getImageScaledWidth();
        float h = image.getImageScaledHeight();
        float scale = Math.min(1f, Math.min(form.getWidth() / w, form.getHeight() / h));
        w *= scale;
        h *= scale;
        try {
            image.draw(document, cs, 0, cursorY - h, w, h);
        } catch (IOException e) {
            throw new PdfException("cannot add the image", e);
        }
        cursorY -= h;
        return this;
    }

    public Canvas setFontColor(DeviceGray color) {
        gray = color.getColorValue()[0];
        return this;
    }

    /**
     * Draws the text in 12 pt Helvetica, centred on x, y (its baseline through y) and turned by
     * radAngle radians counter-clockwise around that point.
     */
    public Canvas showTextAligned(String text, float x, float y, TextAlignment textAlign, float radAngle) {
        PDFont font = PDType1Font.HELVETICA;
        try {
            float half = font.getStringWidth(text) / 1000 * FONT_SIZE / 2;
            float startX = x - (float) Math.cos(radAngle) * half;
            float startY = y - (float) Math.sin(radAngle) * half;
            cs.beginText();
            cs.setFont(font, FONT_SIZE);
            cs.setNonStrokingColor(gray);
            cs.setTextMatrix(Matrix.getRotateInstance(radAngle, startX, startY));
            cs.showText(text);
            cs.endText();
        } catch (IOException e) {
            throw new PdfException("cannot show the text", e);
        }
        return this;
    }

    /** Finishes the form's content. */
    public void close() {
        try {
            cs.close();
        } catch (IOException e) {
            throw new PdfException("cannot finish the form", e);
        }
    }
}
