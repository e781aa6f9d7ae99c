// Stand-in for iText 7's EventType (com.itextpdf.kernel.pdf.canvas.parser; iText is AGPL-licensed
// and not used here): the kinds of content the canvas processor reports; the stand-in reports
// pictures.
package com.itextpdf.kernel.pdf.canvas.parser;

public enum EventType {
    RENDER_IMAGE
}
