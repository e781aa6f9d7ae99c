/*
 * Builds a popup list with one centred text row for each entry of the language map. Tapping a row
 * passes its display name and code to the listener set by setClickListener. calculatePopWindowPos
 * gives screen coordinates for placing the popup next to an anchor view.
 */
package com.valrobex.base.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valrobex.base.R

/**
 * 文字识别语言选择弹窗，key为显示名称，value为识别接口的language_type
 */
class WordDiscernLanguageDialog(context: Context) : PopupWindow(context) {

    interface OnItemClickListener {
        fun clickListener(key: String, value: String)
    }

    /**
     * linkedMapOf keeps insertion order, which is the order of the rows.
     */
    private val languages = linkedMapOf(
        "中英文" to "CHN_ENG",
        "英语" to "ENG",
        "日语" to "JAP",
        "韩语" to "KOR",
        "法语" to "FRE",
        "西班牙语" to "SPA",
        "葡萄牙语" to "POR",
        "德语" to "GER",
        "意大利语" to "ITA",
        "俄语" to "RUS"
    )
    private var clickListener: OnItemClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_word_language, null)
        val list = view.findViewById<LinearLayout>(R.id.word_language_list)
        val density = context.resources.displayMetrics.density
        for ((key, value) in languages) {
            val tv = TextView(context)
            tv.text = key
            tv.textSize = 15f
            tv.setTextColor(Color.parseColor("#333333"))
            tv.gravity = Gravity.CENTER
            // Each row is 44 dp high, for example 132 px at density 3.
            tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * density).toInt())
            // The listener is read at tap time, so one set after construction still receives
            // clicks. Taps do not dismiss the popup.
            tv.setOnClickListener { clickListener?.clickListener(key, value) }
            list.addView(tv)
        }
        contentView = view
        width = (140 * density).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // 有背景时点击外部才会关闭
        setBackgroundDrawable(context.resources.getDrawable(android.R.color.transparent))
    }

    fun setClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    /**
     * 计算弹窗位置（屏幕坐标）：[0]为屏幕宽度减弹窗宽度（除以2即水平居中），
     * [1]为弹窗顶部的y：下方空间不够时显示在anchor上方，否则显示在下方
     */
    fun calculatePopWindowPos(anchor: View): IntArray {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val metrics = anchor.resources.displayMetrics
        val view = contentView
        // Measuring at the fixed popup width with unbounded height gives the full list height
        // before the popup is shown.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.UNSPECIFIED
        )
        val popW = width
        val popH = view.measuredHeight
        // For example, a screen height of 2000 with an anchor top of 1800 and anchor height of 100
        // leaves 100 px below. A 440 px list does not fit there, so y becomes 1800 − 440 = 1360.
        val showUp = metrics.heightPixels - location[1] - anchor.height < popH
        val y = if (showUp) location[1] - popH else location[1] + anchor.height
        return intArrayOf(metrics.widthPixels - popW, y)
    }
}
