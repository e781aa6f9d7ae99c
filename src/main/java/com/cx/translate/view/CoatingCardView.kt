/*
 * Custom view for painting freehand strokes that reveal a bitmap. Touches extend a single Path,
 * and onDraw strokes that path with a paint whose shader tiles preBitmap. Setting preBitmap swaps
 * the shader, and hiding the view clears the path.
 */
package com.cx.translate.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class CoatingCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Collects every stroke since the last hide; each finger-down starts a new subpath inside it.
     */
    private var touchPath = Path()

    /**
     * Only a changed value rebuilds the shader and redraws. With null the paint has no shader, so
     * strokes draw in the paint's plain colour.
     */
    var preBitmap: Bitmap? = null
        set(value) {
            if (value != field) {
                field = value
                if (value == null) {
                    touchPaint.shader = null
                } else {
                    // With REPEAT tiling the bitmap is anchored at the view's origin, so each
                    // stroke shows the bitmap pixels beneath it, repeated if the view is larger
                    // than the bitmap.
                    val shader = BitmapShader(
                            value,
                            Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT
                    )
                    touchPaint.shader = shader
                }
                invalidate()
            }

        }

    private val touchPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            // A 15 dp stroke, for example 45 px at density 3.
            strokeWidth = resources.displayMetrics.density * 15
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Clearing here means the drawing starts empty when the view is shown again.
        if (visibility != VISIBLE) {
            touchPath.reset()
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(touchPath, touchPaint)

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.action) {
            // Down only moves the pen without adding a segment, so a tap with no movement adds no
            // line.
            MotionEvent.ACTION_DOWN -> {
                touchPath.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                touchPath.lineTo(event.x, event.y)
                invalidate()
            }
        }
        // Returns true for every event so the view keeps receiving the move events of the gesture.
        return true
    }


}
