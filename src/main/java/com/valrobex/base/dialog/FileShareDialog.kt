/*
 * Shows a bottom-anchored share sheet that exports content in one of two modes chosen at
 * construction. ModeAllFile takes an EditText's text and exports it as PDF, TXT or Word, shares it
 * to chat apps, or shares the captured images. ModeIcFile shares one file path as-is or wrapped
 * into a PDF. Callers must set the inputs through the matching showDialog overload, because
 * onCreate, which runs on first show, reads them to wire up the buttons. Slow exports run on the
 * IO dispatcher behind a loading dialog, and the share intents are started on the main thread.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.valrobex.base.BaseApplication
import com.valrobex.base.R
import com.valrobex.base.bean.PreViewBean
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.PDFCreateManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.manage.TextCopyManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.PlatformUtil
import com.valrobex.base.viewmodel.CameraViewModel
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The mode is fixed for the dialog's lifetime and selects both the layout and the set of click
 * handlers.
 */
class FileShareDialog(context: Context, var mode: ShareMode) :
    Dialog(context, R.style.NoBackGroundDialog) {

    private var tvContent: EditText? = null
    /**
     * Used as the base name for generated files; each export appends its own extension or passes
     * it to the PDF manager.
     */
    private var fileName: String = ""

    private var shareFilePath: String?=null
    private var shareManage:ShareManage =ShareManage.getInstant()
    /**
     * Both helper dialogs are built lazily, so neither is created unless a handler actually needs
     * it.
     */
    private val loadDialog by lazy { LoadingDialog(context) }
    private val buyVipDialog by lazy { BuyVipDialog(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when(mode){
            ShareMode.ModeAllFile -> {
                setContentView(R.layout.dialog_share_new)
                wordDiscernInitView()
            }
            ShareMode.ModeIcFile -> {
                setContentView(R.layout.dialog_ic_share)
                fileShareInitView()
            }
        }

        // Runs after setContentView so the window stretches to full width at wrap-content height,
        // pinned to the bottom.
        this.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window?.setWindowAnimations(R.style.DialogAnimation)
        // Looked up in both modes, so both layouts must contain dialog_off or findViewById returns
        // null here.
        findViewById<View>(R.id.dialog_off).setOnClickListener { dismiss() }
    }

    private fun wordDiscernInitView() {
       // The text is read once, when onCreate runs on the first show. Every handler below captures
       // this snapshot, so later edits to the EditText are not exported.
       val wordContent = tvContent?.text.toString()
        findViewById<TextView>(R.id.share_pdf).setOnClickListener {
            // Non-VIP users get the purchase dialog and no export takes place.
            if (!MConstant.isVipUser) {
                buyVipDialog.show()
                return@setOnClickListener
            }
            loadDialog.show()
            // Launching on Main and switching to IO only for the PDF build keeps the share call
            // and the dismiss on the UI thread. An empty path skips sharing, but the spinner is
            // still dismissed.
            GlobalScope.launch(Dispatchers.Main) {
                val filePathPdf = withContext(Dispatchers.IO) {
                    PDFCreateManage.getInstant(fileName).toTextPdf(wordContent)
                }
                if (filePathPdf.isNotEmpty()) {
                    shareManage.sharePDFFile(context, filePathPdf)
                }
                loadDialog.dismiss()
            }
        }
        val shareProcessImageTx = findViewById<TextView>(R.id.share_image)
        // Evaluated once here; the button label and the click branch both rely on this single
        // value.
        val dirState = dirState()

        // In multi-shot mode the images are bundled into one PDF instead of being shared directly.
        if (dirState) shareProcessImageTx.text = "导出为PDF图片文件"

        shareProcessImageTx.setOnClickListener {
            if (dirState) {
                shareImagePdf()
            } else {
                shareManage.shareImage(shareProcessImageTx.context, BaseApplication.ImagePath)
            }
        }

        findViewById<TextView>(R.id.share_txt).setOnClickListener {
            // Unlike the PDF and Word exports, the TXT file is written on the click thread with no
            // loading dialog.
            val txt2Filter = DocumentManage.getInstantFileManage("$fileName.txt").stringTxt(wordContent)
            shareManage.shareFile(context, txt2Filter, "text/plain")
        }

        findViewById<TextView>(R.id.share_word).setOnClickListener {
            if (!MConstant.isVipUser) {
                buyVipDialog.show()
                return@setOnClickListener
            }
            loadDialog.show()
            // Placeholder replaced inside the word template
            val map = HashMap<String, String>().apply {
                // The backslash stops Kotlin string templating, so the key is literally
                // $fileContent$ as it appears in the word_dicern template.
                put("\$fileContent\$", wordContent)
            }
            GlobalScope.launch(Dispatchers.Main) {
                val filePathWord = withContext(Dispatchers.IO) {
                    DocumentManage.getInstantFileManage("$fileName.doc").printer(
                        BaseApplication.getContext(),
                        R.raw.word_dicern, map
                    )
                }
                if (filePathWord.isNotEmpty()) {
                    shareManage.shareFile(context, filePathWord, "application/msword")
                    LogUtils.d("导出WORD文档成功")
                } else {
                    LogUtils.d("导出WORD文档失败")
                }
                loadDialog.dismiss()
            }
        }
        sendFriendedUiInit(wordContent)
    }



    /**
     * This mode has no VIP check, and both actions use the path stored by showDialog(String?).
     */
    private fun fileShareInitView() {
        findViewById<TextView>(R.id.share_pdf).setOnClickListener {
            shareOnePdf()
        }

        findViewById<TextView>(R.id.share_image).setOnClickListener {
            shareManage.shareImage(context, shareFilePath)
        }
    }

    private fun sendFriendedUiInit(msg:String){
        findViewById<View>(R.id.share_wx).setOnClickListener {
            PlatformUtil.shareWechatFriend(context, msg)
        }
        findViewById<View>(R.id.share_qq).setOnClickListener {
            // The text is put on the clipboard before QQ opens.
            TextCopyManage.copy(msg, context)
            PlatformUtil.shareQQ(context, msg)
        }
        findViewById<View>(R.id.share_dx).setOnClickListener {
            PlatformUtil.shareDx(context, msg)
        }

        findViewById<View>(R.id.share_dn).setOnClickListener {
            PlatformUtil.shareMore(context, msg)
        }
        findViewById<View>(R.id.share_more).setOnClickListener {
            PlatformUtil.shareMore(context, msg)
        }
    }

    private fun shareOnePdf() {
        // Starts on IO and hops to Main only to show the spinner and, afterwards, to start the
        // share intent and dismiss.
        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { loadDialog.show() }
            val outPath = PDFCreateManage.getInstant(fileName).addImageToPDF(shareFilePath)

            withContext(Dispatchers.Main) {
                ShareManage.getInstant().sharePDFFile(context, outPath)
                loadDialog.dismiss()
            }
        }
    }


    private fun shareImagePdf() {
        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                loadDialog.show()
            }
            val mList = ArrayList<PreViewBean>()
            val moreImagePathList = BaseApplication.getMoreImagePathList()
            // Each path is wrapped in list order, so the PDF pages follow the order from
            // getMoreImagePathList.
            for (path in moreImagePathList) {
                mList.add(PreViewBean(path))
            }
            val outPathList = PDFCreateManage.getInstant(fileName).addMoreImageToPDF(mList)

            withContext(Dispatchers.Main) {
                ShareManage.getInstant().sharePDFFile(context, outPathList)
                loadDialog.dismiss()
            }
        }

    }

    /**
     * Returns true only when the camera view model currently holds DuoZhangTake; a null value
     * yields false.
     */
    fun dirState() = CameraViewModel.cameraViewModel.value == CameraTakeState.DuoZhangTake

    /**
     * ModeAllFile entry point: both fields are set before show() so onCreate can capture them.
     */
    fun showDialog(fileName: String, tvContent: EditText) {
        this.fileName =fileName
        this.tvContent = tvContent
        show()
    }

    fun showDialog(shareFilePath: String?) {
        // With a null path the dialog is never shown.
        shareFilePath ?: return
        this.shareFilePath = shareFilePath
        // The generated PDF is named after the shared file.
        this.fileName = CustomFileUtil.getFileName(shareFilePath)
        show()
    }


    enum class ShareMode { ModeAllFile, ModeIcFile }
}
