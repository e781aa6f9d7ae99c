/*
 * Shows a bitmap as an image view and lets the user drag a round picker over it to read the pixel
 * color under the picker's center. On each draw, the picker center is mapped through the inverse
 * of imageMatrix into bitmap coordinates. That pixel is read as an ARGB hex string, which fills
 * the inner circle and is kept for getNowColor. setImageBitmap builds an oval magnifier, drawn in
 * the view's top-left corner, and dragging shifts its shader so the touched bitmap point sits at
 * its center. onSizeChanged starts the picker at the view center, and a drag only counts when it
 * begins inside moveRect.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Radius of the white ring in pixels, and through radius also the magnifier radius, so the
     * magnifier is twice this wide.
     */
    private val oCir = DimensionUtil.dip2px(context,40f)
    private val nCir = DimensionUtil.dip2px(context, 35f)
    /**
     * Square of side oCir centered on the picker, kept current by moveColorPicker; only its middle
     * part of the drawn circle starts a drag.
     */
    private val moveRect = RectF()
    private val imagePaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }
    private val colorPaint = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
    }
    private val helpPointPaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width > 0 && height > 0) {
            if (drawable != null) {
                canvas.drawCircle(centerX, centerY, oCir * 1.0f, imagePaint)
                //设置画笔颜色
                val (x, y) = toBitmapPoint(centerX, centerY)
                val color = getBmpColor(x.toInt(), y.toInt())
                // colorStr is overwritten on every draw, so it turns null off the bitmap while
                // colorPaint keeps the last color found.
                colorStr = color
                if (color != null) {
                    colorPaint.color = Color.parseColor(color)
                }
                //画中心点
                canvas.drawCircle(centerX, centerY, nCir * 1.0f, colorPaint)
                // Bounds are fixed at (0,0)-(2*radius,2*radius); until the first drag the shader
                // has no local matrix, so it shows the bitmap from its origin.
                shapeDrawable.draw(canvas)
                val cirCenterPoint = radius.toFloat()
                // Red dot at the magnifier center, where the drag handler places the sampled
                // bitmap point.
                canvas.drawCircle(cirCenterPoint, cirCenterPoint, 10f, helpPointPaint)
            }
        }
    }

    private val radius = oCir
    /**
     * The shader bitmap is scaled by this and touch points are multiplied by it; with 1 the
     * magnifier shows bitmap pixels one to one.
     */
    private val factor = 1
    private val shapeDrawable = ShapeDrawable(OvalShape())
    private var colorStr: String? = null

    fun getNowColor(): String? {
        return colorStr
    }

    /**
     * 加载放大镜图片
     */
    private fun loadScanBmp(bmp: Bitmap) {
        val finbmp = Bitmap.createScaledBitmap(bmp, bmp.width * factor, bmp.height * factor, true)
        val shader = BitmapShader(
            finbmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
        )
        val paint = shapeDrawable.paint
        paint.shader = shader
        shapeDrawable.setBounds(0, 0, radius * 2, radius * 2)
    }

    private var mBmp: Bitmap? = null

    private fun getBmpColor(x: Int, y: Int): String? {
        val drawableTemp = drawable
        if (drawableTemp is BitmapDrawable) {
            val bitmap = drawableTemp.bitmap
            // Only strictly positive x and y below the bitmap size give a color; any other
            // drawable or point yields null.
            if (x > 0 && y > 0 && x < bitmap.width && y < bitmap.height) {
                // %08x prints the ARGB int as eight hex digits with alpha first, e.g. opaque red
                // becomes #ffff0000, which Color.parseColor accepts.
                return "#" + String.format("%08x", bitmap.getPixel(x, y))
            }
        }
        return null
    }

    /**
     * The bitmap pixel under view point (x, y): the image is drawn inside the padding through
     * imageMatrix, which fit-center scales and moves it.
     */
    private fun toBitmapPoint(x: Float, y: Float): FloatArray {
        val point = floatArrayOf(x - paddingLeft, y - paddingTop)
        // Inverted on every call, so the mapping follows any change of imageMatrix after a resize
        // or a new image.
        imageMatrix.invert(viewToBitmap)
        viewToBitmap.mapPoints(point)
        return point
    }

    private val viewToBitmap = Matrix()

    private var containRect = false
    private val mMatrix = Matrix()
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // The flag set here holds for the whole gesture, until the next press.
            MotionEvent.ACTION_DOWN -> containRect = moveRect.contains(
                event.x, event.y
            )
            MotionEvent.ACTION_MOVE -> if (containRect) {

                //更改放大镜中图片的位置
                val (x, y) = toBitmapPoint(event.x, event.y)
                val paint = shapeDrawable.paint
                val shader = paint.shader
                if (shader != null) {
                    // Shifts the shader so bitmap point (x, y) lands at (radius, radius), the
                    // magnifier center; e.g. radius 120, bitmap point (300, 200) gives translate
                    // (-180, -80).
                    mMatrix.setTranslate(
                        radius - x * factor * 1.0f,
                        radius - y * factor * 1.0f
                    )
                    shader.setLocalMatrix(mMatrix)
                }
                // moveRect follows the finger, which only matters for the next ACTION_DOWN.
                moveColorPicker(event.x, event.y)
                invalidate()
            }
            else -> {
            }
        }
        // Returning true for an armed ACTION_DOWN is what makes the view receive the following
        // MOVE events.
        return super.onTouchEvent(event) || containRect
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        moveColorPicker(
            width / 2f, height / 2f
        )
        LogUtils.d( "onSizeChanged--${moveRect}")
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        if (bm != null) {
            loadScanBmp(bm)
            LogUtils.d("加载放大镜")
        }
        mBmp = bm
    }

    private fun moveColorPicker(x: Float, y: Float) {
        centerX = x
        centerY = y
        val half = oCir / 2
        // The indexed set is RectF.set(left, top, right, bottom); e.g. oCir 120 and center (500,
        // 400) give (440, 340)-(560, 460).
        moveRect[x - half, y - half, x + half] = y + half
    }
}
