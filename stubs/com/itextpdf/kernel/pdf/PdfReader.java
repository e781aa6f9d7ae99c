// Stand-in for iText 7's PdfReader (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not used
// here): opens a PDF file through pdfbox-android, with a password when it is encrypted.
package com.itextpdf.kernel.pdf;

import com.itextpdf.PdfBoxBridge;
import com.itextpdf.kernel.PdfException;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.PDEncryption;
import com.tom_roush.pdfbox.pdmodel.encryption.SecurityHandler;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardSecurityHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PdfReader {

    /** The padding of PDF standard security passwords (PDF 32000-1, 7.6.3.3). */
    private static final int[] PASSWORD_PADDING = {
            0x28, 0xBF, 0x4E, 0x5E, 0x4E, 0x75, 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, 0xFF, 0xFA, 0x01, 0x08,
            0x2E, 0x2E, 0x00, 0xB6, 0xD0, 0x68, 0x3E, 0x80, 0x2F, 0x0C, 0xA9, 0xFE, 0x64, 0x53, 0x69, 0x7A};

    final PDDocument document;
    private final byte[] password;
    private boolean unethicalReading;

    public PdfReader(String filename) throws IOException {
        this(filename, new ReaderProperties());
    }

    /**
     * Opens the file with the properties' password (none: the empty user password). A wrong or
     * missing password throws PdfException, as iText's BadPasswordException does.
     */
    public PdfReader(String filename, ReaderProperties properties) throws IOException {
        PdfBoxBridge.init();
        password = properties.password;
        // Password bytes are carried one to one as ISO-8859-1 characters, which pdfbox turns back
        // into the same bytes.
        String pwd = password == null ? "" : new String(password, StandardCharsets.ISO_8859_1);
        try {
            document = PDDocument.load(new File(filename), pwd);
        } catch (InvalidPasswordException e) {
            throw new PdfException("Bad user password. Password is not provided or wrong password "
                    + "provided.", e);
        }
    }

    /** With true, an encrypted file opened without its owner password may still be copied. */
    public PdfReader setUnethicalReading(boolean unethicalReading) {
        this.unethicalReading = unethicalReading;
        return this;
    }

    /**
     * True when the file is not encrypted, was opened with its owner password, or unethical reading
     * is on.
     */
    public boolean isOpenedWithFullPermission() {
        return !document.isEncrypted() || unethicalReading
                || document.getCurrentAccessPermission().isOwnerPermission();
    }

    /**
     * The user password of a file opened with its owner password (RC4 or AES-128 standard
     * encryption); null otherwise.
     */
    public byte[] computeUserPassword() {
        if (!document.isEncrypted() || password == null
                || !document.getCurrentAccessPermission().isOwnerPermission()) {
            return null;
        }
        PDEncryption encryption = document.getEncryption();
        if (encryption.getRevision() > 4) return null;
        try {
            SecurityHandler handler = encryption.getSecurityHandler();
            if (!(handler instanceof StandardSecurityHandler)) return null;
            byte[] padded = ((StandardSecurityHandler) handler).getUserPassword(password,
                    encryption.getOwnerKey(), encryption.getRevision(), encryption.getLength() / 8);
            // The result is the user password followed by the start of the padding.
            for (int i = 0; i <= padded.length; i++) {
                if (endsWithPadding(padded, i)) return Arrays.copyOf(padded, i);
            }
            return padded;
        } catch (IOException e) {
            throw new PdfException("cannot compute the user password", e);
        }
    }

    /** True when the bytes from start on are the first bytes of the padding. */
    private static boolean endsWithPadding(byte[] bytes, int start) {
        for (int i = start; i < bytes.length; i++) {
            if (i - start >= PASSWORD_PADDING.length || (bytes[i] & 0xFF) != PASSWORD_PADDING[i - start]) {
                return false;
            }
        }
        return true;
    }
}
