/*
 * Draws a crop rectangle over whatever lies beneath it: the area outside the rectangle is
 * darkened, and the rectangle gets a thin outline and thick corner brackets. On ACTION_DOWN a
 * touch is classed as a corner resize, a move or nothing, and each later move event passes its
 * whole-pixel delta to dragFrame, which clamps the rectangle to the view bounds and to a minimum
 * side length. Callers can also set the frame directly: setFrameRect stores it as both the current
 * and the default rectangle, resetFrameRect goes back to that default, and setMaxFrameRect spans
 * the whole view. When no frame was set before the first layout, onSizeChanged supplies a default
 * inset by 8% of each side, and while the frame is full-view it keeps it full-view across size
 * changes.
 */
package com.valrobex.base.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 覆盖在CropView上的裁剪框：框外变暗，拖动四角调整大小，拖动框内移动位置
 * state为true表示当前是默认（吸附）框，false表示整图框
 */
public class FrameOverlayView extends View {

    private final Rect frameRect = new Rect();
    /**
     * resetFrameRect copies this back into frameRect, so it keeps the last rectangle given to
     * setFrameRect, or the 8% inset default when none was given.
     */
    private final Rect defaultRect = new Rect();//吸附框：setFrameRect设置的框或初始框
    private boolean isMax = false;
    /**
     * Set once a frame exists, so that a later onSizeChanged does not replace a frame given by
     * setFrameRect with the inset default.
     */
    private boolean hasFrame = false;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Half the side of the square hit box around each corner, and also the longest a corner
     * bracket can be; 24dp, so 48px at density 2.
     */
    private final float touchRange;
    /**
     * Smallest width and height a corner drag may leave, 40dp (80px at density 2); a move does not
     * change the size.
     */
    private final int minSize;

    /**
     * Which part of the frame the current gesture holds; it is chosen on ACTION_DOWN and cleared
     * on ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, LT = 2, RT = 3, LB = 4, RB = 5;
    private int touchMode = NONE;
    /**
     * Pointer position already applied to the frame, advanced only by the whole-pixel part of each
     * move.
     */
    private float lastX, lastY;

