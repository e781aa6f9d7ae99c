package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * 证件照预览：把抠出的人像按证件照像素比例铺在底色上；rect是照片在本控件中的显示区域
 */
class IdentificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 抠出的人像(透明背景) */
    private var personBmp: Bitmap? = null
    /** 证件照像素尺寸 */
    private var photoWidth = 0
    private var photoHeight = 0
    private var bgColor = Color.WHITE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    val rect = Rect()

    fun setBitmap(bitmap: Bitmap, width: Int, height: Int) {
        personBmp = bitmap
        photoWidth = width
        photoHeight = height
        computeRect()
        invalidate()
    }

    /** 只改变照片底色，不改变控件本身的背景 */
    override fun setBackgroundColor(color: Int) {
        bgColor = color
        invalidate()
    }

    /**
     * 按证件照像素尺寸生成照片：底色加上居中裁切铺满的人像
     */
    fun getViewBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888)
        drawPhoto(Canvas(bitmap), photoWidth, photoHeight)
        return bitmap
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeRect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (personBmp == null || rect.isEmpty) return
        canvas.save()
        canvas.translate(rect.left.toFloat(), rect.top.toFloat())
        drawPhoto(canvas, rect.width(), rect.height())
        canvas.restore()
    }

    /** 在0,0起的width x height区域画底色和人像 */
    private fun drawPhoto(canvas: Canvas, width: Int, height: Int) {
        canvas.save()
        canvas.clipRect(0, 0, width, height)
        canvas.drawColor(bgColor)
        personBmp?.let { bmp ->
            // 居中裁切：按较大的缩放比铺满照片
            val scale = max(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
            val matrix = Matrix().apply {
                postScale(scale, scale)
                postTranslate((width - bmp.width * scale) / 2f, (height - bmp.height * scale) / 2f)
            }
            canvas.drawBitmap(bmp, matrix, paint)
        }
        canvas.restore()
    }

    /** 照片按比例缩放到控件内并居中 */
    private fun computeRect() {
        if (width == 0 || height == 0 || photoWidth <= 0 || photoHeight <= 0) {
            rect.setEmpty()
            return
        }
        val scale = min(width.toFloat() / photoWidth, height.toFloat() / photoHeight)
        val w = (photoWidth * scale).toInt()
        val h = (photoHeight * scale).toInt()
        val left = (width - w) / 2
        val top = (height - h) / 2
        rect.set(left, top, left + w, top + h)
    }
}
