package com.valrobex.base.dialog

import android.content.Context

/**
 * 证件扫描首次进入时的功能演示提示
 */
class PaperTestFunctionDialog(
    context: Context,
    confirmCallback: () -> Unit,  // 确认回调
    cancelCallback: (() -> Unit)?,  // 取消回调
) : TestFunctionDialog(context, "证件扫描", confirmCallback, cancelCallback)
