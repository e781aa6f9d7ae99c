/*
 * Turns a handwritten signature photo into a cropped, transparent PNG in the cache directory. The
 * image is decoded downsampled, and each pixel's luminance is computed against the mean. Pixels
 * below 70% of the mean become opaque black and the rest become transparent, while their bounding
 * box is tracked. The result is cut to that box plus a margin and written to a new file. liveColor
 * is static state that each call overwrites.
 */
package com.cx.conversion.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从手写签名的照片中提取字迹：比背景明显深的像素保留为黑色，其余透明，裁到字迹范围，
 * 保存为png（缓存目录hand_sign下）
 */
public class HandSignUtil {

    /**
     * 最近一次提取到的字迹像素数，很少时说明没有识别到字迹
     */
    public static int liveColor = 0;

    private static final int MAX_SIDE = 1000;

    /**
     * @return 提取出的签名图片路径
     */
    public static String getHandSignByImagePath(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without pixels. The loop then doubles the sample
        // size until the longer side fits MAX_SIDE. Example: 4000x3000 needs sample 4, giving
        // about 1000x750.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        // An unreadable file ends here with an IOException, and no file is written.
        if (src == null) throw new IOException("无法读取图片：" + path);

        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // The source is recycled once its pixels are copied, and all later work uses the arrays.
        src.recycle();

        // 字迹：亮度低于平均亮度的70%
        long sum = 0;
        int[] lum = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            lum[i] = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            sum += lum[i];
        }
        // Example: a mean luminance of 200 gives a threshold of 140, and only values strictly
        // below it count as ink. Math.max guards against an empty image.
        int threshold = (int) (sum / Math.max(1, pixels.length) * 0.7f);
        int count = 0;
        // The bounds start beyond the image, so the first ink pixel sets all four at once.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (lum[i] < threshold) {
                    pixels[i] = 0xFF000000;
                    count++;
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                } else {
                    pixels[i] = 0x00000000;
                }
            }
        }
        // Set before cropping. When it is 0, no crop happens and a fully transparent full-size
        // image is saved.
        liveColor = count;

        Bitmap sign = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sign.setPixels(pixels, 0, w, 0, 0, w, h);
        if (count > 0) {
            // 四周留出少量空白
            int m = 4;
            // The 4-pixel margin is clamped to the image edges. The widths are inclusive, so the
            // width is right - left + 1.
            left = Math.max(0, left - m);
            top = Math.max(0, top - m);
            right = Math.min(w - 1, right + m);
            bottom = Math.min(h - 1, bottom + m);
            Bitmap cut = Bitmap.createBitmap(sign, left, top, right - left + 1, bottom - top + 1);
            // createBitmap can return the same object, so sign is recycled only when a separate
            // copy replaces it.
            if (cut != sign) {
                sign.recycle();
                sign = cut;
            }
        }

        File dir = new File(context.getCacheDir(), "hand_sign");
        if (!dir.exists()) dir.mkdirs();
        // The timestamp in the name gives each call its own file.
        File out = new File(dir, "sign_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = new FileOutputStream(out);
        // finally closes the stream and recycles the bitmap even if compress throws. The path is
        // returned only after a successful write.
        try {
            sign.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            fos.close();
            sign.recycle();
        }
        return out.getAbsolutePath();
    }
}
