/*
 * Draws a bitmap itself through its own imageMatrix, fit-centered into the view, and lets the user
 * drag a round picker over it to sample pixel colors. centerImage builds that matrix from the view
 * and bitmap sizes. setCenterPoint undoes the matrix's scale and translation to turn a view point
 * into a bitmap point, stores it in nowPoint and shifts the magnifier shader so that point sits at
 * the magnifier center. onDraw reads the pixel at nowPoint, so the color follows the last
 * setCenterPoint call. Nothing is drawn until setImageBitmap supplies a bitmap, and the matrix
 * waits for a nonzero size.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils

class ColorPickerView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var centerX = 0f
    private var centerY = 0f
    private val oCir = DimensionUtil.dip2px(context,40f)
    private val nCir = DimensionUtil.dip2px(context, 35f)
    private val moveRect = RectF()
    /**
     * Maps bitmap to view coordinates; only scale and translation are ever set, which
     * setCenterPoint relies on when it inverts it.
     */
    private val imageMatrix = Matrix()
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
            if (mBmp == null)return
            // The bitmap goes first, so the picker circles and magnifier are drawn over it.
            canvas.drawBitmap(mBmp!!,imageMatrix, imagePaint)
            canvas.drawCircle(centerX, centerY, oCir * 1.0f, imagePaint)
            //设置画笔颜色
            val color = getBmpColor()
            colorStr = color
            if (color != null) {
                colorPaint.color = Color.parseColor(color)
            }
            //画中心点
            canvas.drawCircle(centerX, centerY, nCir * 1.0f, colorPaint)
            shapeDrawable.draw(canvas)
            val cirCenterPoint = radius.toFloat()
            canvas.drawCircle(cirCenterPoint, cirCenterPoint, 10f, helpPointPaint)
        }
    }

    private fun centerImage(width: Int, height: Int) {
        if (mBmp == null)return
        val bmp = mBmp!!
        if (width>0&&height>0){
            // The smaller of the two ratios keeps the whole bitmap inside; e.g. a 540x960 bitmap
            // in a 1080x1920 view gives 2.
            val mScaleFactor = Math.min(1.0f * height / bmp.height, 1.0f * width / bmp.width)
            // Offsets use integer division; after scaling about the bitmap center they move that
            // center to the view center, e.g. (270, 480) ends at (540, 960).
            val moveX = ((width - mBmp!!.width) / 2).toFloat()
            val moveY = ((height - mBmp!!.height) / 2).toFloat()
            with(imageMatrix) {
                setTranslate(0f,0f)
                // setScale replaces the whole matrix, with the pivot at the bitmap center.
                setScale(mScaleFactor, mScaleFactor, bmp.width / 2f, bmp.height / 2f)
                postTranslate(moveX, moveY)
            }
            // Resets nowPoint and the magnifier to the view center so they match the picker placed
            // there.
            setCenterPoint(
                width/2f, height/2f
            )
        }
    }

    private val radius = oCir
    private val factor = 1
    private val shapeDrawable = ShapeDrawable(OvalShape())
    private var colorStr: String? = null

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

    private fun getBmpColor(): String? {
        // Only called from onDraw after its mBmp null check.
        val bitmap = mBmp!!
        // nowPoint holds bitmap coordinates, truncated here to whole pixels.
        val x = nowPoint.x.toInt()
        val y = nowPoint.y.toInt()
        if (x > 0 && y > 0 && x < bitmap.width && y < bitmap.height) {
            return "#" + String.format("%08x", bitmap.getPixel(x, y))
        }
        LogUtils.e("超出位图大小")
        return null
    }

    private var containRect = false
    private val mMatrix = Matrix()
    /**
     * Scratch buffer for the nine matrix entries, reused on each setCenterPoint call.
     */
    private val values = FloatArray(9)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> containRect = moveRect.contains(
                event.x, event.y
            )
            MotionEvent.ACTION_MOVE -> if (containRect) {
                //更改放大镜中图片的位置
                val x = event.x
                val y = event.y
                // Maps the finger into bitmap space for both the sampled color and the magnifier.
                setCenterPoint(x,y)
                moveColorPicker(event.x, event.y)
                invalidate()
            }
            else -> {
            }
        }
        // Returning true for an armed press keeps the MOVE events coming.
        return super.onTouchEvent(event) || containRect
    }

    /**
     * 设置放大镜的中心点
     */
    private val nowPoint  = PointF()
    private fun setCenterPoint(x:Float,y:Float){
        imageMatrix.getValues(values)
        val kx = values[Matrix.MSCALE_X]
        val ky = values[Matrix.MSCALE_Y]
        val tx = values[Matrix.MTRANS_X]
        val ty = values[Matrix.MTRANS_Y]
        // This inverts scale-then-translate: with the example matrix tx and ty are 0 and kx is 2,
        // so view point (540, 960) maps to bitmap point (270, 480).
        val xx = (x-tx)/kx
        val yy = (y-ty)/ky
        val paint = shapeDrawable.paint
        val shader = paint.shader
        if (shader != null) {
            // Places bitmap point (xx, yy) at (radius, radius), the magnifier center.
            mMatrix.setTranslate(
                radius - factor * xx*1.0f,
                radius - factor * yy*1.0f
            )
            shader.setLocalMatrix(mMatrix)
        }
        nowPoint.set(xx,yy)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        moveColorPicker(
            width / 2f, height / 2f
        )
        // Runs after moveColorPicker, and centerImage also resets nowPoint to the view center, so
        // the circle and the sample agree after a resize.
        centerImage(w,h)
    }

    fun getNowColor(): String? {
        return colorStr
    }

    /**
     * Before the first layout width and height are 0, so centerImage returns at once and
     * onSizeChanged does the centering later.
     */
    fun setImageBitmap(bm: Bitmap){
        mBmp = bm
        loadScanBmp(bm)
        centerImage(width,height)
        invalidate()
    }

    private fun moveColorPicker(x: Float, y: Float) {
        centerX = x
        centerY = y
        val half = oCir / 2
        moveRect[x - half, y - half, x + half] = y + half
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