    public FrameOverlayView(Context context) {
        this(context, null, 0);
    }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchRange = 24 * density;
        minSize = (int) (40 * density);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        shadePaint.setColor(Color.parseColor("#88000000"));
    }

    public void setFrameRect(Rect rect) {
        // Both rectangles take the new value, so a later resetFrameRect returns to exactly this
        // frame.
        frameRect.set(rect);
        defaultRect.set(rect);
        hasFrame = true;
        isMax = false;
        invalidate();
    }

    /**
     * 回到吸附框
     */
    public void resetFrameRect() {
        frameRect.set(defaultRect);
        isMax = false;
        invalidate();
    }

    /**
     * 裁剪框为整个视图（整图）
     */
    public void setMaxFrameRect() {
        // Before the first layout the width and height are 0, giving an empty rectangle, but isMax
        // makes onSizeChanged widen it to the real size.
        frameRect.set(0, 0, getWidth(), getHeight());
        isMax = true;
        invalidate();
    }

    public Rect getFrameRect() {
        // Returns a copy, so callers can change the result without moving the drawn frame.
        return new Rect(frameRect);
    }

    public boolean getState() {
        // Any drag clears isMax in dragFrame, so a full-view frame that has been nudged also
        // reports true here.
        return !isMax;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!hasFrame) {
            // 初始框：四边各留出8%
            int dx = (int) (w * 0.08f);
            int dy = (int) (h * 0.08f);
            defaultRect.set(dx, dy, w - dx, h - dy);
            frameRect.set(defaultRect);
            hasFrame = true;
        } else if (isMax) {
            // A full-view frame follows the new size; any other frame keeps its coordinates
            // unchanged.
            frameRect.set(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Rect f = frameRect;
        // The top and bottom bands span the full width, while the left and right bands cover only
        // the frame's height, so no area is darkened twice.
        canvas.drawRect(0, 0, w, f.top, shadePaint);
        canvas.drawRect(0, f.bottom, w, h, shadePaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, shadePaint);
        canvas.drawRect(f, linePaint);
        // Bracket arm length: the touch range, or a third of the shorter side when the frame is
        // small. At density 2 a 90×300 frame gives min(48, 30) = 30.
        float len = Math.min(touchRange, Math.min(f.width(), f.height()) / 3f);
        Path path = new Path();
        path.moveTo(f.left, f.top + len);
        path.lineTo(f.left, f.top);
        path.lineTo(f.left + len, f.top);
        path.moveTo(f.right - len, f.top);
        path.lineTo(f.right, f.top);
        path.lineTo(f.right, f.top + len);
        path.moveTo(f.left, f.bottom - len);
        path.lineTo(f.left, f.bottom);
        path.lineTo(f.left + len, f.bottom);
        path.moveTo(f.right - len, f.bottom);
        path.lineTo(f.right, f.bottom);
        path.lineTo(f.right, f.bottom - len);
        canvas.drawPath(path, cornerPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // A square test rather than a distance test: the pointer must lie within touchRange on
        // each axis separately.
        return Math.abs(x - px) < touchRange && Math.abs(y - py) < touchRange;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect f = frameRect;
                // Corners are tested before the interior, so a touch near a corner resizes rather
                // than moves. When the frame is smaller than twice touchRange the hit boxes
                // overlap, and the earlier test wins in the order LT, RT, LB, RB.
                if (near(x, y, f.left, f.top)) touchMode = LT;
                else if (near(x, y, f.right, f.top)) touchMode = RT;
                else if (near(x, y, f.left, f.bottom)) touchMode = LB;
                else if (near(x, y, f.right, f.bottom)) touchMode = RB;
                else if (f.contains((int) x, (int) y)) touchMode = MOVE;
                else touchMode = NONE;
                lastX = x;
                lastY = y;
                // 框外的触摸交给下层（翻页）
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == NONE) return false;
                // Once a drag on the frame is under way, ancestors are told not to take over the
                // gesture for the rest of it.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Truncating to int and then advancing lastX by only that amount carries the
                // fraction forward. From lastX=10, x=12.7 moves 2 and sets lastX=12; a next x=13.5
                // then moves 1.
                int moveX = (int) (x - lastX);
                int moveY = (int) (y - lastY);
                dragFrame(moveX, moveY);
                lastX += moveX;
                lastY += moveY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        return touchMode != NONE;
    }

    private void dragFrame(int dx, int dy) {
        int w = getWidth();
        int h = getHeight();
        Rect f = frameRect;
        switch (touchMode) {
            case MOVE:
                // The offset is clamped so that the frame stays inside the view. With w=1000,
                // left=50, right=900 and dx=150, dx becomes min(100, 150) = 100 and right lands on
                // 1000.
                dx = Math.max(-f.left, Math.min(w - f.right, dx));
                dy = Math.max(-f.top, Math.min(h - f.bottom, dy));
                f.offset(dx, dy);
                break;
            case LT:
                // Each moved edge is clamped between the view border and minSize away from the
                // opposite edge. With minSize 80, right=500 and left+dx=450, left becomes 420.
                f.left = Math.max(0, Math.min(f.right - minSize, f.left + dx));
                f.top = Math.max(0, Math.min(f.bottom - minSize, f.top + dy));
                break;
            case RT:
                f.right = Math.min(w, Math.max(f.left + minSize, f.right + dx));
                f.top = Math.max(0, Math.min(f.bottom - minSize, f.top + dy));
                break;
            case LB:
                f.left = Math.max(0, Math.min(f.right - minSize, f.left + dx));
                f.bottom = Math.min(h, Math.max(f.top + minSize, f.bottom + dy));
                break;
            case RB:
                f.right = Math.min(w, Math.max(f.left + minSize, f.right + dx));
                f.bottom = Math.min(h, Math.max(f.top + minSize, f.bottom + dy));
                break;
        }
        // Any drag counts as leaving the full-view state, including one that leaves the frame
        // still covering the whole view.
        isMax = false;
        invalidate();
    }
}
