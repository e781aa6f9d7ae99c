package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.valrobex.base.R

/**
 * 证件扫描首次进入时的功能演示提示
 */
class PaperTestFunctionDialog(
    context: Context,
    private val confirmCallback: () -> Unit,  // 确认回调
    private var cancelCallback: (() -> Unit)?,  // 取消回调
) : Dialog(context, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_paper_test_function)
        this.window?.attributes?.run {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        setCanceledOnTouchOutside(false)
        //关闭
        findViewById<View>(R.id.dialog_off).setOnClickListener { dismiss() }
        //体验功能
        findViewById<View>(R.id.test_function).setOnClickListener {
            confirmCallback()
            // 确认后不再执行取消回调
            cancelCallback = null
            dismiss()
        }
    }

    override fun dismiss() {
        cancelCallback?.invoke()
        cancelCallback = null
        super.dismiss()
    }
}
