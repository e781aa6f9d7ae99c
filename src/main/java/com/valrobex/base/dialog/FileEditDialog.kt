/*
 * Uses one dialog for two jobs, chosen by the type field: customUi prepares a rename and newDir
 * prepares a folder creation, each storing its path and showing the dialog. The confirm button
 * checks the trimmed name and then runs createDir or rename. On success either one passes a
 * DiscernFileBean to callBack and dismisses. Invalid input only shows a toast and leaves the
 * dialog open.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.R
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import java.io.File

/**
 * 输入名称的对话框：修改文档名称（customUi），或在目录下新建文件夹（newDir）
 * 完成后把对应的DiscernFileBean回传
 */
class FileEditDialog(context: Context, private val callBack: (DiscernFileBean) -> Unit) :
    Dialog(context, R.style.MyDialog) {
    companion object {
        /**
         * 修改文档名称：已保存的文档（名称相同且包含该图片路径的记录）改名并更新数据库，
         * 未保存的只回传新名称。图片文件本身不改名，记录中的路径保持不变
         */
        const val type2 = 2
        private const val typeNewDir = 3
    }

    /**
     * Defaults to rename; confirm treats any value other than typeNewDir as a rename.
     */
    private var type = type2
    private var path: String? = null
    private var oldName: String? = null
    private val titleTv: TextView
    private val nameEt: EditText

    init {
        setContentView(R.layout.dialog_file_edit)
        window?.attributes?.run {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        titleTv = findViewById(R.id.file_edit_title)
        nameEt = findViewById(R.id.file_edit_et)
        findViewById<View>(R.id.file_edit_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.file_edit_confirm).setOnClickListener { confirm() }
    }

    /**
     * @param path 文档中的图片路径
     * @param name 文档当前名称
     */
    fun customUi(title: String, type: Int, path: String?, name: String?) {
        this.type = type
        this.path = path
        oldName = name
        titleTv.text = title
        nameEt.hint = "请输入文件名"
        nameEt.setText(name ?: "")
        // Puts the cursor after the prefilled name.
        nameEt.setSelection(nameEt.text.length)
        show()
    }

    /**
     * 在dirPath下新建文件夹，回传文件夹条目（discernType为"dir"，lineHe为文件数"0"）
     */
    fun newDir(dirPath: String) {
        type = typeNewDir
        path = dirPath
        oldName = null
        titleTv.text = "新建文件夹"
        nameEt.hint = "请输入文件夹名称"
        nameEt.setText("")
        show()
    }

    private fun confirm() {
        val name = nameEt.text.toString().trim()
        if (name.isEmpty()) {
            RxToast.showToast("名称不能为空")
            return
        }
        // In createDir a slash would turn the name into a nested path under the File parent.
        if (name.contains("/")) {
            RxToast.showToast("名称不能包含 /")
            return
        }
        if (type == typeNewDir) createDir(name) else rename(name)
    }

    private fun createDir(name: String) {
        val dir = File(path, name)
        // An existing file or folder with this name stops creation. mkdirs returns false when the
        // folder cannot be created.
        if (dir.exists()) {
            RxToast.showToast("该文件夹已存在")
            return
        }
        if (!dir.mkdirs()) {
            RxToast.showToast("创建失败")
            return
        }
        val bean = DiscernFileBean()
        bean.fileName = name
        bean.filePath = dir.path
        bean.lineHe = "0"
        bean.discernType = "dir"
        callBack(bean)
        dismiss()
    }

    private fun rename(name: String) {
        // An unchanged name needs no database work and triggers no callback.
        if (name == oldName) {
            dismiss()
            return
        }
        val p = path
        val dataDao = DataDao()
        val all = dataDao.queryAll()
        // A record matches when its name is the old name and its filePath either equals path or
        // contains it as one "/#/"-separated part; for example, "a.jpg/#/b.jpg" matches path
        // "b.jpg".
        val row = all.firstOrNull {
            p != null && it.fileName == oldName && (it.filePath == p || it.filePath.split("/#/").contains(p))
        }
        // 文件名在文档中唯一
        if (all.any { it.fileName == name && it !== row }) {
            RxToast.showToast("该文件名已存在")
            return
        }
        // With no matching record, a new unsaved bean carrying only the path and the new name is
        // passed back. The database is updated only when a record was found, and that record
        // itself is renamed and returned.
        val bean = row ?: DiscernFileBean()
        if (row == null && p != null) bean.filePath = p
        bean.fileName = name
        if (row != null) dataDao.update(row)
        callBack(bean)
        dismiss()
    }
}
