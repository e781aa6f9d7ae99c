package com.cx.tool.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 添加文字：居中显示图片和要添加的文字，拖动可移动文字位置；buildBitmap按原图尺寸把文字写到图片上。
 * 文字位置和字号以图片坐标保存，所以合成结果与屏幕显示一致。
 */
class ImageAddTextView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageOverlayView(context, attrs, defStyleAttr) {

    private var text = ""
    /** 文字中心点，图片坐标 */
    private var textX = 0f
    private var textY = 0f
    /** 屏幕上的字号 */
    private val screenTextSize = 24 * resources.displayMetrics.scaledDensity
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        textAlign = Paint.Align.CENTER
    }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
        pathEffect = DashPathEffect(floatArrayOf(10f, 6f), 0f)
    }
    private var lastX = 0f
    private var lastY = 0f

    override fun setImageBitmap(bm: Bitmap?) {
        bm?.let {
            textX = it.width / 2f
            textY = it.height / 2f
        }
        super.setImageBitmap(bm)
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    override fun onScaleChanged() {
        textPaint.textSize = screenTextSize / scale
    }

    override fun drawOverlay(canvas: Canvas, onScreen: Boolean) {
        val bounds = drawText(canvas)
        // 屏幕上用虚线框标出文字，合成时不画
        if (onScreen && bounds != null) canvas.drawRect(bounds, framePaint)
    }

    /** 多行文字以(textX, textY)为中心画出，返回文字所占区域 */
    private fun drawText(canvas: Canvas): RectF? {
        if (text.isEmpty()) return null
        val lines = text.split("\n")
        val lineHeight = textPaint.fontSpacing
        val top = textY - lineHeight * lines.size / 2f
        var maxWidth = 0f
        lines.forEachIndexed { index, line ->
            canvas.drawText(line, textX, top + lineHeight * index - textPaint.ascent(), textPaint)
            maxWidth = maxOf(maxWidth, textPaint.measureText(line))
        }
        val padding = lineHeight / 4
        return RectF(textX - maxWidth / 2 - padding, top - padding,
            textX + maxWidth / 2 + padding, top + lineHeight * lines.size + padding)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bm = bitmap ?: return false
        if (text.isEmpty()) return false
        val point = toImage(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = point[0]
                lastY = point[1]
            }
            MotionEvent.ACTION_MOVE -> {
                // 文字中心不移出图片
                textX = (textX + point[0] - lastX).coerceIn(0f, bm.width.toFloat())
                textY = (textY + point[1] - lastY).coerceIn(0f, bm.height.toFloat())
                lastX = point[0]
                lastY = point[1]
                invalidate()
            }
        }
        return true
    }
}
