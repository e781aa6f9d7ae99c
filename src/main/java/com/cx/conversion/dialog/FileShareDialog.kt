/*
 * Shows a bottom sheet with two buttons whose labels and reported results depend on the theme
 * method that opened it. useShareTheme or useSignTheme calls show(), which runs onCreate to
 * inflate the layout and wire the clicks, then records the theme and relabels both buttons. A
 * button click passes one companion string to the CallBack set through setCallBack, and nothing is
 * reported while no callback is set.
 */
package com.cx.conversion.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity.BOTTOM
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cx.conversion.R

class FileShareDialog(activity: FragmentActivity) : Dialog(activity, R.style.MyDialog) {

    private var callBack: CallBack? = null
    /**
     * Every click compares this against share, so any other value, including the starting one,
     * maps the buttons to the signature results.
     */
    private var theme: String = ""
    private var sign: String = "sign"
    private var share: String = "share"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pdf_share)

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
        findViewById<View>(R.id.pdf_image_share).setOnClickListener {
            // The share theme reports imageShare and any other theme reports shouXSign; the dialog
            // stays open afterwards.
            callBack?.onCallBack(if (theme == share) imageShare else shouXSign)
        }
        findViewById<View>(R.id.pdf_text_share).setOnClickListener {
            callBack?.onCallBack(if (theme == share) textShare else xCeSign)
        }
    }

    fun useSignTheme(): FileShareDialog {
        // show() must come first because on the first show it runs onCreate, which sets the
        // content view that the findViewById calls below rely on.
        show()
        theme = sign
        findViewById<TextView>(R.id.pdf_image_share).text = "扫描手写签名"
        findViewById<TextView>(R.id.pdf_text_share).text = "相册导入签名"
        return this
    }

    fun useShareTheme(): FileShareDialog {
        show()
        theme = share
        findViewById<TextView>(R.id.pdf_image_share).text = "PDF图片分享"
        findViewById<TextView>(R.id.pdf_text_share).text = "PDF文本分享"
        return this
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    interface CallBack {
        fun onCallBack(theme: String)
    }

    companion object {
        var imageShare: String = "imageShare"
        var textShare: String = "textShare"
        var xCeSign: String = "xCeSign"
        var shouXSign: String = "shouXSign"
    }

}
