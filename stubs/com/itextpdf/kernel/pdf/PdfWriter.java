// Stand-in for iText 7's PdfWriter (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not used
// here): the file a PdfDocument is saved to when it is closed.
package com.itextpdf.kernel.pdf;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfWriter {

    final OutputStream out;
    final WriterProperties properties;

    public PdfWriter(String filename) throws FileNotFoundException {
        this(filename, new WriterProperties());
    }

    /** Opens (creates or empties) the file at once, as iText does. */
    public PdfWriter(String filename, WriterProperties properties) throws FileNotFoundException {
        this.out = new FileOutputStream(filename);
        this.properties = properties;
    }
}
