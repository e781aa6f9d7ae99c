/*
 * An image view that can overlay a text watermark and export its content as a bitmap. addWaterMark
 * turns the overlay on with the given text and color, clearWaterMark turns it off, and onDraw
 * renders it. getCanvasBmp captures the view and, when setLocationData has supplied a bitmap,
 * matrix and rect and setViewState has set 0, paints that bitmap over the capture.
 */
package com.valrobex.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.WaterMarkUtil

class WaterMarkView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
     private var mText:String = "请勿盗用"
     private var mColor:Int = Color.parseColor("#FFFB9D11")
     private var isUseWaterMark:Boolean = false
     /**
      * onDraw overwrites mColor on this object before every watermark bitmap is requested.
      */
     private val waterMarkUtil = WaterMarkUtil.getWaterMarkUtilInstant().apply {
         mAlpha = 0.4f
         mTextSize = 14f
         inter = 20f
     }
     private val paint = Paint()
     //截图时绘制签名需要
     private var mViewState:Int ?= null
     private var mBitmap: Bitmap? = null
     private var mRect: Rect? = null
     private var mMatrix: Matrix? = null


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isUseWaterMark) {
            drawable?.let { its ->
                waterMarkUtil.mColor = mColor
                // The watermark bitmap takes the drawable's intrinsic size and is drawn with the
                // same imageMatrix as the image, so it is scaled and placed like the picture.
                val bitmap = waterMarkUtil.getMarkTextBitmap(
                    context, mText, its.intrinsicWidth,
                    its.intrinsicHeight
                )
                bitmap?.let { itsBitmap ->
                    imageMatrix?.let {
                        canvas?.drawBitmap(itsBitmap, it, paint)
                    }
                }
            }
        }
    }

    fun setLocationData(matrix: Matrix, bitmap: Bitmap,rect: Rect) {
        this.mBitmap = bitmap

        this.mMatrix = matrix

        this.mRect = rect
    }

    fun setViewState(viewState: Int) {
        mViewState = viewState
    }


    fun addWaterMark(mText:String,mColor:Int) {
         isUseWaterMark = true
         this.mText = mText
         this.mColor = mColor
         invalidate()
    }

    fun clearWaterMark() {
        isUseWaterMark = false
        invalidate()
    }

       /**
     * 作用：截取当前视图内容为位图，状态为0时叠加签名图
     */
    fun getCanvasBmp(): Bitmap? {
        val mDrawable = drawable
        if (mDrawable == null) {
            LogUtils.showLog("空的 mDrawable ---->")
            return null
        }
        if (width <= 0 || height <= 0) {
            // A page not yet scrolled into view was never laid out: lay it out at its image's size.
            measure(MeasureSpec.makeMeasureSpec(mDrawable.intrinsicWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDrawable.intrinsicHeight, MeasureSpec.EXACTLY))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        val newBmpW = width
        val newBmpH = height
        val newb = Bitmap.createBitmap(newBmpW, newBmpH, Bitmap.Config.ARGB_8888) // 创建一个和View宽高一样的位图
        val canvas = Canvas(newb)
        // draw runs onDraw, so an active watermark becomes part of the captured bitmap.
        draw(canvas)
        if (mBitmap != null && mRect != null && mMatrix != null) {
            //设置了签名图后需要处理 mViewState
            if (mViewState!= null && mViewState == 0) {
                val tempBmp = mBitmap!!
                val startBitmap = Bitmap.createBitmap(newBmpW, newBmpH, Bitmap.Config.ARGB_8888)
                val canvasTemp = Canvas(startBitmap)
                // Applies mMatrix to the signature bitmap, producing bmpDraw at its transformed
                // size.
                val bmpDraw = Bitmap.createBitmap(tempBmp, 0, 0, tempBmp.width, tempBmp.height, mMatrix!!, false)
                canvasTemp.drawColor(Color.TRANSPARENT)
                val drawRecF = Rect(0, 0, bmpDraw.width, bmpDraw.height)
                val temp: Rect = mRect!!
                // Centres bmpDraw in mRect: e.g. a 300x200 rect and a 200x100 bmpDraw give offsets
                // of 50 and 50, so the target is inset by 50 on every side.
                val offSrX = (temp.width() - bmpDraw.width) / 2
                val offSrY = (temp.height() - bmpDraw.height) / 2
                val drawVRec = Rect(
                        temp.left + offSrX, temp.top + offSrY,
                        temp.right - offSrX, temp.bottom - offSrY)
                canvasTemp.drawBitmap(bmpDraw, drawRecF, drawVRec, paint)
                // The signature is first composed on a transparent full-size bitmap, then laid
                // over the captured view at the origin.
                canvas.drawBitmap(startBitmap, 0f, 0f, paint)
                LogUtils.showLog("绘制签名的内容完毕")
            }
        }

        // When no signature data is set or the state is not 0, the plain capture is returned.
        return newb
    }
}
