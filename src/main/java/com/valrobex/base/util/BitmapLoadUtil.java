package com.valrobex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.valrobex.base.BaseApplication;

import java.io.IOException;

/**
 * 从文件加载位图：按目标尺寸采样，并按 EXIF 转正
 */
public class BitmapLoadUtil {

    /**
     * @return 解码失败时为 null
     */
    public static Bitmap getImageFromFile(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            degrees = ImageUtil.toDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            LogUtils.e("读取图片方向失败：" + path);
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * 显示图片，优先用 BaseApplication.mLruCache 中以路径为键的位图，没有时加载并放入缓存
     */
    public static void loadBitmap(Context context, String path, ImageView imageView) {
        Bitmap bitmap = path == null ? null : BaseApplication.mLruCache.get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = getImageFromFile(path, DimensionUtil.bmpW, DimensionUtil.bmpH);
            if (bitmap != null) {
                BaseApplication.mLruCache.put(path, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 显示图片，总是从文件重新加载（文件被同名改写后使用）
     */
    public static void loadBitmapSkipCache(Context context, String path, ImageView imageView) {
        imageView.setImageBitmap(getImageFromFile(path, DimensionUtil.bmpW, DimensionUtil.bmpH));
    }
}
