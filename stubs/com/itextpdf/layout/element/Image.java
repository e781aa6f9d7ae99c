// Stand-in for iText 7's Image (com.itextpdf.layout.element; iText is AGPL-licensed and not used
// here): a picture or a form to be placed by a Document or Canvas, one pixel to one point.
package com.itextpdf.layout.element;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.IOException;

public class Image {

    private final ImageData imageData;
    private final PdfFormXObject form;
    private int fixedPage;
    private float fixedLeft;
    private float fixedBottom;

    public Image(ImageData imageData) {
        this.imageData = imageData;
        this.form = null;
    }

    public Image(PdfFormXObject form) {
        this.imageData = null;
        this.form = form;
    }

    public float getImageWidth() {
        return imageData != null ? imageData.getWidth() : form.getWidth();
    }

    public float getImageHeight() {
        return imageData != null ? imageData.getHeight() : form.getHeight();
    }

    public float getImageScaledWidth() {
        return getImageWidth();
    }

    public float getImageScaledHeight() {
        return getImageHeight();
    }

    /** Places the image on page pageNumber (from 1) with its lower left corner at left, bottom. */
    public Image setFixedPosition(int pageNumber, float left, float bottom) {
        fixedPage = pageNumber;
        fixedLeft = left;
        fixedBottom = bottom;
        return this;
    }

    /** Not an iText member: the page of a fixed position, 0 when the image flows. */
    public int getFixedPage() {
        return fixedPage;
    }

    /** Not an iText member. */
    public float getFixedLeft() {
        return fixedLeft;
    }

    /** Not an iText member. */
    public float getFixedBottom() {
        return fixedBottom;
    }

    /**
     * Not an iText member: draws the image into the content stream with its lower left corner at
     * x, y and the size w, h. A JPEG goes into the PDF as it is; other pictures are stored lossless.
     */
    public void draw(PDDocument document, PDPageContentStream cs, float x, float y, float w, float h)
            throws IOException {
        if (form != null) {
            cs.saveGraphicsState();
            cs.transform(new Matrix(w / form.getWidth(), 0, 0, h / form.getHeight(), x, y));
            cs.drawForm(form.getPdfBoxForm(document));
            cs.restoreGraphicsState();
            return;
        }
        byte[] data = imageData.getData();
        PDImageXObject xObject;
        if (data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            xObject = JPEGFactory.createFromByteArray(document, data);
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            xObject = LosslessFactory.createFromImage(document, bitmap);
            bitmap.recycle();
        }
        cs.drawImage(xObject, x, y, w, h);
    }
}
