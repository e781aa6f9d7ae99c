// Stand-in for iText 7's Paragraph (com.itextpdf.layout.element; iText is AGPL-licensed and not
// used here): a text laid out line by line, wrapped at the page's width.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;

public class Paragraph {

    private final String text;
    private PdfFont font;

    public Paragraph(String text) {
        this.text = text;
    }

    public Paragraph setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    /** Not an iText member: the text. */
    public String getText() {
        return text;
    }

    /** Not an iText member: the font set, or null (Helvetica). */
    public PdfFont getFont() {
        return font;
    }
}
