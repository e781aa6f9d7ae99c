/*
 * Image view that, once turned on through changeBg, draws an overlay after the normal image: a
 * translucent filled circle and a two-stroke tick mark centred in the view. The flag set by
 * changeBg is the only state onDraw checks, and each constructor runs init so the paints exist
 * before any drawing.
 */
package com.cx.conversion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrobex.base.util.DimensionUtil;

public class NiceImageView extends AppCompatImageView {

    /**
     * While false, onDraw draws only the image.
     */
    private Boolean isHave = false;
    private Paint paint;
    private Paint linePaint;

    /**
     * init sets up the paints here as well, so onDraw can draw the overlay when isHave is true.
     */
    public NiceImageView(Context context) {
        super(context);
        init();
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#3019DB99"));
        paint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#FF19DB99"));
        // Stroke width is 2 dp converted to pixels.
        linePaint.setStrokeWidth(DimensionUtil.dpToPx(2));
        linePaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHave == false) return;
        float centerX = getWidth() / (float) 2;
        float centerY = getHeight() / (float) 2;
        // Average of the half width and half height; a 100x60 view gives radius 40, larger than
        // the half height of 30, so the circle is clipped at top and bottom.
        float radius = (centerX + centerY) / (float) 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
        int sh = DimensionUtil.dpToPx(5);
        int lineWidth = DimensionUtil.dpToPx(8);
        int lineDy = DimensionUtil.dpToPx(3);
        // Left stroke of the tick, running from upper left down to just below the centre; the +2
        // and -2 offsets are raw pixels, not dp, so the two strokes overlap at the bottom.
        canvas.drawLine(centerX - lineWidth, centerY - sh + lineDy, centerX, centerY + sh + 2, linePaint);
        canvas.drawLine(centerX - 2, centerY + sh, centerX + lineWidth, centerY - sh, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * invalidate schedules a redraw so the new flag takes effect on screen.
     */
    public void changeBg(Boolean have) {
        isHave = have;
        //切换背景色
        invalidate();
    }
}
