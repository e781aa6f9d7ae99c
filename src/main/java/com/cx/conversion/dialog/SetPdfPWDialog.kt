/*
 * Shows a bottom sheet for a PDF password in one of two modes, chosen by the isJiaMi flag passed
 * to showDialog. In set mode the user types a password twice, and setPw checks the pair and
 * reports it through onAddPasswordCallBack. In edit mode two buttons dismiss the sheet and report
 * an update or a clear request. showDialog stores the callback, flag and current password before
 * show(), because onCreate reads them to pick the layout and prefill the fields.
 */
package com.cx.conversion.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity.BOTTOM
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.cx.conversion.R
import com.tamsiree.rxtool.view.RxToast

class SetPdfPWDialog(activity: FragmentActivity) : Dialog(activity, R.style.MyDialog) {

    private var callBack: CallBack? = null
    private var isJiaMi: Boolean = false
    private var userPassWord: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs only on the first show of this instance, so the layout picked here stays
        // for later showDialog calls on the same dialog.
        if (isJiaMi) {
            setContentView(R.layout.dialog_edit_pdf_password)
            initViewEdit()
        } else {
            setContentView(R.layout.dialog_pdf_password)
            initView()
        }

        this.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes?.gravity = BOTTOM
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        // Both fields are filled only when a non-empty password was passed, so tapping a confirm
        // button without edits resubmits that password if it passes validation.
        userPassWord?.let {
            if (it.isNotEmpty()) {
                findViewById<EditText>(R.id.pdf_password_et).setText(it)
                findViewById<EditText>(R.id.qr_pdf_password_et).setText(it)
            }
        }
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.fw_pw_tv).setOnClickListener {
            setPw()
        }
        findViewById<View>(R.id.bj_pw_tv).setOnClickListener {
            setPw()
        }
    }

    private fun initViewEdit() {
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.update_mm_tv).setOnClickListener {
            dismiss()
            callBack?.onUpdatePasswordCallBack()
        }
        findViewById<View>(R.id.clear_mm_tv).setOnClickListener {
            dismiss()
            callBack?.onClearPasswordCallBack()
        }
    }

    private fun setPw() {
        // The checks run in order, and the first failure shows a toast and leaves the dialog open.
        // For example, "ab"/"ab" fails the three-character minimum, "abc"/"abd" fails the match
        // check, and "abc"/"abc" is accepted.
        val pwStr = findViewById<EditText>(R.id.pdf_password_et).text.toString()
        val newPwStr = findViewById<EditText>(R.id.qr_pdf_password_et).text.toString()

        //两个输入框都不能为空
        if (pwStr.isEmpty() || newPwStr.isEmpty()) {
            RxToast.error("表单不能有空")
            return
        }
        if (pwStr.length < 3) {
            RxToast.error("密码的长度不能低于三位数")
            return
        }
        //两次输入的密码要一致
        if (pwStr != newPwStr) {
            RxToast.error("两次密码不一致")
            return
        }

        userPassWord = pwStr
        callBack?.onAddPasswordCallBack(pwStr)
        dismiss()
    }

    fun showDialog(callBack: CallBack, isJiaMi: Boolean, userPassWord: String) {
        this.callBack = callBack
        this.isJiaMi = isJiaMi
        this.userPassWord = userPassWord
        show()
    }

    interface CallBack {
        fun onUpdatePasswordCallBack()
        fun onClearPasswordCallBack()
        fun onAddPasswordCallBack(passWord: String)
    }
}
