// Stand-in for iText 7's PdfObject (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not used
// here): an object of a PDF file as pdfbox-android parsed it.
package com.itextpdf.kernel.pdf;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSStream;

public class PdfObject {

    final COSBase object;

    PdfObject(COSBase object) {
        this.object = object;
    }

    public boolean isStream() {
        return object instanceof COSStream;
    }
}
