// Stand-in for iText 7's PdfException (com.itextpdf.kernel; iText is AGPL-licensed and not used
// here): the unchecked error of the PDF stand-in, wrapping pdfbox-android's IOExceptions.
package com.itextpdf.kernel;

public class PdfException extends RuntimeException {

    public PdfException(String message) {
        super(message);
    }

    public PdfException(String message, Throwable cause) {
        super(message, cause);
    }
}
