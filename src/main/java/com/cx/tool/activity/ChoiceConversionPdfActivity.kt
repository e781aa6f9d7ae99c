/*
 * Lets the user pick a PDF, either from a list filled from fixed storage folders or a MediaStore
 * scan, or through the system document picker, and then runs the tool named by the "PDF_TOOL_KEY"
 * extra on it. loadData fills pdfList off the list's click handlers, and the shared adapter shows
 * it. A tap on an item, or a picked file, goes to loadWay, which branches on convertType and hands
 * the result to the next screen. The activity registers itself with ActivityCollector, so the
 * custom broadcast received by GoDocumentBroadcast can close it along with the other recorded
 * screens.
 */
package com.cx.tool.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import com.cx.tool.R
import com.cx.tool.adapt.ConversionPdfAdapt
import com.cx.tool.databinding.ActivityChoicePdfBinding
import com.cx.tool.utils.PDFReadManage
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.bean.FileBean
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.util.ActivityCollector
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.ImagePathTool
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.viewmodel.CameraViewModel
import java.io.File

class ChoiceConversionPdfActivity : MBaseActivity() {
    private val mBinder: ActivityChoicePdfBinding by lazy {
        ActivityChoicePdfBinding.inflate(layoutInflater)
    }
    private lateinit var adapt: ConversionPdfAdapt
    private lateinit var pdfReadManage: PDFReadManage

    /**
     * Set from the launching intent in initUiData; it picks the loadWay branch, and a null value
     * makes loadWay do nothing.
     */
    private var convertType: String? = null
    /**
     * Shared by the render branches of loadWay: the first lambda writes it and the second reads it
     * with !!.
     */
    private var savePath: String? = null
    private var goDocumentBroadcast: BroadcastReceiver? = null

    //pdf集合
    private var pdfList: MutableList<FileBean> = mutableListOf()

    //微信pdf目录文件
    private var wxPdfList: MutableList<FileBean> = mutableListOf()

