/*
 * Draws four white dots in a row, showing the dot at index nowItem fully opaque and the others
 * faded, and can step that index on its own. startChange submits the view as a Runnable to
 * CameraThreadPool. run then loops while isStart: it posts the current index to changeUi on the
 * main handler, advances nowItem through 0..3 and wraps to 0, sleeps 3 seconds and asks for a
 * redraw. changeStep sets the index directly, and stopChange clears isStart. The UI thread and the
 * worker thread share nowItem and isStart.
 */
package com.valrobex.scanner.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.camera.CameraThreadPool
import kotlin.math.roundToInt

class GsgdyView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet), Runnable {

    /**
     * Receives the index that was current before each auto-advance, and is invoked on the main
     * thread.
     */
    private var changeUi:((Int)->Unit)? = null
    private val cPaint = Paint()
    private val margin = 8f
    private val radius = 6f
    private var isStart = false
    /**
     * Fallback sizes: 120 px wide and 18 px (6 × 3) tall.
     */
    private var mrMaxWidth = 120
    private var mrMaxHe = radius.times(3)
    /**
     * The highest index; run wraps past it to 0, which gives four positions that match the four
     * dots.
     */
    private val ydNum = 3
    private var nowItem = 0


    init {
        cPaint.color = 0xFFFFFFFF.toInt()
        cPaint.strokeWidth = 2f
        cPaint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer quarter width, so dot i (1..4) is centred at i*w - w/2. For a 120 px view, w=30
        // and the centres are 15, 45, 75 and 105.
        val height = (height / 2).toFloat()
        val width = width / 4

        // Values outside 0..3 match no branch, so nothing is drawn.
        when(nowItem) {
            0->{
                cPaint.alpha = 255
                canvas.drawCircle((width - width/2).toFloat(), height, radius, cPaint)
                cPaint.alpha = 100
                canvas.drawCircle((width.times(2) - width / 2).toFloat(), height, radius, cPaint)

                canvas.drawCircle((width.times(3) - width / 2).toFloat(), height, radius, cPaint)

                canvas.drawCircle((width.times(4) - width / 2).toFloat(), height, radius, cPaint)
            }
            1->{
                cPaint.alpha = 100
                canvas.drawCircle((width - width/2).toFloat(), height, radius, cPaint)
                cPaint.alpha = 255
                canvas.drawCircle((width.times(2) - width / 2).toFloat(), height, radius, cPaint)
                cPaint.alpha = 100
                canvas.drawCircle((width.times(3) - width / 2).toFloat(), height, radius, cPaint)

                canvas.drawCircle((width.times(4) - width / 2).toFloat(), height, radius, cPaint)
            }
            2->{
                cPaint.alpha = 100
                canvas.drawCircle((width - width/2).toFloat(), height, radius, cPaint)
                canvas.drawCircle((width.times(2) - width / 2).toFloat(), height, radius, cPaint)
                canvas.drawCircle((width.times(4) - width / 2).toFloat(), height, radius, cPaint)
                cPaint.alpha = 255
                canvas.drawCircle((width.times(3) - width / 2).toFloat(), height, radius, cPaint)
            }
            3->{
                cPaint.alpha = 100
                canvas.drawCircle((width - width/2).toFloat(), height, radius, cPaint)
                canvas.drawCircle((width.times(2) - width / 2).toFloat(), height, radius, cPaint)
                canvas.drawCircle((width.times(3) - width / 2).toFloat(), height, radius, cPaint)
                cPaint.alpha = 255
                canvas.drawCircle((width.times(4) - width / 2).toFloat(), height, radius, cPaint)
            }
        }

    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }


    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec) // default width
        // With wrap_content (AT_MOST) the width is 120 whatever the limit; EXACTLY and UNSPECIFIED
        // use the spec size.
        return if (specMode == MeasureSpec.AT_MOST) {
            mrMaxWidth
        } else specSize
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec) // default height
        // Unlike width, UNSPECIFIED also falls back here: 18f rounds to 18.
        return if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            mrMaxHe.roundToInt()
        } else specSize
    }

    fun setChangePageListener(method:(Int)->Unit){
        changeUi = method
    }

    /**
     * No range check. If auto-stepping is running, the loop continues from this value, so 5
     * becomes 6, which is over 3 and resets to 0.
     */
    fun changeStep(nowItem: Int){
        this.nowItem = nowItem
        invalidate()
    }

    fun stopChange() {
        // The guard keeps a second call from submitting a second loop.
        if (isStart) {
            isStart = false
            CameraThreadPool.cancel(this)
        }
    }
 fun startChange(){
        if (!isStart){
            isStart = true
            CameraThreadPool.execute(this)
        }
    }

    override fun run() {
        while(isStart){
            // Captured before the increment, so when nowItem is 3 the callback gets 3 and nowItem
            // becomes 0.
            val current = nowItem
            BaseApplication.getHandler().post {
                changeUi?.invoke(current)
            }

            nowItem++
            if (nowItem > ydNum){
                nowItem = 0
            }
            try {
                Thread.sleep(3000)
            }catch (e:Exception){
                System.out.print(e.message)
            }
            // The redraw comes after the sleep, so the advanced dot usually appears about 3 s
            // after the callback. postInvalidate is used because this runs off the UI thread.
            postInvalidate()
        }
    }
}
