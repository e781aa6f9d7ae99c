/*
 * Draws a spinning loading ring: a full circle in the background color plus a 100-degree arc in
 * the bar color, both stroked inside the shorter side of the view, inset by a fixed padding.
 * Colors come from the LVCircularRing styleable attributes, with translucent defaults. startAnim
 * drives startAngle from 0 to 360 degrees every second through an infinitely repeating
 * ValueAnimator whose updates invalidate the view, and stopAnim cancels the current animator.
 */
package com.valrobex.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.valrobex.base.R

class LVCircularRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //宽度
    private var mWidth = 0f

    //内边距
    private var mPadding = 0f
    var valueAnimator: ValueAnimator? = null

    //背景颜色
    private var bgColor = Color.argb(100, 245, 245, 245)

    //进度条颜色
    private var barColor = Color.argb(100, 245, 245, 245)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LVCircularRing)
        bgColor = array.getColor(R.styleable.LVCircularRing_bgColor, bgColor)
        barColor = array.getColor(R.styleable.LVCircularRing_barColor, barColor)
        array.recycle()
        initPaint()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the shorter measured side so the circle fits; e.g. 200x120 gives mWidth 120, so the
        // circle is centred at (60,60) with radius 55.
        mWidth = if (measuredWidth > measuredHeight) measuredHeight.toFloat() else measuredWidth.toFloat()
        mPadding = 5f
    }

    private var startAngle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.color = bgColor
        canvas.drawCircle(
            mWidth / 2,
            mWidth / 2,
            mWidth/2 - mPadding,
            mPaint
        )
        mPaint.color = barColor
        val rectF = RectF(
            mPadding,
            mPadding,
            mWidth - mPadding,
            mWidth - mPadding
        )
        // The arc starts at startAngle and always sweeps 100 degrees, so the moving segment has a
        // fixed length.
        canvas.drawArc(rectF, startAngle, 100F, false, mPaint)
    }

    private lateinit var mPaint: Paint
    private fun initPaint() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 4f
    }

    fun startAnim() {
        // Stops any earlier animator first so it does not keep driving startAngle alongside the
        // new one.
        stopAnim()
        startViewAnim(0f, 1f, 1000)
    }


    /**
     * Does nothing if startAnim has never run; the animator reference is kept after stopping.
     */
    fun stopAnim() {
        valueAnimator?.let {
            clearAnimation()
            it.repeatCount = 1
            it.cancel()
            it.end()
        }
    }

    private fun startViewAnim(startF: Float, endF: Float, time: Long): ValueAnimator {
        valueAnimator = ValueAnimator.ofFloat(startF, endF)
        valueAnimator?.let {
            it.duration = time
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.repeatMode = ValueAnimator.RESTART
            it.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Maps the 0..1 fraction to degrees, e.g. 0.25 gives startAngle 90, then redraws.
                startAngle = 360 * value
                invalidate()
            }
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            })
            if (!it.isRunning) {
                it.start()
            }
        }
        return valueAnimator!!
    }
}
