/*
 * Draws a check mark as a stroke that grows along its path. onSizeChanged builds the three-point
 * mark inside the largest centered square. onDraw measures that path on every frame and strokes
 * only the first progress share of its length. startDraw animates progress from 0 to 1 over 300 ms
 * and invalidates on each step. Before any animation, progress is 1, so the full mark shows.
 */
package com.cx.translate.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import com.cx.translate.R
import kotlin.math.min

/**
 * 选中标记：startDraw时用动画把对勾从左到右画出来
 */
class DrawHookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = context.getColor(R.color.theme_color)
        // The stroke is 2 dp wide, e.g. 6 px at density 3.
        strokeWidth = resources.displayMetrics.density * 2
    }
    private val hookPath = Path()
    private val drawPath = Path()
    private val pathMeasure = PathMeasure()
    /** 已画出的比例，0到1 */
    private var progress = 1f
    private var animator: ValueAnimator? = null

    fun startDraw() {
        // Cancelling the running animator restarts the drawing from 0 and keeps a second animator
        // from also setting progress.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: a 100x60 view gives size 60, left 20 and top 0, so the mark runs from (32,30)
        // to (45.2,43.2) to (68,18).
        val size = min(w, h).toFloat()
        val left = (w - size) / 2f
        val top = (h - size) / 2f
        hookPath.reset()
        hookPath.moveTo(left + size * 0.2f, top + size * 0.5f)
        hookPath.lineTo(left + size * 0.42f, top + size * 0.72f)
        hookPath.lineTo(left + size * 0.8f, top + size * 0.3f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pathMeasure.setPath(hookPath, false)
        drawPath.reset()
        // getSegment copies only the first length times progress of the path, and startWithMoveTo
        // true makes the copy begin at the mark's first point.
        pathMeasure.getSegment(0f, pathMeasure.length * progress, drawPath, true)
        canvas.drawPath(drawPath, paint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Updates to the detached view stop here, and progress keeps the value it had reached.
        animator?.cancel()
    }
}
