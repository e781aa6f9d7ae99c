/*
 * Applies one per-pixel filter, chosen by BitmapCsType, to a bitmap. loadBitmap copies the pixels
 * into an ARGB int array and passes it to one filter. The filters rewrite the array in place,
 * except sharpen, which returns a new array. A fresh ARGB_8888 bitmap is then built from the
 * result. Each filter uses the shared helpers luminance and argb, and keeps each pixel's alpha
 * unchanged. The only state is the lazily created singleton.
 */
package com.cx.conversion.manage;

import android.graphics.Bitmap;

import com.cx.conversion.bean.BitmapCsType;

/**
 * 图片滤镜：按BitmapCsType处理像素。原图返回传入的位图本身，其它类型返回新位图（传入的不回收）
 */
public class ImageCsManage {

    private static ImageCsManage instance;

    private ImageCsManage() {
    }

    public static synchronized ImageCsManage getInstance() {
        if (instance == null) {
            instance = new ImageCsManage();
        }
        return instance;
    }

    public Bitmap loadBitmap(BitmapCsType type, Bitmap bitmap) {
        // A null type, a null bitmap or a recycled bitmap comes back unchanged, and no copy is
        // made.
        if (type == null || bitmap == null || bitmap.isRecycled()) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel: a 4000x3000 bitmap needs 12 million ints, about 48 MB, in addition to
        // the output bitmap.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        switch (type) {
            case HbBitmap:
                blackWhite(pixels);
                break;
            case HdBitmap:
                grey(pixels);
                break;
            case YyBitmap:
                sepia(pixels);
                break;
            case YjBitmap:
                // sharpen needs the unmodified neighbours, so it works from the original array and
                // returns a separate one.
                pixels = sharpen(pixels, w, h);
                break;
            case ZlBitmap:
                brighten(pixels);
                break;
            case YtBitmap:
            default:
                return bitmap;
        }
        // The output is always ARGB_8888, whatever the source config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(int v) {
        // sepia, sharpen and brighten can produce values below 0 or above 255, and this clamps
        // them to the channel range.
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static int luminance(int c) {
        // Integer luma with weights 299/587/114 out of 1000. The result stays within 0..255, so it
        // can index the histogram directly. Example: pure red gives 255 x 299 / 1000 = 76.
        return (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
    }

    private static int argb(int a, int r, int g, int b) {
        // Alpha is not clamped. Callers pass c >>> 24, and the unsigned shift already yields
        // 0..255 without sign extension.
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * 黑白扫描件：灰度后按Otsu阈值二值化
     */
    private static void blackWhite(int[] pixels) {
        int[] hist = new int[256];
        for (int c : pixels) hist[luminance(c)]++;
        int total = pixels.length;
        long sumAll = 0;
        for (int i = 0; i < 256; i++) sumAll += (long) i * hist[i];
        long sumB = 0;
        int wB = 0;
        double best = -1;
        int threshold = 127;
        // Otsu's method: each t splits the pixels into wB at or below t and wF above it. The t
        // with the largest wB x wF x (mB - mF)^2 is kept. Leading empty bins are skipped, and the
        // loop stops once every pixel is on the lower side. Example: if every pixel has luminance
        // 100, the loop ends at t = 100 before any update, so the threshold stays 127.
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) continue;
            int wF = total - wB;
            if (wF == 0) break;
            sumB += (long) t * hist[t];
            double mB = sumB / (double) wB;
            double mF = (sumAll - sumB) / (double) wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Only luminance strictly above the threshold turns white, so pixels equal to the
            // threshold become black.
            int v = luminance(c) > threshold ? 255 : 0;
            pixels[i] = argb((c >>> 24), v, v, v);
        }
    }

    /**
     * 灰度
     */
    private static void grey(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int v = luminance(c);
            pixels[i] = argb((c >>> 24), v, v, v);
        }
    }

    /**
     * 念旧：怀旧（棕褐色）色调
     */
    private static void sepia(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            // Each coefficient row sums to more than 1 except blue's, so bright pixels saturate.
            // Example: white (255,255,255) becomes 344, 306 and 238, which clamp to (255,255,238).
            int nr = (int) (0.393 * r + 0.769 * g + 0.189 * b);
            int ng = (int) (0.349 * r + 0.686 * g + 0.168 * b);
            int nb = (int) (0.272 * r + 0.534 * g + 0.131 * b);
            pixels[i] = argb((c >>> 24), nr, ng, nb);
        }
    }

    /**
     * 锐化：3x3拉普拉斯锐化（中心5，上下左右-1），边缘像素不变
     */
    private static int[] sharpen(int[] src, int w, int h) {
        // The clone keeps the outer rows and columns at their original values. Reads come only
        // from src, so every output pixel uses unsharpened neighbours.
        int[] out = src.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int c = src[i], up = src[i - w], down = src[i + w], left = src[i - 1], right = src[i + 1];
                // The weights sum to 1 (5 - 4), so flat areas are unchanged. Example: a center of
                // 120 with four neighbours of 100 gives 600 - 400 = 200.
                int r = 5 * ((c >> 16) & 0xFF) - ((up >> 16) & 0xFF) - ((down >> 16) & 0xFF) - ((left >> 16) & 0xFF) - ((right >> 16) & 0xFF);
                int g = 5 * ((c >> 8) & 0xFF) - ((up >> 8) & 0xFF) - ((down >> 8) & 0xFF) - ((left >> 8) & 0xFF) - ((right >> 8) & 0xFF);
                int b = 5 * (c & 0xFF) - (up & 0xFF) - (down & 0xFF) - (left & 0xFF) - (right & 0xFF);
                out[i] = argb((c >>> 24), r, g, b);
            }
        }
        return out;
    }

    /**
     * 增亮：对比度略增并整体提亮
     */
    private static void brighten(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The formula is v x 1.1 + 30, truncated. 0 becomes 30, 205 becomes 255 (from 255.5),
            // and 206 or above clamps to 255.
            int r = (int) (((c >> 16) & 0xFF) * 1.1f + 30);
            int g = (int) (((c >> 8) & 0xFF) * 1.1f + 30);
            int b = (int) ((c & 0xFF) * 1.1f + 30);
            pixels[i] = argb((c >>> 24), r, g, b);
        }
    }
}
