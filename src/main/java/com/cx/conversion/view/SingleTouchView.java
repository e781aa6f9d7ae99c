/*
 * A view that draws a signature bitmap around a center point at a uniform scale, lets the user
 * move and resize it by touch, and mirrors its rectangle into a WaterMarkView. The placed flag
 * means center and scale are valid for the current bitmap and view size. Drawing, touch handling
 * and syncing are all skipped until it is set. A bitmap set before layout is placed later in
 * onSizeChanged. ACTION_DOWN picks HANDLE, DRAG or NONE, and a second finger switches to ZOOM.
 * Each move applies the current mode. ACTION_UP and ACTION_CANCEL push the final rectangle to the
 * WaterMarkView through syncLocation.
 */
package com.cx.conversion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.view.WaterMarkView;

/**
 * 覆盖在页面（WaterMarkView）上的签名图：点击进入编辑状态，编辑时可拖动、双指或拖右下角缩放。
 * 编辑状态显示虚线框和右下角缩放点。
 * 每次位置变化都同步给WaterMarkView，生成PDF时它按此位置把签名画进页面。
 */
public class SingleTouchView extends View {

    private Bitmap bitmap;
    /**
     * Bitmap pixels times scale give view pixels. setScale keeps the value in its range.
     */
    private float scale = 1f;
    private final PointF center = new PointF();//签名中心（视图坐标）
    private boolean editable = false;
    /**
     * False after a new bitmap is set, until the view has a size to place it in.
     */
    private boolean placed = false;

    private WaterMarkView waterMarkView;

    private final Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HANDLE = 3;
    private int mode = NONE;
    private float downX, downY, lastX, lastY;
    /**
     * These values are saved when a gesture starts, so the scale is startScale times current
     * distance over starting distance and does not compound.
     */
    private float startDistance, startScale;
    /**
     * Set once the finger passes the touch slop or a second finger lands. It suppresses the click
     * on release.
     */
    private boolean moved;

    public SingleTouchView(Context context) {
        this(context, null, 0);
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.parseColor("#2F6BFF"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        handlePaint.setColor(Color.parseColor("#2F6BFF"));
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * When not editable, the frame and handle are hidden and dragging or zooming does nothing, but
     * a tap on the signature still reaches performClick.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    /**
     * 签名所在的页面和页面数据
     */
    public void setWaterMarkViewLocation(WaterMarkView waterMarkView, BaseBmpBean bean) {
        this.waterMarkView = waterMarkView;
        // The current signature position is pushed to the new page at once.
        syncLocation();
    }

    /**
     * 设置签名图；换了新图时重新放到视图下部居中，宽为视图的1/3
     */
    public void setImageBitmap(Bitmap bitmap) {
        // Setting the same bitmap again keeps its position and scale. A new bitmap is re-placed.
        if (bitmap != this.bitmap) {
            this.bitmap = bitmap;
            placed = false;
            placeDefault();
        }
        // The view is shown and synced even when the bitmap is unchanged.
        setVisibility(VISIBLE);
        syncLocation();
        invalidate();
    }

    private void placeDefault() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) return;
        // Example: in a 1080x1920 view, a 600x200 bitmap gets scale min(0.6, 3.2) = 0.6, so it
        // shows as 360x120 centered at (540,1440).
        scale = Math.min(getWidth() / 3f / bitmap.getWidth(), getHeight() / 3f / bitmap.getHeight());
        center.set(getWidth() / 2f, getHeight() * 0.75f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Completes a placement that was deferred because the view had no size yet.
        if (!placed) {
            placeDefault();
            syncLocation();
        }
    }

    private RectF bitmapRect() {
        // The bitmap must be non-null here, and every caller checks it first.
        float hw = bitmap.getWidth() * scale / 2f;
        float hh = bitmap.getHeight() * scale / 2f;
        return new RectF(center.x - hw, center.y - hh, center.x + hw, center.y + hh);
    }

    /**
     * 把签名的缩放和位置（换算到WaterMarkView坐标）交给页面
     */
    private void syncLocation() {
        if (waterMarkView == null || bitmap == null || bitmap.isRecycled() || !placed) return;
        // The matrix carries only the scale. The position is passed separately in the rectangle.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        RectF r = bitmapRect();
        // Moves the rectangle from this view's coordinates into the page's coordinates. Siblings
        // use their layout offsets, and other views use their window positions.
        if (getParent() == waterMarkView.getParent()) {
            r.offset(getLeft() - waterMarkView.getLeft(), getTop() - waterMarkView.getTop());
        } else {
            int[] mine = new int[2];
            int[] page = new int[2];
            getLocationInWindow(mine);
            waterMarkView.getLocationInWindow(page);
            r.offset(mine[0] - page[0], mine[1] - page[1]);
        }
        Rect rect = new Rect();
        r.round(rect);
        waterMarkView.setLocationData(matrix, bitmap, rect);
        waterMarkView.setViewState(View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || !placed) return;
        RectF r = bitmapRect();
        // A null source rect draws the whole bitmap stretched into r, which applies the scale.
        canvas.drawBitmap(bitmap, null, r, bmpPaint);
        if (editable) {
            canvas.drawRect(r, framePaint);
            // 右下角缩放点
            canvas.drawCircle(r.right, r.bottom, handleRadius, handlePaint);
        }
    }

    private static float distance(MotionEvent e) {
        // Measures between pointers 0 and 1, so it is called only when at least two pointers are
        // down.
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches fall through to the page while there is no signature.
        if (bitmap == null || !placed) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = bitmapRect();
                moved = false;
                // The handle's hit area is 1.5 times its radius: 45px at density 3. It is checked
                // before the body, so the handle wins where the two overlap.
                if (editable && Math.hypot(x - r.right, y - r.bottom) <= handleRadius * 1.5f) {
                    mode = HANDLE;
                    // The handle scales by the distance from the center. Example: with startScale
                    // 0.6, a corner dragged from 190px to 380px away gives 1.2, before setScale
                    // clamps it.
                    startDistance = (float) Math.hypot(x - center.x, y - center.y);
                    startScale = scale;
                } else if (r.contains(x, y)) {
                    mode = DRAG;
                } else {
                    // 签名外的点击交给下面的页面
                    mode = NONE;
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                // Keeps the parent from taking over the gesture until ACTION_UP releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only exactly two pointers start a zoom. Setting moved also prevents a click
                // after a pinch.
                if (editable && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    startDistance = distance(event);
                    startScale = scale;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (mode == DRAG && moved && editable) {
                    center.offset(x - lastX, y - lastY);
                    // Clamping the center to the view keeps the signature from leaving the view by
                    // more than half of its size.
                    center.x = Math.max(0, Math.min(getWidth(), center.x));
                    center.y = Math.max(0, Math.min(getHeight(), center.y));
                } else if (mode == HANDLE && startDistance > 0) {
                    setScale(startScale * (float) Math.hypot(x - center.x, y - center.y) / startDistance);
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && startDistance > 0) {
                    setScale(startScale * distance(event) / startDistance);
                }
                // Updated in every mode, so a drag delta always measures from the previous event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the zoom, and mode NONE keeps the remaining finger from
                // dragging.
                if (mode == ZOOM) mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                mode = NONE;
                // The page is updated once per gesture, at the end, and not on every move.
                syncLocation();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                syncLocation();
                return true;
        }
        return true;
    }

    private void setScale(float newScale) {
        // 签名至少10像素宽，最多不超过视图宽度
        float min = 10f / bitmap.getWidth();
        float max = Math.max(min, getWidth() / (float) bitmap.getWidth());
        scale = Math.max(min, Math.min(max, newScale));
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
