/*
 * Custom title bar view that inflates its own layout and shows a title taken from its XML
 * attributes. When hosted directly by an Activity, it also styles the immersive status bar and
 * makes the back button finish that Activity. The trailing slot shows either a colored text label
 * or an image, each with its own click callback. Showing one hides the other, so whichever setter
 * is called last wins.
 */
package com.cx.tool.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.cx.tool.R
import com.gyf.immersionbar.ImmersionBar

class ActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0) :FrameLayout(context, attrs, defStyleAttr) {

    private val titleText: TextView
    private val rightText: TextView
    private val rightImage: ImageView

    init {
        // The typed array stays open until recycle at the end of init, so every attribute read
        // (isDarkFont, title) must happen before that call; isDarkFont falls back to true when
        // unset.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ActionBar)
        val isDarkFont = array.getBoolean(R.styleable.ActionBar_isDarkFont, true)
        LayoutInflater.from(context).inflate(R.layout.item_action_bar, this, true)
        titleText = findViewById(R.id.titleText)
        rightText = findViewById(R.id.right_text)
        rightImage = findViewById(R.id.right_image)
        //控件是否顶格
       setFitsSystemWindows(true)
        // Any non-Activity context skips status bar styling and leaves goBack without a click
        // listener.
        if (context is Activity) {
            ImmersionBar.with(context).statusBarDarkFont(isDarkFont).navigationBarColor(R.color.white).init()
            findViewById<View>(R.id.goBack).setOnClickListener { context.finish() }
        }

        // With no title attribute, getString yields null and the title shows empty.
        titleText.text = array.getString(R.styleable.ActionBar_title)
        array.recycle()
    }

    /**
     *   设置标题
     */
     fun setTitleText( msg: String) {
        titleText.text = msg
    }


    /**
     * Both defaults let a caller pass only the trailing lambda, e.g. setRightText { ... } shows
     * the default label in the default color.
     */
    fun setRightText( @ColorRes i: Int = R.color.right_text_bg, content: String = "示例图片", callBack: () -> Unit) {
        rightText.apply {
            visibility = View.VISIBLE
            setTextColor(context.getColor(i))
            text = content
            setOnClickListener { callBack.invoke() }
            if (rightImage.visibility == View.VISIBLE){
                rightImage.visibility = View.GONE   //左右只能展示一个
            }
        }
    }

    fun setRightImage( @DrawableRes resource: Int, callBack: () -> Unit) {
        rightImage.apply {
            visibility = View.VISIBLE
            setImageResource(resource)
            setOnClickListener { callBack.invoke() }
            if (rightText.visibility == View.VISIBLE){
                rightText.visibility = View.GONE   //左右只能展示一个
            }
        }
    }
}
