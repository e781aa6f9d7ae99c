/*
 * Shows a bottom sheet for choosing a watermark: the user types text and taps one of four color
 * swatches. The dialog then reports the text and that swatch's ARGB color to the CallBack passed
 * to showDialog, and closes. The callback is stored before show(), so it is set by the time any
 * swatch can be tapped.
 */
package com.cx.conversion.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity.BOTTOM
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.cx.conversion.R

class NoEmbezzleDialog(activity: FragmentActivity) : Dialog(activity, R.style.MyDialog) {

    private var callBack: CallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_no_embezzle)

        this.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes?.gravity = BOTTOM
        this.window?.setWindowAnimations(R.style.DialogAnimation)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.emb_c1_v).setOnClickListener {
            // Each swatch passes a fixed color parsed from its literal, and the leading FF gives
            // full alpha.
            addWaterMark(Color.parseColor("#FFFB9D11"))
        }

        findViewById<View>(R.id.emb_c2_v).setOnClickListener {
            addWaterMark(Color.parseColor("#FFFBBD11"))
        }

        findViewById<View>(R.id.emb_c3_v).setOnClickListener {
            addWaterMark(Color.parseColor("#FFBEFB11"))
        }

        findViewById<View>(R.id.emb_c4_v).setOnClickListener {
            addWaterMark(Color.parseColor("#FF000000"))
        }
    }

    private fun addWaterMark(color: Int) {
        val et = findViewById<EditText>(R.id.emb_et)
        var str = et.text.toString()
        // An empty field falls back to a fixed default text, so the callback never receives an
        // empty string. Whitespace-only input is not empty and passes through unchanged.
        if (str.isEmpty()){
            str = "请勿盗用"
        }
        callBack?.onCallBack(str, color)
        dismiss()
    }

    fun showDialog(callBack: CallBack) {
        this.callBack = callBack
        show()
    }

    interface CallBack {
        fun onCallBack(waterMarkContent: String, waterMarkColor: Int)
    }
}
