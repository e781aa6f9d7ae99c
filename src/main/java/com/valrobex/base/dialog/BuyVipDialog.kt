/*
 * Shows a centred, content-sized dialog with a close button and a buy button. The buy button opens
 * the activity class stored in ClassConstant.buyVipActivity and then closes the dialog.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.valrobex.base.R
import com.valrobex.base.constant.ClassConstant

/**
 * 提示开通会员，按钮打开开通会员界面
 */
class BuyVipDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_vip)
        this.window?.attributes?.run {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        findViewById<View>(R.id.buy_vip_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.buy_vip_btn).setOnClickListener {
            // When no activity class is set, nothing is started, but the dialog is still
            // dismissed.
            ClassConstant.buyVipActivity?.let { context.startActivity(Intent(context, it)) }
            dismiss()
        }
    }
}
