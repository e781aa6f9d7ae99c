/*
 * An image view that paints a tap-to-focus frame as four L-shaped corner marks.
 * setTouchFocusedRect places a square around the tap and starts run on the camera thread pool.
 * That worker shrinks the square in place, step by step, while onDraw reads the same Rect to paint
 * it. disDrawTouchFocusRect stops the loop, recolours the marks and clears the frame 500 ms later.
 * While a frame is animating, further taps are ignored, so a new frame can only appear after
 * disDrawTouchFocusRect has run.
 */
package com.valrobex.base.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrobex.base.BaseApplication;
import com.valrobex.base.R;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.camera.CameraThreadPool;

/**
 * 带聚焦框的View
 */
public class OverCameraView extends AppCompatImageView implements Runnable{
	/**
	 * Set by setTouchFocusedRect and cleared by disDrawTouchFocusRect. It both blocks new taps and
	 * keeps the worker loop in run going.
	 */
	private boolean animRun=false;
	//触摸聚焦框
	private Rect touchFocusRect;
	/**
	 * Unchanged copy of the starting bounds, which run copies back into touchFocusRect after each
	 * cycle of eight shrink steps.
	 */
	private Rect touchFocusRect2;
	private Paint touchFocusPaint;
	private Context context;
	private int lineH,lineW;//聚焦框角标的长度和线宽

	public OverCameraView(Context context) {
		this(context, null, 0);
	}

	public OverCameraView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OverCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// One paint serves all eight corner bars. It is white while animating and the theme colour
		// once focusing ends, and with STROKE style and width 3 it outlines each thin bar rather
		// than filling it.
		touchFocusPaint = new Paint();
		touchFocusPaint.setColor(0xffffffff);
		touchFocusPaint.setStyle(Paint.Style.STROKE);
		touchFocusPaint.setStrokeWidth(3f);
	}

	public void setTouchFocusedRect(float x, float y) {
		if (animRun)
			return;
		// Half the side of the square. If dpToPx returns 88, 28 and 2 for 44, 14 and 1, a tap at
		// (300, 400) gives the Rect (212, 312, 388, 488). After eight steps of 2 px it has shrunk
		// to (228, 328, 372, 472).
		int dp = DimensionUtil.dpToPx(44);
		lineH = DimensionUtil.dpToPx(14);
		lineW = DimensionUtil.dpToPx(1);
		touchFocusRect = new Rect((int) (x - dp), (int) (y - dp), (int) (x + dp), (int) (y + dp));
		// A separate Rect is needed because run shrinks touchFocusRect in place and would
		// otherwise lose the size to restore.
		touchFocusRect2 = new Rect((int) (x - dp), (int) (y - dp), (int) (x + dp), (int) (y + dp));
		// Undoes the theme colour that an earlier disDrawTouchFocusRect may have set.
		touchFocusPaint.setColor(0xffffffff);
		animRun = true;
		// The flag is raised before scheduling, because run exits at once if animRun is false.
		// invalidate then draws the full-size frame on this thread right away.
		CameraThreadPool.execute(this);
		invalidate();
	}

	//关闭聚焦框
	public void disDrawTouchFocusRect() {
		// Captures the frame being closed, so the delayed removal clears it only if no newer tap
		// has replaced touchFocusRect in the meantime.
		final Rect shownRect = touchFocusRect;
		BaseApplication.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (touchFocusRect != shownRect)
					return;
				touchFocusRect = null;
				invalidate();
			}
		},500);
		// Dropping the flag ends the worker: the remaining loop iterations skip their shrink and
		// sleep, the Rect is restored to full size, and run returns.
		animRun = false;
		CameraThreadPool.cancel(this);
		// The frame stays visible in the theme colour for the 500 ms before the delayed runnable
		// clears it.
		touchFocusPaint.setColor(context.getColor(R.color.theme_color));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corners are painted before super.onDraw, so the image drawable is drawn on top of
		// them.
		drawTouchFocusRect(canvas);
		
		super.onDraw(canvas);
	}

	private void drawTouchFocusRect(Canvas canvas) {
		if(touchFocusRect != null) {
			// Each corner is two bars lying just outside the Rect's edge. Here the bottom-left
			// horizontal arm is lineH + lineW long and lineW thick, and next comes the vertical
			// arm, lineH tall. The other three corners mirror this.
			canvas.drawRect(touchFocusRect.left - lineW,touchFocusRect.bottom,touchFocusRect.left + lineH, touchFocusRect.bottom + lineW, touchFocusPaint);
			canvas.drawRect(touchFocusRect.left - lineW,touchFocusRect.bottom - lineH,touchFocusRect.left, touchFocusRect.bottom, touchFocusPaint);

			canvas.drawRect(touchFocusRect.left - lineW,touchFocusRect.top - lineW,touchFocusRect.left + lineH, touchFocusRect.top, touchFocusPaint);
			canvas.drawRect(touchFocusRect.left - lineW,touchFocusRect.top,touchFocusRect.left, touchFocusRect.top + lineH, touchFocusPaint);

			canvas.drawRect(touchFocusRect.right - lineH, touchFocusRect.top - lineW ,touchFocusRect.right + lineW,touchFocusRect.top , touchFocusPaint);
			canvas.drawRect(touchFocusRect.right,touchFocusRect.top,touchFocusRect.right + lineW, touchFocusRect.top + lineH,touchFocusPaint);

			canvas.drawRect(touchFocusRect.right - lineH ,touchFocusRect.bottom ,touchFocusRect.right + lineW, touchFocusRect.bottom + lineW ,touchFocusPaint);
			canvas.drawRect(touchFocusRect.right,touchFocusRect.bottom - lineH,touchFocusRect.right + lineW,touchFocusRect.bottom, touchFocusPaint);
		}
	}

	/**
	 * Runs on a pool thread, so it edits the Rect fields in place and requests redraws with
	 * postInvalidate. One cycle is eight 200 ms steps, 1.6 s in all, shrinking each side by lineW
	 * per step. An interrupted sleep is only logged, and the step goes on.
	 */
	@Override
	public void run() {
		//聚焦框逐步收缩，每步间隔200ms，8步后复原
		while(animRun) {
			for(int i = 0;i<8;i++) {
				if(animRun) {
					touchFocusRect.top+=lineW;touchFocusRect.left+=lineW;
					touchFocusRect.right-=lineW;touchFocusRect.bottom-=lineW;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					postInvalidate();
				}
				
			}
			// Restores the start bounds field by field, keeping the same Rect object that onDraw
			// and disDrawTouchFocusRect refer to.
			touchFocusRect.top = touchFocusRect2.top;
			touchFocusRect.left = touchFocusRect2.left;
			touchFocusRect.right = touchFocusRect2.right;
			touchFocusRect.bottom = touchFocusRect2.bottom;
			postInvalidate();
		}
	}
}
