// Stand-in for iText 7's PdfDocument (com.itextpdf.kernel.pdf; iText is AGPL-licensed and not used
// here): a pdfbox-android document, new (to a PdfWriter), read (from a PdfReader), or read and
// written again (a copy with the writer's encryption, or none).
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.geom.PageSize;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSObject;
import com.tom_roush.pdfbox.cos.COSObjectKey;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PdfDocument implements Closeable {

    private final PDDocument document;
    private final PdfReader reader;
    private final PdfWriter writer;

    public PdfDocument(PdfWriter writer) {
        this.document = new PDDocument();
        this.reader = null;
        this.writer = writer;
    }

    public PdfDocument(PdfReader reader) {
        this.document = reader.document;
        this.reader = reader;
        this.writer = null;
    }

    /**
     * Writes the read file again on close. An encrypted file must have been opened with its owner
     * password (or with unethical reading on).
     */
    public PdfDocument(PdfReader reader, PdfWriter writer) {
        if (!reader.isOpenedWithFullPermission()) {
            throw new PdfException("PdfReader is not opened with owner password");
        }
        this.document = reader.document;
        this.reader = reader;
        this.writer = writer;
    }

    /** Not an iText member: the pdfbox-android document behind this one. */
    public PDDocument getPdfBoxDocument() {
        return document;
    }

    public PdfReader getReader() {
        return reader;
    }

    public PdfPage addNewPage(PageSize pageSize) {
        PDPage page = new PDPage(new PDRectangle(pageSize.getWidth(), pageSize.getHeight()));
        document.addPage(page);
        return new PdfPage(this, page);
    }

    public int getNumberOfPages() {
        return document.getNumberOfPages();
    }

    /** pageNum counts from 1. */
    public PdfPage getPage(int pageNum) {
        return new PdfPage(this, document.getPage(pageNum - 1));
    }

    /** One more than the highest object number of the file's cross-reference table. */
    public int getNumberOfPdfObjects() {
        long max = -1;
        for (COSObjectKey key : document.getDocument().getXrefTable().keySet()) {
            max = Math.max(max, key.getNumber());
        }
        return (int) (max + 1);
    }

    /** The object with that number, null when the file has none. */
    public PdfObject getPdfObject(int objNum) {
        for (COSObjectKey key : document.getDocument().getXrefTable().keySet()) {
            if (key.getNumber() != objNum) continue;
            try {
                COSObject holder = document.getDocument().getObjectFromPool(key);
                COSBase object = holder.getObject();
                if (object == null) return null;
                return object instanceof COSStream ? new PdfStream((COSStream) object)
                        : new PdfObject(object);
            } catch (IOException e) {
                throw new PdfException("cannot read object " + objNum, e);
            }
        }
        return null;
    }

    /**
     * With a writer: saves the document to it, encrypted as the writer's properties say, else
     * unencrypted. Then releases the document.
     */
    @Override
    public void close() {
        try {
            if (writer != null) {
                WriterProperties p = writer.properties;
                if (p.encrypted) {
                    // Password bytes are carried one to one as ISO-8859-1 characters, which pdfbox
                    // turns back into the same bytes.
                    String user = p.userPassword == null ? ""
                            : new String(p.userPassword, StandardCharsets.ISO_8859_1);
                    String owner = p.ownerPassword == null ? UUID.randomUUID().toString()
                            : new String(p.ownerPassword, StandardCharsets.ISO_8859_1);
                    StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, user,
                            new AccessPermission(p.permissions));
                    int algorithm = p.encryptionAlgorithm & 7;
                    policy.setEncryptionKeyLength(algorithm == 0 ? 40 : algorithm == 3 ? 256 : 128);
                    policy.setPreferAES(algorithm >= 2);
                    document.protect(policy);
                } else if (document.isEncrypted()) {
                    document.setAllSecurityToBeRemoved(true);
                }
                document.save(writer.out);
                writer.out.close();
            }
            document.close();
        } catch (IOException e) {
            throw new PdfException("cannot write the document", e);
        }
    }
}
