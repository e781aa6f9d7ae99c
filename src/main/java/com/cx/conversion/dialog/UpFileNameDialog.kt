/*
 * Renames a file through FileEditDialog. customUi opens that dialog in type2 mode with the given
 * title, path and name, and passes the DiscernFileBean it returns on to onCallBack.
 */
package com.cx.conversion.dialog

import android.content.Context
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.FileEditDialog

/**
 * 修改文件名：与FileEditDialog的改名相同（已保存的文档更新记录，未保存的只回传新名称）
 */
class UpFileNameDialog(private val context: Context) {

    fun interface OnCallBack {
        fun onCallBack(newFile: DiscernFileBean)
    }

    fun customUi(title: String, path: String?, name: String?, onCallBack: OnCallBack) {
        FileEditDialog(context) { onCallBack.onCallBack(it) }
            .customUi(title, FileEditDialog.type2, path, name)
    }
}
