// Stand-in for iText 7's WriterProperties (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not
// used here): the standard (password) encryption a PDF is written with.
package com.itextpdf.kernel.pdf;

public class WriterProperties {

    boolean encrypted;
    byte[] userPassword;
    byte[] ownerPassword;
    int permissions;
    int encryptionAlgorithm;

    /**
     * userPassword: asked for on opening (null or empty: none); ownerPassword: gives full access
     * (null: a random one); permissions: the PDF permission bits (iText's EncryptionConstants, e.g.
     * 2052 = printing); encryptionAlgorithm: 0 RC4 40-bit, 1 RC4 128-bit, 2 AES 128-bit, 3 AES 256-bit,
     * plus flags in the higher bits (8: leave metadata unencrypted), which are not followed here.
     */
    public WriterProperties setStandardEncryption(byte[] userPassword, byte[] ownerPassword,
                                                  int permissions, int encryptionAlgorithm) {
        this.encrypted = true;
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        this.encryptionAlgorithm = encryptionAlgorithm;
        return this;
    }
}
