/*
 * Lets the user pick files from one stored directory and delete, merge, move, save or export them,
 * with all storage work handed to an IDocumentEditControl. Loaded beans live in two lists:
 * saveBeanList keeps every loaded item, while showBeanList is the filtered subset the adapter
 * draws, and the search box rebuilds it from saveBeanList. Taps toggle files in nowRunDataList,
 * which is what every action operates on. Moving goes through DocumentMoveActivity and comes back
 * through onActivityResult, where a successful move reloads the directory from storage.
 */
package com.valrobex.scanner.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.cx.conversion.utils.DragItemHelperCallBack
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.util.LogUtils
import com.valrobex.scanner.databinding.ActivityDocumentEditBinding
import com.valrobex.scanner.ui.adapt.FileEditAdapter
import com.valrobex.scanner.ui.adapt.FileEditAdapter.ShowFileBean

class DocumentEditActivity : StatusBarActivity() {
    private lateinit var binding: ActivityDocumentEditBinding
    private lateinit var editAdapt: FileEditAdapter

    private lateinit var mContext: Context
    private lateinit var editControl: IDocumentEditControl
    /**
     * The same list instance is handed to FileEditAdapter, so it is always changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private val showBeanList = arrayListOf<ShowFileBean>()
    /**
     * Full, unfiltered copy of the loaded items; it holds the same ShowFileBean objects as
     * showBeanList, so choice flags set while a search is active carry over when the search is
     * cleared.
     */
    private val saveBeanList = arrayListOf<ShowFileBean>()
    /**
     * Files currently picked; delete, merge, move, save and export act on this list, not on the
     * isChoice flags.
     */
    private val nowRunDataList = arrayListOf<DiscernFileBean>()


    private var dirName: String = "discern_image" ///文件夹名称
    private var dirPath: String? = null///跳转的路径

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        mContext = this


        editControl = DocumentEditControl(mContext)

        binding = ActivityDocumentEditBinding.inflate(layoutInflater)

        setContentView(binding.root)
        val stringExtra = intent.getStringExtra("FileNameKey")
        // FilePathKey is read only when a name is passed; otherwise dirPath stays null and the
        // move screen falls back to its own default path.
        if (stringExtra != null) {
            dirName = stringExtra
            dirPath = intent.getStringExtra("FilePathKey")
        }

