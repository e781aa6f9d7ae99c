package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * 居中按比例显示一张图片，并在上面叠加内容（文字、线条）。叠加内容以图片坐标保存，
 * buildBitmap按原图尺寸合成，所以结果与屏幕显示一致。
 */
abstract class ImageOverlayView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    protected var bitmap: Bitmap? = null
        private set
    /** 图片坐标到控件坐标 */
    private val drawMatrix = Matrix()
    private val inverseMatrix = Matrix()
    /** 图片到屏幕的缩放 */
    protected var scale = 1f
        private set
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val point = FloatArray(2)

    open fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        updateMatrix()
        invalidate()
    }

    /** 在图片坐标的画布上画叠加内容；onScreen为false时是在合成图片 */
    protected abstract fun drawOverlay(canvas: Canvas, onScreen: Boolean)

    /** 缩放变化之后 */
    protected open fun onScaleChanged() {}

    /**
     * 原图尺寸的新图片，叠加内容画在上面
     */
    fun buildBitmap(): Bitmap {
        val result = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
            ?: Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawOverlay(Canvas(result), false)
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    /** 图片按比例缩放后居中显示 */
    private fun updateMatrix() {
        val bm = bitmap
        drawMatrix.reset()
        scale = 1f
        if (bm != null && width > 0 && height > 0) {
            scale = min(width.toFloat() / bm.width, height.toFloat() / bm.height)
            drawMatrix.setScale(scale, scale)
            drawMatrix.postTranslate((width - bm.width * scale) / 2f, (height - bm.height * scale) / 2f)
        }
        drawMatrix.invert(inverseMatrix)
        onScaleChanged()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        canvas.save()
        canvas.concat(drawMatrix)
        canvas.drawBitmap(bm, 0f, 0f, bitmapPaint)
        drawOverlay(canvas, true)
        canvas.restore()
    }

    /** 触点换算到图片坐标，[x, y] */
    protected fun toImage(event: MotionEvent): FloatArray {
        point[0] = event.x
        point[1] = event.y
        inverseMatrix.mapPoints(point)
        return point
    }
}
