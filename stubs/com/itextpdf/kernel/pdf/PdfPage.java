// Stand-in for iText 7's PdfPage (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not used
// here): a page of a pdfbox-android document.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.tom_roush.pdfbox.multipdf.LayerUtility;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.IOException;

public class PdfPage {

    private final PdfDocument document;
    private final PDPage page;

    PdfPage(PdfDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    /** Not an iText member: the document of this page. */
    public PdfDocument getDocument() {
        return document;
    }

    /** Not an iText member: the pdfbox-android page behind this one. */
    public PDPage getPdfBoxPage() {
        return page;
    }

    /** The page's content and resources as a form in toDocument, to be drawn there. */
    public PdfFormXObject copyAsFormXObject(PdfDocument toDocument) throws IOException {
        return new PdfFormXObject(new LayerUtility(toDocument.getPdfBoxDocument())
                .importPageAsForm(document.getPdfBoxDocument(), page));
    }
}
