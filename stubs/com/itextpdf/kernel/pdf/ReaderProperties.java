// Stand-in for iText 7's ReaderProperties (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not
// used here): the password a PDF is opened with.
package com.itextpdf.kernel.pdf;

public class ReaderProperties {

    byte[] password;

    /** The user or the owner password. */
    public ReaderProperties setPassword(byte[] password) {
        this.password = password;
        return this;
    }
}
