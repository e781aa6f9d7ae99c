/*
 * Frames its first child with four corner brackets drawn on its own canvas. initLayout reads the
 * child's rect and sizes this layout to that rect plus lineHeight on every side. It also pads by
 * lineHeight so the child sits inside, and records the rect's four corners offset by lineHeight.
 * onDraw then draws, from each corner point, one vertical and one horizontal line out to the
 * nearest view edges, so each arm is lineHeight long.
 */
package com.cx.tool.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.widget.FrameLayout

import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils

class IdentificationLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Gap between the layout edge and the child, and so also the length of each bracket arm.
     */
    private val lineHeight = DimensionUtil.dip2px(context,6f)
    private var bgColor = Color.RED
    private var leftTopPoint = Point()
    private var rightTopPoint = Point()
    private var leftBottomPoint = Point()
    private var rightBottomPoint = Point()
    private var linePaint = Paint().apply {
        isAntiAlias = true
        color = bgColor
        // strokeWidth is left at its default of 0, which Android draws as one-pixel hairlines.
        style = Paint.Style.STROKE
    }

    init {
        // Without a background a FrameLayout skips onDraw, where the corner lines are drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        LogUtils.showLog("step ---- onDraw")
        // Until initLayout runs all points are (0, 0), so the lines only trace the top and left
        // edges; the bottom-right vertical arm ends at rightTopPoint.x, equal to
        // rightBottomPoint.x after initLayout.
        canvas?.run {
            //左上角
            drawLine(
                leftTopPoint.x*1.0f,leftTopPoint.y*1.0f,leftTopPoint.x*1.0f,0f,linePaint
            )
            drawLine(
                leftTopPoint.x*1.0f,leftTopPoint.y*1.0f,0f,leftTopPoint.y*1.0f,linePaint
            )
            //右上角
            drawLine(
                rightTopPoint.x*1.0f,rightTopPoint.y*1.0f,rightTopPoint.x*1.0f,0f,linePaint
            )
            drawLine(
                rightTopPoint.x*1.0f,rightTopPoint.y*1.0f,width*1.0f,rightTopPoint.y*1.0f,linePaint
            )
            //左下角
            drawLine(
                leftBottomPoint.x*1.0f,leftBottomPoint.y*1.0f,leftBottomPoint.x*1.0f,height*1.0f,linePaint
            )
            drawLine(
                leftBottomPoint.x*1.0f,leftBottomPoint.y*1.0f,0f,leftBottomPoint.y*1.0f,linePaint
            )
            //右下角
            drawLine(
                rightBottomPoint.x*1.0f,rightBottomPoint.y*1.0f,rightTopPoint.x*1.0f,height*1.0f,linePaint
            )
            drawLine(
                rightBottomPoint.x*1.0f,rightBottomPoint.y*1.0f,width*1.0f,rightBottomPoint.y*1.0f,linePaint
            )

        }
    }
    /**
     * Needs the child's rect already set and this view's layoutParams present, e.g. after it has
     * been added to a parent.
     */
    fun initLayout(){
        if (childCount>0){
            val childView = getChildAt(0)
            // Does nothing unless the first child is an IdentificationView.
            if (childView is IdentificationView){
                val rect = childView.rect
                //配置当前布局的宽高
                layoutParams = layoutParams.apply { width = rect.width() + lineHeight*2; height = rect.height() + lineHeight*2 }
                //规划四个小点
                leftTopPoint.set(lineHeight,lineHeight)
                // E.g. a 300x200 rect with lineHeight 18 gives a 336x236 layout with corners
                // (18,18), (318,18), (18,218) and (318,218).
                rightTopPoint.set(rect.width() + lineHeight,lineHeight)
                leftBottomPoint.set(lineHeight,rect.height() + lineHeight)
                rightBottomPoint.set(rect.width() + lineHeight,rect.height() + lineHeight)
                //布局子控件位置
                // The next layout pass places the child at the padding, the top-left point, at rect's size.
                setPadding(lineHeight, lineHeight, lineHeight, lineHeight)
                // Fixes the child at the rect size so it fills exactly the padded area.
                childView.layoutParams = childView.layoutParams.apply { width = rect.width(); height = rect.height() }
                // Assigning layoutParams already requests a layout; this redraws the brackets at
                // their new points.
                invalidate()
            }
        }
    }
}
