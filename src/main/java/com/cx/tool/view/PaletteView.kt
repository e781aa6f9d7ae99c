package com.cx.tool.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * 涂鸦画板：居中显示图片，手指在图片上画线，支持撤销/恢复；buildBitmap把画的内容按原图尺寸合成到图片上。
 * 线条以图片坐标保存，所以合成结果与屏幕显示一致。
 */
class PaletteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Callback {
        fun onUndoRedoStatusChanged()
        fun onActionUp()
    }

    private class DrawingPath(val path: Path, val paint: Paint)

    private var bitmap: Bitmap? = null
    /** 图片坐标到控件坐标 */
    private val drawMatrix = Matrix()
    private val inverseMatrix = Matrix()
    private var scale = 1f
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    private val drawingList = ArrayList<DrawingPath>()
    private val removedList = ArrayList<DrawingPath>()
    private var currentPath: Path? = null
    private var lastX = 0f
    private var lastY = 0f
    private val point = FloatArray(2)

    private var penColor = Color.RED
    /** 画笔粗细，按屏幕像素 */
    private var penRawSize = 10f
    private var eraserSize = 40f
    private var callback: Callback? = null

    fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        updateMatrix()
        invalidate()
    }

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

    /**
     * 原图尺寸的新图片：原图加上所有未撤销的线条
     */
    fun buildBitmap(): Bitmap {
        val source = bitmap
        val result = source?.copy(Bitmap.Config.ARGB_8888, true)
            ?: Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        drawingList.forEach { canvas.drawPath(it.path, it.paint) }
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
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        canvas.save()
        canvas.concat(drawMatrix)
        canvas.drawBitmap(bm, 0f, 0f, bitmapPaint)
        canvas.clipRect(0, 0, bm.width, bm.height)
        drawingList.forEach { canvas.drawPath(it.path, it.paint) }
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        // 触点换算到图片坐标
        point[0] = event.x
        point[1] = event.y
        inverseMatrix.mapPoints(point)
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
