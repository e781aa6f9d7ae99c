// Stand-in for iText 7's PdfFormXObject (com.itextpdf.kernel.pdf.xobject; iText is AGPL-licensed
// and not used here): a form (a reusable piece of page content) of a pdfbox-android document. One
// made from a size gets its pdfbox form when a layout Canvas first draws into it.
package com.itextpdf.kernel.pdf.xobject;

import com.itextpdf.kernel.geom.Rectangle;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;

public class PdfFormXObject {

    private final float width;
    private final float height;
    private PDFormXObject form;

    public PdfFormXObject(Rectangle bBox) {
        this.width = bBox.getWidth();
        this.height = bBox.getHeight();
    }

    /** Not an iText member: wraps a pdfbox form. */
    public PdfFormXObject(PDFormXObject form) {
        this.form = form;
        this.width = form.getBBox().getWidth();
        this.height = form.getBBox().getHeight();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Not an iText member: the pdfbox form, made in document on first use. */
    public PDFormXObject getPdfBoxForm(PDDocument document) {
        if (form == null) {
            form = new PDFormXObject(document);
            form.setBBox(new PDRectangle(width, height));
            form.setResources(new PDResources());
        }
        return form;
    }
}
