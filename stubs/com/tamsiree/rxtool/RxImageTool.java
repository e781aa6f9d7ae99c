// Stand-in for RxTool's RxImageTool (com.tamsiree.rxtool, not served by the registries this build
// reaches): decoding a picture file at a reduced size.
package com.tamsiree.rxtool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class RxImageTool {

    private RxImageTool() {
    }

    /**
     * Decodes the file, halving its size until it fits maxWidth x maxHeight; null when the file
     * cannot be decoded.
     */
    public static Bitmap getBitmap(String filePath, int maxWidth, int maxHeight) {
        if (filePath == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        while (w > maxWidth || h > maxHeight) {
            w >>= 1;
            h >>= 1;
            sample <<= 1;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