    //QQpdf目录文件
    private var qqPdfList: MutableList<FileBean> = mutableListOf()

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private val importFileCode = 10005 //选择文件

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinder.root)
        mBinder.apply {
            wxTv.setOnClickListener { loadData(wxFilePath) }
            qqTv.setOnClickListener { loadData(qqFilePath) }
            fileTv.setOnClickListener { openFileManager() }
            wpsTv.setOnClickListener { loadData(wpsFilePath) }
        }
        // The adapter wraps pdfList itself, so the list is cleared and refilled in place and then
        // only notifyDataSetChanged is called, never a new list.
        adapt = ConversionPdfAdapt(mContext,pdfList)
        mBinder.t1.setTitleText(convertType ?: "")
        setAdapt()
        pdfReadManage = PDFReadManage()
        ActivityCollector.addActivity(this)

    }

    /**
     * Filters pdfList in place by size. The limit 20971520 is 20 × 1024 × 1024 bytes, so a 20 MiB
     * file is kept and one byte more is dropped and only logged.
     */
    private fun deleteMaxFile(){
        val list = mutableListOf<FileBean>()
        pdfList.forEach {
            // 只保留不超过20MB的文件
            if (20971520L>=it.fileSize) list.add(it)
            else LogUtils.showLog("体积较大的文件:${it.fileName}")
        }
        pdfList.clear()
        pdfList.addAll(list)
    }


    /**
     * 加载指定目录的PDF文件列表
     */
    private fun loadData(dirPath:String){
        loadingDialog.setTitleText(R.string.wait)
        // The first block clears the visible list before the scan. The second fills pdfList and
        // returns true only when at least one file was found; the third block hides noFileLayout
        // and the fourth shows it.
        syncRun({
            loadingDialog.show()
            pdfList.clear()
            adapt.notifyDataSetChanged()
        }, {
            when(dirPath){
                // fileDir acts as a key here: it switches to the MediaStore query and is not
                // walked as a folder.
                fileDir -> {
                    scanFilet()
                }
                wxFilePath ->{
                    // The WeChat and QQ folders are walked only while their cache is empty; after
                    // that the cached, already size-filtered files are copied in.
                    if (wxPdfList.isEmpty()){
                        CustomFileUtil.getAllSuffixFile(dirPath, pdfList,fileSuffix)
                    }else{
                        pdfList.addAll(wxPdfList)
                    }
                }
                qqFilePath ->{
                    if (qqPdfList.isEmpty()){
                        CustomFileUtil.getAllSuffixFile(dirPath, pdfList,fileSuffix)
                    }else{
                        pdfList.addAll(qqPdfList)
                    }
                }
                else -> {
                    CustomFileUtil.getAllSuffixFile(dirPath, pdfList,fileSuffix)
                }
            }
           return@syncRun pdfList.isNotEmpty()
        }, {
            deleteMaxFile()
            // The caches are filled after deleteMaxFile, so a reuse skips both the folder walk and
            // the size filter. Once a cache holds files it is never refilled, so later changes in
            // that folder are not picked up.
            if (dirPath == wxFilePath && wxPdfList.isEmpty()) wxPdfList.addAll(pdfList)
            if (dirPath == qqFilePath && qqPdfList.isEmpty()) qqPdfList.addAll(pdfList)
            adapt.notifyDataSetChanged()
            loadingDialog.dismiss()
            hideView(mBinder.noFileLayout)
        }, {
            showView(mBinder.noFileLayout)
            loadingDialog.dismiss()
            LogUtils.showLog("失败")
        })
    }

    private fun openFileManager(){
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "application/pdf"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
         val mimeTypes = arrayOf("application/pdf")
        startActivityForResult(intent, importFileCode)
    }

    private fun setAdapt() {
        mBinder.conversionPdfRv.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@ChoiceConversionPdfActivity.adapt
        }
        adapt.setOnItemClick {
            loadWay(it,convertType)
        }
    }

    private fun loadWay(it:FileBean?,convertType:String?){
        // A null file or a missing tool type ends here without showing the loading dialog.
        if (it==null || convertType ==null) return
        CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
        loadingDialog.setTitleText("加载时间随着PDF页面数量变化\n请稍后...")
        when(convertType){
            "PDF瘦身"->{//PDF瘦身
                var beforeNumber = 0L
                var afterNumber = 0L
                var reduceNumber = 0L
                // This local shadows the field and falls back to the source path if reduceBodyWay2
                // returns null.
                var savePath: String = it.absolutePath
                convertFile({
                    beforeNumber = it.fileSize
                    LogUtils.showLog("源文件大小：${beforeNumber}")
                    // Element 0 of the result is read as the new size and element 1 as the output
                    // path; success depends only on that size being above zero.
                    val ss = pdfReadManage.reduceBodyWay2(it)
                    if (ss != null) {
                        afterNumber = ss[0].toLong()
                        savePath = ss[1]
                    }
                    return@convertFile afterNumber > 0
                }, {
                    // The absolute size difference is shown: 5,000,000 bytes before and 3,000,000
                    // after gives 2,000,000, formatted by formatFileSize.
                    reduceNumber = if (afterNumber > beforeNumber) {
                        afterNumber - beforeNumber
                    } else {
                        beforeNumber - afterNumber
                    }

                    val s = CustomFileUtil.formatFileSize(reduceNumber)
                    goActivity(FileReduceBodyActivity::class.java, hashMapOf("PDF_TOOL_KEY" to s, "FilePathKey" to savePath))
                })
            }
            "PDF转图片" ->{
                convertType.equals("PDF转图片")
                return
            }
            "PDF转Word" ->{
                convertType.equals("PDF转Word")
                return
            }
            "PDF转Excel" ->{
                convertType.equals("PDF转Excel")
                return
            }
            "PDF转PPT"->{
                convertType.equals("PDF转PPT")
                return
            }
            "PDF输出长图"->{//PDF输出长图
                var bmp:Bitmap? = null

                convertFile({
                    // The bitmap goes through the shared LruCache under "PDF_TOOL_KEY", not the
                    // intent, and the next screen is expected to read it from there.
                    bmp = pdfReadManage.pdfToLongImage(it)
                    return@convertFile bmp!=null
                },{
                    BaseApplication.mLruCache.put("PDF_TOOL_KEY", bmp)
                    goActivity(PDFLongImageActivity::class.java)
                })
            }
            "PDF加水印", "PDF加密","PDF签名" ->{//PDF 加水印，加密 ，签名

                convertFile({
                    // The rendered path is split into a list of local paths and stored on the
                    // application before the image-to-PDF screen opens. That screen gets the tool
                    // type and a timestamped file name as extras.
                    savePath = pdfReadManage.renderFile(it,false)
                    return@convertFile savePath != null && savePath!!.isNotEmpty()
                },{
                 BaseApplication.setMoreImagePathList(CustomFileUtil.toLocalPathList(savePath!!))
                    goActivity(ClassConstant.imageToPDFActivity, hashMapOf("PDF_TOOL_KEY" to this.convertType!!, "FileNameKey" to "新的文档"+TimeUtils.getSaveName()))
                })
            }
            "PDF提取图片","PDF页面调整"->{//提取图片，页面调整
                // Same flow as the branch above, but renderFile is called with true, and the
                // result opens the file scanner screen.
                convertFile({ savePath = pdfReadManage.renderFile(it,true)
                    return@convertFile savePath != null && savePath!!.isNotEmpty() },{
                     BaseApplication.setMoreImagePathList(CustomFileUtil.toLocalPathList(savePath!!))
                     goActivity(ClassConstant.fileScannerActivity)
                })
            }
        }
    }


    /**
     * 选择文件返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == importFileCode && resultCode == Activity.RESULT_OK && data != null){
            // Path resolution tries ImagePathTool.getPath first. On an exception it falls back to
            // uriToFileApiQ on Android Q and later, and to null below that.
            data.data.let{ uri ->
                val path = try {
                    ImagePathTool.getPath(mContext,uri)
                }catch (e:Exception){
                    LogUtils.e("选择路径异常，使用第二种方案")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImagePathTool.uriToFileApiQ(mContext,uri) else null
                }
                // The suffix check is case-sensitive, so a name ending in ".PDF" is rejected. A
                // file taken from here skips the 20 MiB filter that the list applies.
                if (path!=null && path.endsWith(".pdf")){
                    val uf = DocumentFile.fromFile(File(path))
                    loadWay(FileBean(uf),convertType)
                }else{
                    RxToast.error("格式错误,请选择PDF文件")
                }
                LogUtils.showLog("选择路径--->$path")
            }
        }
    }

    override fun initUiData() {
        super.initUiData()
        // Runs before convertType is read, which does not matter for the scan: convertType is only
        // needed once an item is chosen.
        loadData(fileDir)
        convertType = intent.extras?.getString("PDF_TOOL_KEY")
        CustomFileUtil.createBasicDir()
        goDocumentBroadcast = GoDocumentBroadcast()
        val filter = IntentFilter()
        filter.addAction("com.gardalix.scannerMBroadcastValue")
        // Registered here and unregistered in onDestroy; the receiver is kept in a field so that
        // the same instance can be removed.
        registerReceiver(goDocumentBroadcast, filter)
    }

    /**
     * 自定义广播，收到后关闭所有已记录的页面
     */
    class GoDocumentBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // finishAll closes every activity recorded with ActivityCollector, including this one,
            // which added itself in onCreate.
            if (intent.action == "com.gardalix.scannerMBroadcastValue") {
               ActivityCollector.finishAll()
            }
        }
    }

    fun scanFilet() {
        val columns = DOC_PROJECTION
        // Matches MediaStore rows whose _data ends in ".pdf" and sorts them by path. Rows whose
        // file no longer exists on disk are skipped, and the found files are added to pdfList
        // without clearing it first.
        val where =  "(_data LIKE '%${fileSuffix}')"
        val cursor = contentResolver.query(
            MediaStore.Files.getContentUri("external"), columns, where,
            null, MediaStore.Files.FileColumns.DATA)
        if (cursor != null) {
            val pathStrs:Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            while (cursor.moveToNext()) {// 取出路径存放到pathStr
                val pathStr = cursor.getString(pathStrs)
                val file = File(pathStr)
                if (!file.exists())continue
                pdfList.add(FileBean(DocumentFile.fromFile(file)))
            }
            cursor.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
        // If the receiver was never created, because initUiData did not run, only a log line is
        // written instead of unregistering.
        goDocumentBroadcast?.also {
            unregisterReceiver(it)
        } ?: LogUtils.showLog("onDestroy unregisterReceiver")

    }
    override fun isGetMorePermission(): Boolean =true

    companion object {
        private const val qqFilePath = "/storage/emulated/0/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"
        private const val wxFilePath = "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download"
        private const val wpsFilePath = "/storage/emulated/0/Android/data/cn.wps.moffice_eng/.Cloud/cn"
        /**
         * Used only as the key that selects scanFilet in loadData.
         */
        private const val fileDir = "/storage/emulated/0/Android/data"
        private const val fileSuffix = ".pdf"


        /**
         * Of these columns, only DATA is read in scanFilet.
         */
        private val DOC_PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE)
    }
}
