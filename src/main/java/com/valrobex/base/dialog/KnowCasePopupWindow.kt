/*
 * A popup that shows the dialog_know_case layout at full width and content height. Being focusable
 * with a non-null transparent background lets a touch outside the popup dismiss it.
 */
package com.valrobex.base.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.valrobex.base.R

class KnowCasePopupWindow(
    context: Context,
    attrs: AttributeSet?,
): PopupWindow(context, attrs) {
    /** 初始化 */
    init {
        // The layout is inflated with no parent, so width and height are set explicitly below.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_know_case, null)
        contentView = view//设置界面
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true//获取焦点
        setBackgroundDrawable(context.resources.getDrawable(android.R.color.transparent))//点击外部时隐藏
    }

}
