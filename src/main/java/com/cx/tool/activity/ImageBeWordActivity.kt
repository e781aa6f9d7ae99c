/*
 * Turns a picture into a Word document, or reopens one made earlier, and lets the user flip
 * between the picture and the rendered document. With no "filePath" extra it runs FormRecognition
 * on BaseApplication.ImagePath. On success it shows the produced file and records it through
 * DataDao. With the extra, it splits a stored record back into image and document paths.
 * SuperFileView renders the file, and both its success and error listeners end in showWordUi,
 * which forces the document view.
 */
package com.cx.tool.activity

import android.os.Bundle
import com.cx.tool.databinding.ActivityPrintBinding
import com.cx.tool.utils.wps.FormRecognition
import com.cx.tool.view.SuperFileView
import com.tencent.smtt.sdk.QbSdk
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.X5LoadDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.util.toast
import java.io.File

class ImageBeWordActivity : MBaseActivity() {
    /**
     * Holds the mode the toggle offers next, which is also shown as its label: changeMode displays
     * the view named by nowMode and then flips it, so while the document is on screen this is
     * image.
     */
    private var nowMode = image;

    companion object {
        const val image = "预览图片";
        const val word = "Word";
    }

    private val printBinding by lazy {
        ActivityPrintBinding.inflate(layoutInflater)
    }
    private var imagePath = ""
    var docSavePath: String? = null
    private val x5LoadingDialog by lazy {
        X5LoadDialog(this)
    }
    /**
     * Joins image path and document path into one filePath string. saveFile also appends a
     * trailing separator, so a stored record splits into three parts, the last empty, which still
     * passes initData's size check.
     */
    private val splitLine = "/#/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(printBinding.root)
        printBinding.apply {
            modeTv.setOnClickListener {
                changeMode();
            }
            exportBtn.setOnClickListener {
                docSavePath?.let {
                    ShareManage.getInstant().shareFile(
                        mContext,
                        it,
                        "application/msword"
                    )
                }
            }
            copyBtn.setOnClickListener {
                finish()
            }
            tableContent.setOnGetFilePathListener(object : SuperFileView.OnGetFilePathListener {
                override fun onLoadSucceed(mSuperFileView: SuperFileView) {
                    showWordUi()
                }

                override fun onLoadError() {
                    loadError()
                }
            })
        }
        initData()
    }

    private fun loadError() {
        printBinding.apply {
            showWordUi()
            showView(previewErrorTv)
            // After a load error the toggle gets an empty listener, so the mode can no longer be
            // switched.
            modeTv.setOnClickListener { }
        }
    }

    private fun initData() {
        val filePath = intent.extras?.getString("filePath")
        if (filePath == null) {
            imagePath = BaseApplication.ImagePath
            createWordDocument()
        } else {
            // Example: "a.jpg/#/b.doc/#/" splits to ["a.jpg", "b.doc", ""], giving index 0 as the
            // image and index 1 as the document; fewer than two parts means no usable record.
            val split = filePath.split(splitLine)
            if (split.size >= 2) {
                imagePath = split[0]
                docSavePath = split[1]
                showWordDocument(docSavePath!!)
            } else {
                toast("记录不存在")
            }
        }
    }

    /**
     * 生成Word文档
     *
     */
    private fun createWordDocument() {
        val formRecognition = FormRecognition.getInstance()
        // The dialog stays up until markCloseCallBack dismisses it; every callback moves to the UI
        // thread through runOnUiThread before touching views, dialogs or toasts.
        loadingDialog.show()
        CustomFileUtil.createBasicDir()
        formRecognition.setOnResultCallBack(object : FormRecognition.ResultCallBack {
            override fun markSucceedCallBack(savePath: String?) {
                runOnUiThread {
                    savePath?.let {
                        docSavePath = it
                        showWordDocument(it)
                        // Runs only after a non-null savePath was stored in docSavePath, so the
                        // record gets a real document path.
                        saveFile()
                    }
                }
            }

            override fun markErrorCallBack() {
                runOnUiThread {
                    toast("文档转换失败")
                }
            }

            override fun markCloseCallBack(isSucceed: Boolean) {
                runOnUiThread {
                    loadingDialog.dismiss()
                    if (!isSucceed) {
                        toast("没有识别到文字")
                    }
                }
            }

        })
        formRecognition.startMark(imagePath)
    }

    /**
     * 展示word文档内容
     */
    fun showWordDocument(
        wordSavePath: String,
    ) {
        printBinding.apply {
            val wordFile = File(wordSavePath)
            if (wordFile.exists().not()) {
                toast("文件已被删除")
                return
            }
            // If X5 cannot load yet, the plain loading dialog is closed and X5LoadDialog receives
            // two actions: the first displays the file, the second falls back to loadError.
            if (false == QbSdk.canLoadX5(BaseApplication.getContext())) {
                loadingDialog.dismiss()
                x5LoadingDialog.showDialog({
                    tableContent.displayFile(wordFile);
                }, {
                    loadError()
                })
            } else {
                tableContent.displayFile(wordFile);
            }
        }
    }

    /**
     * 显示word文档ui
     *
     */
    private fun showWordUi() {
        // Setting word first makes changeMode show the document and leave nowMode at image, so the
        // label offers going back to the picture.
        nowMode = word;
        changeMode()
    }

    fun saveFile() {
        //先把预览的图片保存下来
        val savePath = CustomFileUtil.getUsuallyImagePath2(imagePath)
        DocumentManage.CopySdcardFile(imagePath, savePath)
        val dataDao = DataDao()
        val saveName = "图片转Word" + TimeUtils.getSaveName()
        val createTime = TimeUtils.getSaveTime();
        val addData = DiscernFileBean()
        addData.fileName = saveName
        addData.createTime = createTime
        // Stored as image/#/document/#/, the format initData splits when the record is reopened.
        addData.filePath = savePath + splitLine + docSavePath + splitLine;
        addData.discernType = CameraTakeState.DanZhangTake.type;
        addData.useType = "图片转Word";
        dataDao.add(addData)
        LogUtils.d("word保存本地成功")
    }

    private fun changeMode() {
        printBinding.apply {
            val showImage = this.showImage
            val tableContent = this.tableContent
            when (nowMode) {
                word -> {
                    hideView(showImage)
                    showView(tableContent)
                    nowMode = image;
                }
                image -> {
                    showView(showImage)
                    hideView(tableContent)
                    // The bitmap is reloaded from imagePath each time picture mode is entered.
                    BitmapLoadUtil.loadBitmap(mContext, imagePath, showImage)
                    nowMode = word;
                }
            }
            modeTv.text = nowMode;
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because x5LoadingDialog is lazy, this creates the dialog here if it was never used
        // before.
        x5LoadingDialog.onDestroy();
    }
}
