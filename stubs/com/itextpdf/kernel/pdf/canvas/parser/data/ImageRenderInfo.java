// Stand-in for iText 7's ImageRenderInfo (com.itextpdf.kernel.pdf.canvas.parser.data; iText is
// AGPL-licensed and not used here): a picture drawn on a page.
package com.itextpdf.kernel.pdf.canvas.parser.data;

import com.itextpdf.kernel.pdf.xobject.PdfImageXObject;

public class ImageRenderInfo implements IEventData {

    private final PdfImageXObject image;

    /** Not an iText constructor: made by the stand-in's canvas processor. */
    public ImageRenderInfo(PdfImageXObject image) {
        this.image = image;
    }

    public PdfImageXObject getImage() {
        return image;
    }
}
