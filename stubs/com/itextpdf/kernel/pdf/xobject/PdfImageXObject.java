// Stand-in for iText 7's PdfImageXObject (com.itextpdf.kernel.pdf.xobject; iText is AGPL-licensed
// and not used here): a picture found on a PDF page.
package com.itextpdf.kernel.pdf.xobject;

import android.graphics.Bitmap;

import com.itextpdf.kernel.PdfException;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PdfImageXObject {

    private final PDImageXObject image;

    /** Not an iText member: wraps a pdfbox image. */
    public PdfImageXObject(PDImageXObject image) {
        this.image = image;
    }

    /**
     * The picture as a file: a JPEG (or JPEG 2000) picture as stored in the PDF, any other as PNG.
     */
    public byte[] getImageBytes() {
        try {
            String suffix = image.getSuffix();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if ("jpg".equals(suffix) || "jpx".equals(suffix)) {
                String stop = ("jpg".equals(suffix) ? COSName.DCT_DECODE : COSName.JPX_DECODE).getName();
                try (InputStream in = image.createInputStream(Collections.singletonList(stop))) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                }
            } else {
                Bitmap bitmap = image.getImage();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmap.recycle();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new PdfException("cannot read the image", e);
        }
    }
}
