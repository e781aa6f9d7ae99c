package com.valrobex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.sqrt

/**
 * 生成平铺的倾斜文字水印（透明底），所有调用方共用一个实例，使用前设置大小、间距、透明度和颜色
 */
class WaterMarkUtil private constructor() {

    companion object {
        private val instant by lazy { WaterMarkUtil() }

        fun getWaterMarkUtilInstant(): WaterMarkUtil = instant
    }

    /** 文字大小（px，按目标位图的像素） */
    var mTextSize: Float = 18f

    /** 文字之间的间距（px） */
    var inter: Float = 28f

    /** 透明度 0..1 */
    var mAlpha: Float = 0.3f

    var mColor: Int = Color.GRAY

    /**
     * 返回 width x height 的透明位图，文字按 -30° 铺满整张图；宽高不大于 0 或文字为空时返回 null
     */
    fun getMarkTextBitmap(context: Context, text: String, width: Int, height: Int): Bitmap? {
        if (width <= 0 || height <= 0 || text.isEmpty()) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mColor
            alpha = (mAlpha.coerceIn(0f, 1f) * 255).toInt()
            textSize = mTextSize
        }
        val stepX = paint.measureText(text) + inter
        val stepY = mTextSize + inter
        // 旋转后仍要铺满，所以在以中心为圆心、对角线为边长的正方形内排布
        val diagonal = sqrt((width * width + height * height).toFloat())
        val startX = (width - diagonal) / 2
        val startY = (height - diagonal) / 2
        canvas.rotate(-30f, width / 2f, height / 2f)
        var row = 0
        var y = startY + stepY
        while (y < startY + diagonal + stepY) {
            // 奇数行错开半个间隔
            var x = startX + if (row % 2 == 1) stepX / 2 else 0f
            while (x < startX + diagonal) {
                canvas.drawText(text, x, y, paint)
                x += stepX
            }
            y += stepY
            row++
        }
        return bitmap
    }
}
