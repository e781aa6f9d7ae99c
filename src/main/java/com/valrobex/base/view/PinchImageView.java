/*
 * Shows its drawable fitted and centered through a single matrix, then lets the user pinch, drag
 * and double-tap to change it. Each gesture edits drawMatrix with postScale or postTranslate and
 * then calls keepInBounds, which centers or closes gaps. fitImage resets the matrix whenever the
 * size or the drawable changes. Zoom stays between fitScale and four times fitScale.
 */
package com.valrobex.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、单指拖动、双击放大/还原的图片控件，图片先等比居中显示
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;//相对适配大小的最大倍数

    private Matrix drawMatrix;
    /**
     * The scale at which the whole drawable fits. It is the lower zoom bound and the reference for
     * the double-tap test.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawMatrix = new Matrix();
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                drawMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% margin absorbs float error, so a view back at fit size counts as unzoomed
                // and is doubled again.
                if (currentScale() > fitScale * 1.01f) {
                    fitImage();
                } else {
                    // Doubling from fit gives 2x fit, and the next double tap goes back to fit;
                    // zooming beyond that needs a pinch.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用，此时还未初始化
        if (drawMatrix != null) fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private float currentScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        // Reading only the x scale works because this matrix is only ever scaled uniformly and
        // translated.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float fx, float fy) {
        float now = currentScale();
        // Example: fitScale 0.5, current 1.8 and factor 1.5 give 2.7, which is clamped to 2.0. The
        // matrix then scales by 2.0/1.8 about the focus point.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, now * factor));
        drawMatrix.postScale(target / now, target / now, fx, fy);
        keepInBounds();
    }

    /**
     * 等比缩放居中
     */
    private void fitImage() {
        Drawable d = getDrawable();
        drawMatrix.reset();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a zero intrinsic size or no layout yet, the matrix stays identity and
        // fitScale keeps its previous value.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            fitScale = Math.min(w / (float) dw, h / (float) dh);
            drawMatrix.postScale(fitScale, fitScale);
            // Example: a 2000x1000 image in a 1000x1000 area gets fitScale 0.5 and is shifted down
            // by (1000-500)/2 = 250.
            drawMatrix.postTranslate((w - dw * fitScale) / 2f, (h - dh * fitScale) / 2f);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(r);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        // Example: a mapped width of 1500 in a 1000 view with left 100 shifts by -100. With right
        // 900 instead, it shifts by +100.
        if (r.width() <= w) dx = (w - r.width()) / 2f - r.left;
        else if (r.left > 0) dx = -r.left;
        else if (r.right < w) dx = w - r.right;
        if (r.height() <= h) dy = (h - r.height()) / 2f - r.top;
        else if (r.top > 0) dy = -r.top;
        else if (r.bottom < h) dy = h - r.bottom;
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable d = getDrawable();
        if (d == null) return false;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(r);
        // One pixel of slack stops rounding from reporting scroll room at an edge, so an outer
        // pager can take the swipe there.
        return direction < 0 ? r.left < -1 : r.right > getWidth() - getPaddingLeft() - getPaddingRight() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, touches go to normal ImageView handling.
        if (getDrawable() == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch so the two-finger move is not also read
        // as a drag.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
