// Stand-in for iText 7's IEventData (com.itextpdf.kernel.pdf.canvas.parser.data; iText is
// AGPL-licensed and not used here): what the canvas processor reports about one piece of content.
package com.itextpdf.kernel.pdf.canvas.parser.data;

public interface IEventData {
}
