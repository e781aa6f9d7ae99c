package com.valrobex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片加载与解码辅助
 */
public class ImageUtil {

    /**
     * 按 ImageView 的大小加载图片并切成圆角
     *
     * @param radius       圆角半径（px）
     * @param file         图片文件
     * @param defaultResId 图片加载失败时显示的资源，0 表示不显示
     */
    public void loadRoundImage(Context context, int radius, File file, int defaultResId, ImageView imageView) {
        int w = imageView.getWidth() > 0 ? imageView.getWidth() : 300;
        int h = imageView.getHeight() > 0 ? imageView.getHeight() : 300;
        Bitmap bitmap = BitmapLoadUtil.getImageFromFile(file.getPath(), w, h);
        if (bitmap == null) {
            if (defaultResId != 0) {
                imageView.setImageResource(defaultResId);
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        imageView.setImageDrawable(drawable);
    }

    /**
     * 采样率：2 的幂，保证采样后宽高都不小于要求的宽高
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * JPEG 数据中 EXIF 记录的旋转角度（0/90/180/270）
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            return toDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 解码相机的 JPEG，并按 EXIF 转正；无法解码时返回 null
     */
    public static Bitmap decodeUpright(byte[] jpeg) {
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int rotation = getOrientation(jpeg);
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    static int toDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
