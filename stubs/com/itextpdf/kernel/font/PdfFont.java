// Stand-in for iText 7's PdfFont (com.itextpdf.kernel.font; iText is AGPL-licensed and not used
// here): a TrueType font, embedded (as the glyphs used) into each pdfbox-android document that
// draws with it.
package com.itextpdf.kernel.font;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class PdfFont {

    private final byte[] fontFile;
    private PDDocument loadedFor;
    private PDFont loaded;

    PdfFont(byte[] fontFile) {
        this.fontFile = fontFile;
    }

    /** Not an iText member: the font as loaded into document. */
    public PDFont getPdfBoxFont(PDDocument document) throws IOException {
        if (loadedFor != document) {
            loaded = PDType0Font.load(document, new ByteArrayInputStream(fontFile), true);
            loadedFor = document;
        }
        return loaded;
    }
}
