/*
 * Composes one white page bitmap from one or two stored document photos, using a size chosen by
 * document type. getInstance keeps a single shared instance and rebinds it to the given type and
 * path list on every call, so createPhoto always uses the data from the latest call. createPhoto
 * looks up the type's PhotoSize and loads each photo from the in-memory cache or from file. It
 * then scales the photo, may round its corners, and draws it either centred or as two photos
 * stacked with equal gaps.
 */
package com.cx.conversion.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valrobex.base.BaseApplication;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PapersPhotoCreateUtil {
    //公用类
    private static PapersPhotoCreateUtil photoCreateUtil;
    /**
     * Keyed by exact type string; a type with no entry here makes createPhoto return null.
     */
    private Map<String, PhotoSize> photoSizeMap;
    private List<String> papersPath;
    private String papersType;
    /**
     * Corner radius in pixels; createPhoto overwrites it for rounded types and it persists between
     * calls, and the second photo reuses the value computed for the first.
     */
    private int roundPx = 14;

    private PapersPhotoCreateUtil() {
        initPhotoSize();
    }

    private void initPhotoSize() {
        photoSizeMap = new HashMap<>();
        // PhotoSize arguments are photo width, photo height, then page width and page height, all
        // in pixels.
        photoSizeMap.put(CameraTakeState.IDCordDan.getType(), new PhotoSize(1820, 1264, 3307, 4677));
        photoSizeMap.put(CameraTakeState.IDCord.getType(), new PhotoSize(1820, 1264, 3307, 4677));
        photoSizeMap.put(CameraTakeState.YingHK.getType(), new PhotoSize(1820, 1264, 3307, 4677));
        // The photo is as wide as the page here, so the horizontal margin is 0 and only vertical
        // centring applies.
        photoSizeMap.put(CameraTakeState.YingYeZhiZ.getType(), new PhotoSize(3307, 4677, 3307, 4677));
        photoSizeMap.put(CameraTakeState.HuKouBen.getType(), new PhotoSize(2280, 1680, 3307, 4677));
        photoSizeMap.put(CameraTakeState.HuZhao.getType(), new PhotoSize(1820, 1264, 3307, 4677));
        photoSizeMap.put(CameraTakeState.JiaShiZ.getType(), new PhotoSize(1820, 1264, 3307, 4677));
        photoSizeMap.put(CameraTakeState.IDCordAndYingHk.getType(), new PhotoSize(1820, 1264, 3307, 4677));

    }

    /**
     * Creates the instance lazily on the first call; later calls reuse it and only replace type
     * and paths.
     */
    public static PapersPhotoCreateUtil getInstance(String papersType, List<String> papersPath) {
        if (photoCreateUtil == null) {
            photoCreateUtil = new PapersPhotoCreateUtil();
        }
        photoCreateUtil.setData(papersType, papersPath);
        return photoCreateUtil;
    }

    private void setData(String papersType, List<String> papersPath) {
        this.papersType = papersType;
        this.papersPath = papersPath;
    }

    /*生成证件照*/
    public Bitmap createPhoto() {
        // Exact-key lookup, unlike the substring checks used further down.
        PhotoSize size = photoSizeMap.get(papersType);
        if (size == null) return null;
        Bitmap bgBitmap = Bitmap.createBitmap(size.bgW, size.bgH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        //填充背景色
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        //开启抗锯齿
        paint.setAntiAlias(true);
        // An empty path list yields null, even though the background bitmap was already allocated.
        if (papersPath.isEmpty()) {
            return null;
        }
        String photoPath = papersPath.get(0);
        // The cache is tried first; the file is read only on a cache miss.
        Bitmap photo = BaseApplication.mLruCache.get(photoPath);
        if (photo == null) {
            photo = CustomFileUtil.INSTANCE.getBitmap(photoPath);
        }
        //压缩图
        photo = Bitmap.createScaledBitmap(photo, size.w, size.h, true);
        if (isUserRoundBitmap()) {
            //证件照
            roundPx = (int) ((size.w / 2) * (0.08));
            LogUtils.showLog("绘制圆角:" + roundPx);
            photo = getRoundBitmap(photo, roundPx);
        }
        // These types get one centred photo; a 1820x1264 photo on a 3307x4677 page lands at left
        // 743, top 1706. Other types take the two-photo branch, and with only one path nothing is
        // drawn and the page stays white.
        if (papersType.contains(CameraTakeState.IDCordDan.getType())
                || papersType.contains(CameraTakeState.YingHK.getType())
                || papersType.contains(CameraTakeState.YingYeZhiZ.getType())) {
            canvas.drawBitmap(photo, size.getCenterLeftMargin(), size.getCenterTopMargin(), paint);
        } else {
            if (papersPath.size() > 1) {
                String backPhotoPath = papersPath.get(1);
                Bitmap backPhoto = BaseApplication.mLruCache.get(backPhotoPath);
                if (backPhoto == null) {
                    backPhoto = CustomFileUtil.INSTANCE.getBitmap(backPhotoPath);
                }
                backPhoto = Bitmap.createScaledBitmap(backPhoto, size.w, size.h, true);
                if (isUserRoundBitmap()) {
                    //证件照
                    backPhoto = getRoundBitmap(backPhoto, roundPx);
                }
                // Front photo sits at top margin (4677 - 2 * 1264) / 3 = 716 for a 1264-high
                // photo.
                canvas.drawBitmap(photo, size.getCenterLeftMargin(), size.getTwoPhotoTopMargin(), paint);
                // Back photo starts below the first photo plus two gaps: 1264 + 2 * 716 = 2696,
                // which leaves 717 px below it.
                canvas.drawBitmap(backPhoto, size.getCenterLeftMargin(), size.h + size.getTwoPhotoTopMargin() * 2, paint);
                // The scaled copies are only needed until drawn onto the page; just bgBitmap is
                // returned.
                backPhoto.recycle();
            }
        }
        photo.recycle();
        return bgBitmap;
    }

    /**
     * Uses substring matching, so any type string containing one of these keys gets rounded
     * corners.
     */
    private Boolean isUserRoundBitmap() {
        return papersType.contains(CameraTakeState.IDCordDan.getType())
                || papersType.contains(CameraTakeState.IDCord.getType())
                || papersType.contains(CameraTakeState.YingHK.getType())
                || papersType.contains(CameraTakeState.HuZhao.getType())
                || papersType.contains(CameraTakeState.IDCordAndYingHk.getType())
                || papersType.contains(CameraTakeState.JiaShiZ.getType());
    }

    /**
     * Paints an opaque rounded rectangle as a mask, then SRC_IN keeps the bitmap's pixels only
     * inside that mask, leaving the corners transparent. The input bitmap is recycled, so callers
     * must replace their reference with the returned one.
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Clears to fully transparent so the corners outside the mask stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }

    private static class PhotoSize {
        private final int w, h;
        private final int bgW, bgH;

        public PhotoSize(int w, int h, int bgW, int bgH) {
            this.w = w;
            this.h = h;
            this.bgW = bgW;
            this.bgH = bgH;
        }

        private int getCenterLeftMargin() {
            return (bgW - w) / 2;
        }

        private int getCenterTopMargin() {
            return (bgH - h) / 2;
        }

        //上下布局　照片来布局，　两张中间上下各空出一段距离
        private int getTwoPhotoTopMargin() {
            // Splits the leftover height into three equal gaps: above, between and below the two
            // photos.
            return (bgH - h * 2) / 3;
        }

    }
}
