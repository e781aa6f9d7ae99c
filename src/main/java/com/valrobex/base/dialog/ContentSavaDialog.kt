/*
 * Shows a full-width confirmation dialog anchored to the bottom of the screen. It runs the
 * supplied method only when the confirm view is tapped, while the cancel and close views just
 * dismiss it.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.valrobex.base.R

class ContentSavaDialog(
    context: Context,
    private var method: () -> Boolean,   //确定执行的操作
) : Dialog(context, R.style.NoBackGroundDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_content_save)
        this.window?.attributes?.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        initView()
    }

    private fun initView() {
        // The dialog is dismissed before method runs, so it closes even if method is slow or
        // throws. The Boolean that method returns is ignored.
        findViewById<View>(R.id.dialog_sure).setOnClickListener {
            dismiss()
            method()
        }
        findViewById<View>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
    }
}
