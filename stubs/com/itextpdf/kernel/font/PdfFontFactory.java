// Stand-in for iText 7's PdfFontFactory (com.itextpdf.kernel.font; iText is AGPL-licensed and not
// used here). iText draws "STSong-Light" from Adobe's Asian font pack; here the font is the
// TrueType file of that name in the app's assets (STSong-Light.ttf, a copy of WenQuanYi Micro Hei),
// which draws Chinese. The encoding is that of the TrueType font itself (Identity-H), whatever is
// passed.
package com.itextpdf.kernel.font;

import com.itextpdf.PdfBoxBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PdfFontFactory {

    private PdfFontFactory() {
    }

    public static PdfFont createFont(String fontProgram, String encoding, boolean embedded)
            throws IOException {
        PdfBoxBridge.init();
        try (InputStream in = PdfBoxBridge.context().getAssets().open(fontProgram + ".ttf")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return new PdfFont(out.toByteArray());
        }
    }
}
