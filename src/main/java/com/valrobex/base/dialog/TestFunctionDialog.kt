/*
 * A centered dialog that offers a trial of a feature and chooses its image from useType. Tapping
 * test_function runs confirmCallback and clears cancelCallback before dismissing. Because of this,
 * the overridden dismiss runs the cancel callback only when the dialog closes another way, such as
 * the close view or the back key. Touches outside the dialog do not close it.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.valrobex.base.R

open class TestFunctionDialog(
    context: Context,
    private val useType: String,
    private val confirmCallback: () -> Unit,  // 确认回调
    private var cancelCallback: (() -> Unit)? = null,  // 取消回调
) : Dialog(context, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_test_function)
        this.window?.attributes?.run {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        //关闭
        findViewById<View>(R.id.dialog_off).setOnClickListener {
            dismiss()  //执行取消函数
        }
        //试用功能
        findViewById<View>(R.id.test_function).setOnClickListener {
            confirmCallback() //执行确认函数
            // Clearing the callback first stops dismiss from reporting a cancel after a confirm.
            // It stays null for the rest of this dialog's life.
            cancelCallback = null
            dismiss()
        }
        //图片显示
        val imgView = findViewById<ImageView>(R.id.dialog_img)
        // This is an exact string match, and any other value shows the word-scan image.
        if(useType == "表格识别") imgView.setImageResource(R.mipmap.table_scan_ys_ic1)
        else imgView.setImageResource(R.mipmap.word_scan_ys_ic1)
    }

    override fun dismiss() {
        // The cancel callback runs before the window closes, and it runs on every dismiss path
        // while it is still set.
        cancelCallback?.invoke()
        super.dismiss()
    }
}
