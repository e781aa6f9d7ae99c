/*
 * Shows a long image taken from the shared bitmap cache and lets the user share it, with or
 * without a watermark strip added below it. The switch listener builds the watermarked copy once
 * through addBottomWatermark and keeps it in watermarkImage. The share button then saves whichever
 * image matches the switch state before sharing that file. If the cache holds no image under the
 * key, only an error toast is shown and no listeners are attached.
 */
package com.cx.tool.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.widget.ScrollView
import com.cx.tool.R
import com.cx.tool.databinding.ActivityPdfLongImageBinding
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils

class PDFLongImageActivity : MBaseActivity() {
    private val mBinder by lazy { ActivityPdfLongImageBinding.inflate(layoutInflater) }
    /**
     * Never changed in this class, so it stays the identity matrix; cropImage only inverts it.
     */
    private val matrix = Matrix()
    /**
     * Starts null and is filled on the first switch-on, then reused on later toggles; it is
     * recycled in onDestroy.
     */
    var watermarkImage: Bitmap? = null //水印图片

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(mBinder.root)
        // The long image is read from the shared LruCache under "PDF_TOOL_KEY"; a null result
        // falls through to the elvis toast at the end of the block.
        val mLongImg: Bitmap? =BaseApplication.mLruCache["PDF_TOOL_KEY"]
        mLongImg?.apply {
            val showLongImg=mBinder.showLongImg
            showLongImg.setImageBitmap(this)
            // The path is computed once, so every share writes the same file.
            val shareImagePath=CustomFileUtil.getUsuallyImagePath("新的图片")
            mBinder.shareBtn.setOnClickListener {
                // The first lambda writes the image that matches the switch state to
                // shareImagePath and returns true; the second shares that same path.
                convertFile({
                    if(mBinder.watermarkSwitch.isChecked){
                        watermarkImage?.let {
                            CustomFileUtil.saveFile(it, shareImagePath)
                        }
                    }else{
                        CustomFileUtil.saveFile(this, shareImagePath)
                    }
                    true
                },{
                    ShareManage.getInstant().shareImage(mContext,shareImagePath)
                })
            }
            //水印点击
            mBinder.watermarkBtn.setOnClickListener {
                //切换选中
                mBinder.watermarkSwitch.isChecked=!mBinder.watermarkSwitch.isChecked
            }
            //开关点击
            mBinder.watermarkSwitch.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked){
                    convertFile({
                        addBottomWatermark(this)
                        true
                    },{
                        showLongImg.setImageBitmap(watermarkImage)
                        // Posting lets the scroll run after the taller bitmap has been laid out,
                        // so FOCUS_DOWN reaches the newly added bottom strip.
                        mBinder.mScrollview.post{
                            mBinder.mScrollview.fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    })
                }else{
                    // The watermarked copy is kept, so switching back on reuses it instead of
                    // rebuilding.
                    showLongImg.setImageBitmap(this)
                }
            }
        }?:RxToast.error("未知错误，PDF解析失败。")
    }

    /**
     * 下方添加水印
     */
    fun addBottomWatermark(bmp: Bitmap) {
        // This early return is what makes the composite a one-time build per activity.
        if (null != watermarkImage) {
            return
        }
        var isWidthLarger = false//水印的宽是否大于图片的宽
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.bottom_watermark)
        // The canvas takes the wider of the two bitmaps; equal widths take the isWidthLarger
        // branch with left 0.
        val width = if (bmp.width > bitmap.width) {
            bmp.width
        } else {
            isWidthLarger = true
            bitmap.width
        }
        val outBitmap = Bitmap.createBitmap(
            width,
            bmp.height + bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val paint = Paint()
        paint.isAntiAlias = true
        val canvas = Canvas(outBitmap)
        canvas.drawColor(Color.WHITE)
        if (isWidthLarger) {
            // For an image 1080 wide and a watermark 1200 wide, left = 60 and the crop is 1200 -
            // 120 = 1080 wide, so the result matches the image width and loses 60 px of watermark
            // on each side.
            val left = (bitmap.width - bmp.width) / 2.0f
            canvas.drawBitmap(bitmap, 0f, bmp.height.toFloat(), paint)
            canvas.drawBitmap(bmp, left, 0f, paint)
            LogUtils.showLog("水印宽大于图片宽")
            bitmap.recycle()
            watermarkImage = cropImage(
                left,
                outBitmap,
                (outBitmap.width - left * 2).toInt(),
                outBitmap.height
            )
            outBitmap.recycle()
        } else {
            // For an image 1080 wide and a watermark 900 wide, left = 90, which centres the
            // watermark under the image.
            val left = (bmp.width - bitmap.width) / 2.0f
            canvas.drawBitmap(bitmap, left, bmp.height.toFloat(), paint)
            canvas.drawBitmap(bmp, 0f, 0f, paint)
            LogUtils.showLog("图片宽大于水印宽")
            watermarkImage = outBitmap
            bitmap.recycle()
        }
    }

    /**
     * Copies a width by height window whose left edge is at xOffset in mBitmap onto a white
     * background.
     */
    private fun cropImage(xOffset: Float, mBitmap: Bitmap, width: Int, height: Int): Bitmap {
        val src = floatArrayOf(xOffset, 0F)
        val dst = floatArrayOf(0F, 0F)
        val invertMatrix = Matrix()
        // With an identity matrix the inverse is also the identity, so dst becomes (xOffset, 0)
        // and the translation shifts the source left by xOffset.
        matrix.invert(invertMatrix)
        invertMatrix.mapPoints(dst, src)
        val mMatrix = Matrix()
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        mMatrix.postTranslate(-dst[0], -dst[1])
        //设置背景颜色
        canvas.drawColor(Color.WHITE)
        val paint = Paint()
        paint.isAntiAlias = true
        canvas.drawBitmap(mBitmap, mMatrix, paint)
        return resultBitmap
    }

    override fun onDestroy() {
        super.onDestroy()
        watermarkImage?.recycle()
    }
}