        initData()
        setOnClickListener()


    }

    private fun initData() {
        showBeanList.clear()
        saveBeanList.clear()
        val dataList = editControl.onLocalData(dirName)
        // finish() does not stop this method, so the return keeps an empty directory from reaching
        // the adapter.
        if (dataList.isEmpty()) {
            finish()
            LogUtils.showLog("当前没有可编辑文件")
            return
        }
        for (fileBean in dataList) {
            showBeanList.add(ShowFileBean(fileBean))
        }
        syncList()
        setAdapt()
    }

    /**
     * Copies showBeanList into saveBeanList; it runs only right after loading, while showBeanList
     * is still unfiltered, so the copy is the full set.
     */
    private fun syncList() {
        saveBeanList.clear()
        for (showBean in showBeanList) {
            saveBeanList.add(showBean)
        }
    }

    private fun setOnClickListener() {
        binding.closeEdit.setOnClickListener {
            finish()
        }

        binding.choiceAll.setOnClickListener {
            // Select all covers only the rows currently shown: with a search active, hidden files
            // are not added. Clearing first avoids duplicates left by earlier taps.
            nowRunDataList.clear()
            for (bean in showBeanList) {
                bean.isChoice = true
                nowRunDataList.add(bean.discernFileBean)
            }
            editAdapt.notifyDataSetChanged()

        }

        binding.editDeleteTv.setOnClickListener {
            showDeleteDialog()
        }

        binding.editHeBingTv.setOnClickListener {
            // The screen closes only when the controller reports success; on false the selection
            // is kept so the user can change it.
            val isOK = editControl.onHeBingData(nowRunDataList)
            if (isOK) {
                RxToast.success("合并成功,文件已成功保存")
                finish()
            } else {
                RxToast.showToast("没有选择合并的文件或选择数量少于2")
            }
        }

        binding.editMoveTv.setOnClickListener {

            if (nowRunDataList.isEmpty()) {
                RxToast.showToast("没有选择移动的文件")
                return@setOnClickListener
            }
            // 6666 is the request code; the reply is matched in onActivityResult by the result
            // code DocumentMoveActivity sets, which is also 6666.
            startActivityForResult(Intent(mContext, DocumentMoveActivity::class.java)
                .putExtra("FilePathKey", dirPath), 6666)
        }

        binding.editSaveTv.setOnClickListener {

            if (nowRunDataList.isEmpty()) {
                RxToast.showToast("没有选择保存的文件")
                return@setOnClickListener
            }
            editControl.onSaveData(nowRunDataList)
        }
        binding.editExportTv.setOnClickListener {

            if (nowRunDataList.isEmpty()) {
                RxToast.showToast("没有选择导出的文件")
                return@setOnClickListener
            }
            editControl.onExportData(nowRunDataList)
        }

        binding.searchFile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                LogUtils.showLog("addTextChangedListener")
                val key = binding.searchFile.text
                // Filtering example: names a1, b1, a2 with key "a" leave a1 and a2, in
                // saveBeanList order; an empty key restores all three.
                showBeanList.clear()
                for (bean in saveBeanList) {
                    val fileName = bean.discernFileBean.fileName
                    if (fileName.contains(key)) showBeanList.add(bean)

                }
                // An empty key already matches every name through contains, and this block refills
                // the list from saveBeanList either way.
                if (key.isEmpty()) {
                    showBeanList.clear()
                    for (bean in saveBeanList) {
                        showBeanList.add(bean)
                    }
                }
                editAdapt.notifyDataSetChanged()
            }

        })

    }

    private fun setAdapt() {
        editAdapt = FileEditAdapter(showBeanList)
        binding.documentEditRv.apply {
            layoutManager = LinearLayoutManager(mContext)
            isNestedScrollingEnabled = false
            isFocusable = false
            val callBack: ItemTouchHelper.Callback = DragItemHelperCallBack()
            ItemTouchHelper(callBack).attachToRecyclerView(this)
            adapter = editAdapt
        }


        // Each tap toggles the file in nowRunDataList: the first tap adds it, a second removes it.
        editAdapt.setOnItemClickListener(object : FileEditAdapter.OnItemClickListener {
            override fun onItemClick(discernFileBean: DiscernFileBean) {
                if (nowRunDataList.contains(discernFileBean)) {
                    nowRunDataList.remove(discernFileBean)
                } else {
                    nowRunDataList.add(discernFileBean)
                }
            }

        })
    }

    private fun showDeleteDialog() {
        if (nowRunDataList.isEmpty()) {
            RxToast.showToast("当前没有选中任何文件哦")
            return
        }
        AlertDialog.Builder(mContext).setTitle("提示")
            .setMessage("确定要删除已选中的文件吗?")
            .setPositiveButton("确定") { di: DialogInterface?, _: Int ->
                for (data in nowRunDataList.toList()) {
                    // The loop runs over a copy made by toList() because nowRunDataList shrinks
                    // inside it; a file the controller fails to delete stays selected and listed.
                    val onDeleteData = editControl.onDeleteData(data)
                    if (onDeleteData) {
                        editAdapt.deleteItem(data)
                        nowRunDataList.remove(data)
                        saveBeanList.removeAll { it.discernFileBean == data }
                    }
                }

                // This method removes nothing from showBeanList directly, so this check depends on
                // the adapter's deleteItem; result code 4 is set only when no shown files remain.
                if (showBeanList.isEmpty()) {
                    di?.dismiss()
                    RxToast.showToast("当前列表没有文件了")
                    setResult(4)
                    finish()
                    return@setPositiveButton
                }
                // Deleted files were removed from the full list above, so search no longer brings
                // them back.
                di?.dismiss()

            }
            .setNegativeButton("取消") { di: DialogInterface?, _: Int ->
                di?.dismiss()

            }.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any result carrying code 6666 and a FilePathKey path
        // starts a move of the current selection.
        if (resultCode == 6666 && data != null) {
            val mb_dir = data.getStringExtra("FilePathKey")
            if (mb_dir != null) {
                // The selection is passed as is and cleared only in the success callback.
                editControl.onMoveData(nowRunDataList, mb_dir, object : IDocumentEditControl.ResultCallBack {
                    override fun onResultCallBack() {
                        // Reloads from storage after a move and clears the picked files.
                        nowRunDataList.clear()
                        initData()
                    }

                    // On error nothing changes here: the list and the selection stay as they were.
                    override fun onErrorCallBack() {

                    }

                })
            }
        }
    }


}
