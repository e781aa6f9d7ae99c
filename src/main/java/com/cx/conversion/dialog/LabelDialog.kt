/*
 * Shows a bottom sheet with two label actions. Each action button dismisses the sheet and then
 * calls its matching method on the CallBack given at construction, while the close button only
 * dismisses.
 */
package com.cx.conversion.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity.BOTTOM
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cx.conversion.R

class LabelDialog(activity: FragmentActivity, val callBack: CallBack) : Dialog(activity, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_label)

        this.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes?.gravity = BOTTOM
        this.window?.setWindowAnimations(R.style.DialogAnimation)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {

        findViewById<View>(R.id.add_text).setOnClickListener {
            // Dismiss comes before the callback, so the sheet is already closing when onAddText
            // runs. onDrawContent follows the same order.
            dismiss()
            callBack.onAddText()
        }

        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.draw_content).setOnClickListener {
            dismiss()
            callBack.onDrawContent()
        }
    }

    interface CallBack {
        fun onAddText()
        fun onDrawContent()
    }
}
