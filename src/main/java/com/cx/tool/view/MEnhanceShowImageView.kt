/*
 * Shows a before/after comparison of two bitmaps with a draggable vertical divider. setBitmap
 * stores both images and calls onSizeChanged, which centres the image, clamps it below a reserved
 * label band, and sets imageRectF with its right edge at the view's middle. onDraw paints nowBmp,
 * then XOR-composites newBmp over a filled imageRectF inside a layer. The result is that nowBmp
 * shows left of the divider and newBmp shows right of it. onTouchEvent moves imageRectF.right
 * between leftMargin and rightMargin and redraws.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cx.tool.R
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils
import kotlin.math.abs

class MEnhanceShowImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    private lateinit var linePaint: Paint
    private lateinit var imagePaint: Paint
    private lateinit var textPaint: TextPaint
    /**
     * 修复后的图片
     */
    private var newBmp: Bitmap? = null
    /**
     * Bitmap drawn first and left visible inside imageRectF.
     */
    private var nowBmp: Bitmap? = null

    /**
     * 拖动线
     */
    private var lineFanWei = 0f
    /**
     * Smallest top offset for the images, keeping a band above them for the label text.
     */
    private var topTextHeight = 0f
    /**
     * Region where nowBmp stays visible; its right edge is the divider position.
     */
    private lateinit var imageRectF: RectF
    private var isTouch = false
    private var eventX = 0f
    /**
     * Horizontal limits for the divider, computed in onSizeChanged. For example, a 1080px-wide
     * view with an 800px bitmap gives 140 and 940.
     */
    private var leftMargin = 0f
    private var rightMargin = 0f

    /**
     * Horizontal change from the most recent move event, positive when dragging left.
     */
    private var moveX = 0f

    private val mMatrixValue: FloatArray = FloatArray(9)

    constructor(context: Context) : this(context,null)
    constructor(context: Context,attrs: AttributeSet?):this(context,attrs,0)

    init {
        lineFanWei = DimensionUtil.dip2px(context,4f).toFloat()
        topTextHeight = DimensionUtil.dip2px(context,50f).toFloat()

        imageRectF = RectF()

        linePaint = Paint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.theme_color)
            strokeWidth = lineFanWei
        }

        imagePaint = Paint().apply {
            isAntiAlias = true
        }

        textPaint = TextPaint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.black_rgb4)
            textSize = DimensionUtil.dip2px(context,15f).toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        newBmp?.let { nBmp ->
            nowBmp?.let { oBmp ->
                var top = ((height - oBmp.height)/2f).toFloat()
                // Top and left follow the same centring and clamping as onSizeChanged, so the
                // bitmaps line up with imageRectF.
                leftMargin = ((width - oBmp.width)/2f).toFloat()
                if (leftMargin < 0)
                    leftMargin = 0f
                if (top < topTextHeight)
                    top = topTextHeight
                canvas?.let {
                    it.drawBitmap(oBmp,leftMargin,top,imagePaint)
                    // Inside this layer, the rectangle is filled opaque first. XOR then clears
                    // newBmp wherever it overlaps that fill, so nowBmp shows through on the left.
                    // Outside the fill, newBmp is drawn as is.
                    it.saveLayer(0f,0f,canvas.width.toFloat(),canvas.height.toFloat(),imagePaint)
                    it.drawRect(imageRectF,imagePaint)
                    imagePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
                    it.drawBitmap(nBmp,leftMargin,top,imagePaint)
                    imagePaint.xfermode = null
                    val linePadding = DimensionUtil.dip2px(context,10f)
                    // The divider follows imageRectF.right and reaches 10dp above and below the
                    // image.
                    it.drawLine((imageRectF.right),imageRectF.top - linePadding,
                        (imageRectF.right),imageRectF.bottom + linePadding,linePaint)
                    val textTopAndLeftFrameMargin = topTextHeight/2f
                    // If the image sits at the clamped top, the label's baseline is at half the
                    // band height. Otherwise it is half a band above the image.
                    it.drawText("修复前/修复后",(canvas.width/2).toFloat(),if (top <= topTextHeight) textTopAndLeftFrameMargin else top - textTopAndLeftFrameMargin,textPaint)
                }
            }
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        event.let { e ->
            when(e.action){
                MotionEvent.ACTION_DOWN -> {
                    // A drag starts only when the touch lands inside the left region.
                    if (imageRectF.contains(e.x,e.y)) {
                        eventX = e.x
                        isTouch = true
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isTouch){
                        // The right edge moves by the delta since the last event and is clamped to
                        // leftMargin when dragging left, or rightMargin when dragging right.
                        moveX = (eventX - e.x)
                        if (eventX - e.x >= 0){
                            var right = imageRectF.right - abs(moveX)
                            if (right < leftMargin) right = leftMargin
                            imageRectF.right  = right
                        }else{
                            var right = imageRectF.right + abs(moveX)
                            if (right > rightMargin) right = rightMargin
                            imageRectF.right = right
                        }
                        invalidate()
                    }
                    // Updated on every move so each delta is measured from the previous event, not
                    // from the down point.
                    eventX = e.x
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 得到图片缩放比例
     */
    private fun getScale(){
        matrix.getValues(mMatrixValue)
        LogUtils.showLog("mScaleX:${mMatrixValue[Matrix.MSCALE_X]},mScaleY:${mMatrixValue[Matrix.MSCALE_Y]}")
    }

    /**
     * Both bitmaps must be non-null, or the call does nothing. Calling onSizeChanged with the
     * current size rebuilds the layout for the new images.
     */
    fun setBitmap(nBmp:Bitmap?,oBmp:Bitmap?){
        nBmp?.let {bm ->
            oBmp?.let { ob ->
                newBmp = bm
                nowBmp = ob
                onSizeChanged(width, height, width, height)
                invalidate()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        nowBmp?.let { oBmp ->
            var top = ((height - oBmp.height) / 2f).toFloat()
            leftMargin = ((width - oBmp.width) / 2f).toFloat()
            rightMargin = leftMargin + oBmp.width
            if (rightMargin > width) rightMargin = width.toFloat()
            if (leftMargin < 0) leftMargin = 0f
            if (top < topTextHeight) top = topTextHeight
            // The divider starts at the view's horizontal centre, offset by the last drag delta.
            imageRectF.set(leftMargin,top,(width/2f) - moveX,(top + oBmp.height))
        }
    }

    /**
     * 关闭时释放Bitmap内存
     */
    fun closeBitmap(){
        // Bitmaps already recycled are skipped, so repeated calls do not recycle twice.
        newBmp?.run {
            if (!isRecycled) recycle()
        }
        nowBmp?.run {
            if (!isRecycled) recycle()
        }
    }

}
