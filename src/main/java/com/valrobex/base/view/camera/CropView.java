/*
 * Shows one bitmap fitted and centered by a matrix that pinch and drag gestures change. It maps a
 * view-space rectangle back through the inverse matrix to cut out that part of the bitmap. Bitmaps
 * decoded from a file or made by rotate are owned and recycled when replaced; bitmaps passed to
 * setBitmap are not. Every bitmap change refits the matrix and reports the shown area to the
 * callback. A watermark is drawn unscaled at the view's top-left, over the image.
 */
package com.valrobex.base.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 居中显示一张图片（可缩放拖动），可旋转，按视图坐标中的矩形裁剪出原图对应部分，可叠加预览水印
 */
public class CropView extends View {

    /**
     * 图片在视图中的显示区域改变时回调（视图坐标）
     */
    public interface CallBack {
        void onRect(Rect rect);
    }

    private static final int MAX_SIDE = 2048;//从文件加载时的最大边长

    private Bitmap bitmap;
    private boolean ownBitmap = false;//位图是否由本控件解码（可回收）
    private Bitmap waterMarkBmp;
    /**
     * When false, touch events and the horizontal scroll check act as for a plain View.
     */
    private boolean isScale = true;
    private CallBack callBack;
    private final Matrix matrix = new Matrix();
    private float fitScale = 1f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public CropView(Context context) {
        this(context, null, 0);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float now = currentScale();
                float factor = detector.getScaleFactor();
                // 缩放限制在适配大小的1~4倍
                float target = Math.max(fitScale, Math.min(fitScale * 4, now * factor));
                // The factor is recomputed from the clamped target so the scale stops exactly at
                // the limit instead of passing it.
                factor = target / now;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags have no bounds here. onDoubleTap restores the fitted position through
                // fitMatrix.
                matrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitMatrix();
                return true;
            }
        });
    }

    /**
     * 是否允许手势缩放拖动
     */
    public void setIsScale(boolean isScale) {
        this.isScale = isScale;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 从文件加载图片，null表示释放当前图片
     */
    public void setFilePath(String path) {
        Bitmap bmp = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Halves in powers of two until the longer side is at most MAX_SIDE. A 5000x3000 file
            // gives 5000, 2500 and then 1250, so the sample is 4. If the bounds decode fails, both
            // sizes are -1, the sample stays 1 and the second decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bmp = BitmapFactory.decodeFile(path, options);
        }
        // A null result, from a missing or unreadable file, clears the image and recycles the
        // previous owned bitmap.
        changeBitmap(bmp, true);
    }

    /**
     * 显示外部位图（不由本控件回收）
     */
    public void setBitmap(Bitmap bitmap) {
        changeBitmap(bitmap, false);
    }

    public boolean isHaveWaterMark() {
        return waterMarkBmp != null;
    }

    /**
     * 覆盖在视图上的水印图，null表示移除
     */
    public void setWaterMarkBmp(Bitmap waterMark) {
        this.waterMarkBmp = waterMark;
        invalidate();
    }

    /**
     * 按角度顺时针旋转图片
     */
    public void rotate(int degrees) {
        if (bitmap == null || bitmap.isRecycled()) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // At 90 or 270 the width and height swap, and changeBitmap refits the matrix to the new
        // shape.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        changeBitmap(rotated, true);
    }

    /**
     * 裁剪：把视图坐标中的矩形换算到图片坐标，返回图片中对应的部分（新位图）
     */
    public Bitmap crop(Rect frame) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        Matrix inverse = new Matrix();
        // The matrix only ever holds scale and translation, so it can be inverted whenever its
        // scale is non-zero.
        matrix.invert(inverse);
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        Rect src = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        // A frame partly outside the bitmap is clipped to it. A frame entirely outside falls back
        // to the whole bitmap.
        if (!src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // Example: fitScale 0.5 with offset (0,100) maps the view frame (50,150,250,350) to the
        // bitmap rectangle (100,100,500,500).
        Bitmap result = Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
        // 整张图时createBitmap可能返回原位图，调用方会回收结果，所以复制一份
        if (result == bitmap) {
            result = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return result;
    }

    private void changeBitmap(Bitmap newBitmap, boolean own) {
        Bitmap old = bitmap;
        boolean oldOwn = ownBitmap;
        bitmap = newBitmap;
        ownBitmap = own;
        // The old bitmap is recycled only after the field points at the new one. It is skipped
        // when the same bitmap is set again or the old one came from outside.
        if (old != null && old != newBitmap && oldOwn && !old.isRecycled()) {
            old.recycle();
        }
        fitMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Takes the scale as the length of the first matrix column.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * 图片等比缩放居中显示
     */
    private void fitMatrix() {
        matrix.reset();
        int w = getWidth();
        int h = getHeight();
        // Without a bitmap or a size, the matrix stays identity and the callback is not called.
        // onSizeChanged calls this again once the view is laid out.
        if (bitmap == null || bitmap.isRecycled() || w <= 0 || h <= 0) {
            invalidate();
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        fitScale = Math.min(w / (float) bw, h / (float) bh);
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((w - bw * fitScale) / 2f, (h - bh * fitScale) / 2f);
        invalidate();
        if (callBack != null) {
            RectF shown = new RectF(0, 0, bw, bh);
            matrix.mapRect(shown);
            Rect rect = new Rect();
            // Example: a 4000x3000 bitmap in a 1080x1920 view gives fitScale 0.27 and a shown
            // rectangle of (0,555,1080,1365).
            shown.round(rect);
            callBack.onRect(rect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        if (waterMarkBmp != null && !waterMarkBmp.isRecycled()) {
            // Drawn in view coordinates without the matrix, so it stays fixed while the image
            // zooms or moves.
            canvas.drawBitmap(waterMarkBmp, 0, 0, paint);
        }
    }

    /**
     * 放大后图片还能向该方向拖动时，不让外层ViewPager拦截滑动
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!isScale || bitmap == null || bitmap.isRecycled()) return false;
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // One pixel of slack stops rounding from reporting scroll room at an exact edge.
        return direction < 0 ? shown.left < -1 : shown.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With gestures off or no bitmap, the event gets normal View handling.
        if (!isScale || bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the following move and up events coming to the detectors.
        return true;
    }
}
