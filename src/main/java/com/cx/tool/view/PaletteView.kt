package com.cx.tool.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 涂鸦画板：居中显示图片，手指在图片上画线，支持撤销/恢复；buildBitmap把画的内容按原图尺寸合成到图片上。
 * 线条以图片坐标保存，所以合成结果与屏幕显示一致。
 */
class PaletteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageOverlayView(context, attrs, defStyleAttr) {

    interface Callback {
        fun onUndoRedoStatusChanged()
        fun onActionUp()
    }

    private class DrawingPath(val path: Path, val paint: Paint)

    private val drawingList = ArrayList<DrawingPath>()
    private val removedList = ArrayList<DrawingPath>()
    private var currentPath: Path? = null
    private var lastX = 0f
    private var lastY = 0f

    private var penColor = Color.RED
    /** 画笔粗细，按屏幕像素 */
    private var penRawSize = 10f
    private var eraserSize = 40f
    private var callback: Callback? = null

    fun setPenColor(color: Int) {
        penColor = color
    }

    fun setPenRawSize(size: Float) {
        penRawSize = size
    }

    fun setEraserSize(size: Float) {
        eraserSize = size
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun canUndo(): Boolean = drawingList.isNotEmpty()

    fun canRedo(): Boolean = removedList.isNotEmpty()

    fun undo() {
        if (drawingList.isNotEmpty()) {
            removedList.add(drawingList.removeAt(drawingList.size - 1))
            invalidate()
            callback?.onUndoRedoStatusChanged()
        }
    }

    fun redo() {
        if (removedList.isNotEmpty()) {
            drawingList.add(removedList.removeAt(removedList.size - 1))
            invalidate()
            callback?.onUndoRedoStatusChanged()
        }
    }

    /** 所有未撤销的线条 */
    override fun drawOverlay(canvas: Canvas, onScreen: Boolean) {
        bitmap?.let { if (onScreen) canvas.clipRect(0, 0, it.width, it.height) }
        drawingList.forEach { canvas.drawPath(it.path, it.paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        val point = toImage(event)
        val x = point[0]
        val y = point[1]
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path().apply { moveTo(x, y) }
                currentPath = path
                drawingList.add(DrawingPath(path, newPenPaint()))
                // 新画的线之后不能再恢复已撤销的线
                removedList.clear()
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                currentPath?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentPath?.lineTo(x, y)
                currentPath = null
                invalidate()
                callback?.onUndoRedoStatusChanged()
                callback?.onActionUp()
            }
        }
        return true
    }

    /** 画笔粗细按屏幕像素给出，换算成图片像素 */
    private fun newPenPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = penColor
        strokeWidth = penRawSize / scale
    }
}
