// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib, not served by the registries
// this build reaches; the real one finds edges with a native OpenCV build): an ImageView with four
// draggable corner points. Auto-scan takes the document as the region that differs from the
// picture's border colour and puts the corners at its outermost points; crop() straightens the part
// of the picture inside the corners into a rectangle.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** The long side of the copy that auto-scan looks at. */
    private static final int SCAN_SIZE = 256;
    /** Summed RGB difference from the border colour above which a pixel belongs to the document. */
    private static final int SCAN_THRESHOLD = 90;

    private Bitmap bitmap;
    /** Corners in bitmap pixels: left-top, right-top, right-bottom, left-bottom, as x,y pairs. */
    private float[] points;
    private boolean autoScanEnable = true;
    private boolean showGuideLine = true;
    private int dragIndex = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#00FFFF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.parseColor("#00FFFF"));
        guidePaint.setColor(Color.argb(128, 255, 255, 255));
        guidePaint.setStrokeWidth(1 * density);
    }

    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    public void setShowGuideLine(boolean show) {
        showGuideLine = show;
        invalidate();
    }

    /** Shows the picture; the corners are found by auto-scan when it is on, else the whole picture. */
    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        setImageBitmap(bmp);
        points = bmp == null ? null : (autoScanEnable ? scan(bmp) : fullPoints(bmp));
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Puts the corners on the corners of the whole picture. */
    public void setFullImgCrop() {
        if (bitmap == null) return;
        points = fullPoints(bitmap);
        invalidate();
    }

    /** True when the four corners make a convex quadrilateral, which crop() can straighten. */
    public boolean canRightCrop() {
        if (points == null) return false;
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            float ax = points[2 * ((i + 1) % 4)] - points[2 * i];
            float ay = points[2 * ((i + 1) % 4) + 1] - points[2 * i + 1];
            float bx = points[2 * ((i + 2) % 4)] - points[2 * ((i + 1) % 4)];
            float by = points[2 * ((i + 2) % 4) + 1] - points[2 * ((i + 1) % 4) + 1];
            float cross = ax * by - ay * bx;
            if (cross == 0) return false;
            int s = cross > 0 ? 1 : -1;
            if (sign != 0 && s != sign) return false;
            sign = s;
        }
        return true;
    }

    /**
     * The part of the picture inside the corners, mapped onto a rectangle as wide as the longer of
     * its top and bottom edges and as high as the longer of its side edges; null without a picture.
     */
    public Bitmap crop() {
        if (bitmap == null || points == null) return null;
        float[] p = points;
        int w = Math.max(1, Math.round(Math.max(dist(p, 0, 1), dist(p, 3, 2))));
        int h = Math.max(1, Math.round(Math.max(dist(p, 0, 3), dist(p, 1, 2))));
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(p, 0, dst, 0, 4)) {
            // Corners that admit no perspective mapping: their bounding rectangle is cut out.
            float left = Math.min(Math.min(p[0], p[2]), Math.min(p[4], p[6]));
            float top = Math.min(Math.min(p[1], p[3]), Math.min(p[5], p[7]));
            float right = Math.max(Math.max(p[0], p[2]), Math.max(p[4], p[6]));
            float bottom = Math.max(Math.max(p[1], p[3]), Math.max(p[5], p[7]));
            w = Math.max(1, Math.round(right - left));
            h = Math.max(1, Math.round(bottom - top));
            matrix.setTranslate(-left, -top);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || points == null) return;
        float[] v = toView(points);
        Path path = new Path();
        path.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) path.lineTo(v[2 * i], v[2 * i + 1]);
        path.close();
        canvas.drawPath(path, linePaint);
        if (showGuideLine) {
            // Lines through the thirds of the quadrilateral, between opposite edges.
            for (float t = 1 / 3f; t < 0.9f; t += 1 / 3f) {
                canvas.drawLine(lerp(v[0], v[2], t), lerp(v[1], v[3], t),
                        lerp(v[6], v[4], t), lerp(v[7], v[5], t), guidePaint);
                canvas.drawLine(lerp(v[0], v[6], t), lerp(v[1], v[7], t),
                        lerp(v[2], v[4], t), lerp(v[3], v[5], t), guidePaint);
            }
        }
        for (int i = 0; i < 4; i++) canvas.drawCircle(v[2 * i], v[2 * i + 1], 8 * density, pointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || points == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] v = toView(points);
                float best = 24 * density;
                dragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(v[2 * i] - event.getX(), v[2 * i + 1] - event.getY());
                    if (d <= best) {
                        best = d;
                        dragIndex = i;
                    }
                }
                if (dragIndex == -1) return super.onTouchEvent(event);
                // While a corner is dragged, the pager around the view must not take the gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex == -1) return super.onTouchEvent(event);
                float[] b = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                inverse.mapPoints(b);
                points[2 * dragIndex] = Math.max(0, Math.min(bitmap.getWidth(), b[0]));
                points[2 * dragIndex + 1] = Math.max(0, Math.min(bitmap.getHeight(), b[1]));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragIndex == -1) return super.onTouchEvent(event);
                dragIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float[] toView(float[] bitmapPoints) {
        float[] v = bitmapPoints.clone();
        getImageMatrix().mapPoints(v);
        for (int i = 0; i < 4; i++) {
            v[2 * i] += getPaddingLeft();
            v[2 * i + 1] += getPaddingTop();
        }
        return v;
    }

    private static float[] fullPoints(Bitmap bmp) {
        float w = bmp.getWidth();
        float h = bmp.getHeight();
        return new float[]{0, 0, w, 0, w, h, 0, h};
    }

    /**
     * Finds the document: the background colour is the mean of a thin frame along the picture's
     * edges; a pixel belongs to the document when it (and its right and lower neighbours, which
     * keeps out stray specks) differs from that colour. The corners are the document's outermost
     * pixels towards each corner of the picture (smallest and largest x+y and x-y). The whole
     * picture is returned when no solid region stands out.
     */
    private static float[] scan(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float s = Math.min(1f, (float) SCAN_SIZE / Math.max(w, h));
        int sw = Math.max(3, Math.round(w * s));
        int sh = Math.max(3, Math.round(h * s));
        Bitmap small = Bitmap.createScaledBitmap(bmp, sw, sh, true);
        int[] px = new int[sw * sh];
        small.getPixels(px, 0, sw, 0, 0, sw, sh);
        if (small != bmp) small.recycle();

        int ring = Math.max(1, Math.min(sw, sh) / 30);
        long r = 0, g = 0, bl = 0, n = 0;
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                if (x >= ring && x < sw - ring && y >= ring && y < sh - ring) continue;
                int c = px[y * sw + x];
                r += Color.red(c);
                g += Color.green(c);
                bl += Color.blue(c);
                n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (bl / n);
        boolean[] fg = new boolean[sw * sh];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            fg[i] = Math.abs(Color.red(c) - br) + Math.abs(Color.green(c) - bg)
                    + Math.abs(Color.blue(c) - bb) > SCAN_THRESHOLD;
        }

        int count = 0;
        int minX = sw, minY = sh, maxX = -1, maxY = -1;
        int[] best = new int[8];
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE;
        int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        for (int y = 0; y < sh - 1; y++) {
            for (int x = 0; x < sw - 1; x++) {
                int i = y * sw + x;
                if (!fg[i] || !fg[i + 1] || !fg[i + sw]) continue;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                if (x + y < minSum) { minSum = x + y; best[0] = x; best[1] = y; }
                if (x - y > maxDiff) { maxDiff = x - y; best[2] = x; best[3] = y; }
                if (x + y > maxSum) { maxSum = x + y; best[4] = x; best[5] = y; }
                if (x - y < minDiff) { minDiff = x - y; best[6] = x; best[7] = y; }
            }
        }
        long boxArea = (long) (maxX - minX + 1) * (maxY - minY + 1);
        // No region, a region too small to be the page, or a sparse one (such as text on a page that
        // fills the picture): the whole picture.
        if (count == 0 || boxArea < 0.05 * sw * sh || count < 0.5 * boxArea) return fullPoints(bmp);

        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            // The pixel's outer edge: +1 on the right and bottom corners.
            float ox = (i == 1 || i == 2) ? 1 : 0;
            float oy = (i == 2 || i == 3) ? 1 : 0;
            out[2 * i] = Math.min(w, (best[2 * i] + ox) * w / (float) sw);
            out[2 * i + 1] = Math.min(h, (best[2 * i + 1] + oy) * h / (float) sh);
        }
        return out;
    }

    private static float dist(float[] p, int a, int b) {
        return (float) Math.hypot(p[2 * a] - p[2 * b], p[2 * a + 1] - p[2 * b + 1]);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
