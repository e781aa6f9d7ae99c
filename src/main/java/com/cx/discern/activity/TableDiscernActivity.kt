package com.cx.discern.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.cx.discern.R
import com.cx.discern.databinding.ActivityTableDiscernBinding
import com.tamsiree.rxtool.view.RxToast
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.dialog.X5LoadDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.util.baidu.FormOcrRequest
import com.valrobex.base.viewmodel.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen that turns an image into a spreadsheet via FormOcrRequest, previews the downloaded .xls
 * in a TbsReaderView next to the source image, and records or updates the result through DataDao;
 * the stored record path has the form image + "/#/" + table, with a trailing "/#/" for new
 * records.
 */
class TableDiscernActivity : StatusBarActivity() {

    private val binding by lazy { ActivityTableDiscernBinding.inflate(layoutInflater) }

    private val x5LoadingDialog by lazy { X5LoadDialog(this) }

    private val mContext by lazy { this }

    private val loadDialog by lazy { LoadingDialog(this) }

    /**
     * Created in initTbsFileView and used by displayFile, so it stays null until loadTable has
     * run; every use goes through a null-safe call.
     */
    private var mTbsReaderView: TbsReaderView? = null

    /**
     * Kept so onDestroy can cancel the loading coroutine, which also ends the polling loop in
     * saveTable at its next ensureActive.
     */
    private var loadJob: Job? = null

    //表格分析完成后是否需要更新本地数据
    private var isUpdateTable = false

    /**
     * Preference key for the one-time export hint; its stored value is one of the two strings
     * below or an empty string, see showAnimIv.
     */
    private val showExportExcelIKey = "showExportExcelIv"

    private val testFunctionValue = "testFunctionValue"

    private val alreadyShowEndValue = "alreadyShowEndValue"

    /**
     * Holds the label currently on changeContentTv, not the visible view: after a click sets it to
     * ShowImage, the table is the one shown and the button offers the image.
     */
    private var contentEnum = ContentEnum.ShowImage

    //小于0代表新建,否则是已有数据的id
    private var fileId: Long = -1

    //是否是从本地获取
    private var isUseLocal = false

    /**
     * For local records this first holds the whole stored "image/#/table" string and is cut down
     * to the image path by getLocalFile.
     */
    private var imagePath: String = ""

    //表格加载地址
    private var tableLoadAddress: String = ""

    //表格保存地址
    private var tableSavePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val bundle = intent.extras
        bundle?.let {
            // An absent extra keeps -1, which takes the new-record branch.
            fileId = bundle.getLong("id", -1)
        }
        if (fileId >= 0) {
            imagePath = intent.extras?.getString("filePath") ?: ""
            // Only the image segment before "/#/" is checked here; a missing table file is
            // regenerated later in getLocalFile.
            if (imagePath.isNotEmpty() && imageIsExits()) {
                isUseLocal = true
                loadTable()
            } else {
                RxToast.error("原文件不存在")
                finish()
            }
        } else {
            // New recognitions read the image from BaseApplication.ImagePath; if it is null,
            // loadTable is never called and nothing is loaded.
            BaseApplication.ImagePath?.let {
                imagePath = it
                loadTable()
            }
        }
    }

    /**
     * 分析并显示
     */
    private fun loadTable() {
        loadDialog.setTitleText(getString(R.string.load_table_wait))
        // The reader view must be added before the coroutine runs displayFile, which does nothing
        // while mTbsReaderView is null.
        initTbsFileView()
        setOnClickListener()
        // Runs on Main; saveTable and toastError switch threads themselves, so the steps run in
        // order: obtain the table, preview it, persist it, then the X5 check and hint once the
        // dialog is gone.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            loadDialog.show()
            if (isUseLocal) {
                getLocalFile(imagePath)
            } else {
                saveTable()
            }
            displayFile()
            saveToLocal()
            loadDialog.dismiss()
            checkX5()
            showAnimIv()
        }
    }

    /**
     *  一开始的动画提示
     */
    private fun showAnimIv() {
        val spUtil = SPUtil.getInstance()
        binding.run {
            // First visit: show the hint and mark it done. With testFunctionValue stored, the hint
            // shows and the value is cleared to "", so the next visit shows it once more and
            // stores alreadyShowEndValue; from then on it stays hidden.
            if (!spUtil.exists(showExportExcelIKey)) {
                tableOutIv.visibility = View.VISIBLE
                spUtil.putString(showExportExcelIKey, alreadyShowEndValue)
            } else {
                val value = spUtil.getString(showExportExcelIKey)
                if (value == testFunctionValue) {
                    spUtil.putString(showExportExcelIKey, "")
                }
                if (value.isEmpty()) {
                    spUtil.putString(showExportExcelIKey, alreadyShowEndValue)
                }
                if (value != alreadyShowEndValue) {
                    tableOutIv.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * X5内核不可用时弹出加载对话框,加载完成后重新预览
     */
    private fun checkX5() {
        // When X5 cannot be loaded, the dialog's first callback retries displayFile; the second
        // callback is empty.
        if (!QbSdk.canLoadX5(BaseApplication.getContext())) {
            x5LoadingDialog.showDialog({
                displayFile()
            }, {

            })
        }
    }

    private fun imageIsExits(): Boolean {
        // Splitting "img.jpg/#/t.xls" gives [img.jpg, t.xls]; without the separator list[0] is the
        // whole path.
        val list = imagePath.split("/#/")
        return if (list.isNotEmpty()) {
            CustomFileUtil.isFileExists(list[0])
        } else {
            false
        }
    }

    /**
     * 获取本地文件
     * @param localPath
     */
    private suspend fun getLocalFile(localPath: String) {
        // A new record stored as "a.jpg/#/b.xls/#/" splits into [a.jpg, b.xls, ""] and takes the
        // first branch; an updated record "a.jpg/#/b.xls" gives two parts, and a bare "a.jpg"
        // gives one.
        val list = localPath.split("/#/")
        if (list.size > 1) {
            imagePath = list[0]
            tableSavePath = list[1]
            // If the saved sheet is gone, the table is fetched again and isUpdateTable makes
            // saveToLocal rewrite the record with the new path.
            if (!CustomFileUtil.isFileExists(tableSavePath)) {
                isUpdateTable = true
                saveTable()
            }
        } else if (list.isNotEmpty()) {
            imagePath = list[0]
            isUpdateTable = true
            saveTable()
        } else {
            withContext(Dispatchers.Main) {
                RxToast.error("文件加载失败")
                loadDialog.dismiss()
                finish()
            }
        }
    }


    /**
     * 保存到本地
     */
    private fun saveToLocal() {
        // Local records are never inserted again; updateTable only writes when saveTable produced
        // a new sheet.
        if (isUseLocal) {
            LogUtils.d("本地加载,不保存")
            //更新到本地
            updateTable()
            return
        }
        if (tableSavePath.isNotEmpty() && imagePath.isNotEmpty()) {
            // A result without "/" is not taken as a file path, so no record is stored.
            if (!tableSavePath.contains("/")) {
                return
            }
            val dataDao = DataDao()
            val fileBean = DiscernFileBean()
            fileBean.fileName = "表格识别${TimeUtils.getSaveName()}"
            fileBean.createTime = TimeUtils.getSaveTime()
            // The trailing "/#/" yields an empty third segment when split in getLocalFile.
            fileBean.filePath = imagePath + "/#/" + tableSavePath + "/#/"
            // discernType comes from the shared CameraViewModel value and is null if none was set.
            val cameraTakeState: CameraTakeState? = CameraViewModel.cameraViewModel.value
            fileBean.discernType = cameraTakeState?.type
            fileBean.useType = "表格识别"
            dataDao.add(fileBean)
            LogUtils.d("保存表格成功")
        }
    }

    /**
     * 更新表格
     */
    private fun updateTable() {
        if (!isUpdateTable) {
            return
        }
        val dataDao = DataDao()
        val bean = dataDao.queryById(fileId)
        if (bean != null) {
            // Written without the trailing "/#/", which getLocalFile still reads as two segments.
            bean.filePath = imagePath + "/#/" + tableSavePath
            dataDao.update(bean)
        }
        LogUtils.d("更新表格成功")
    }

    private fun setOnClickListener() {
        binding.run {
            tableDiscernBack.setOnClickListener {
                finish()
            }
            tableEndTv.setOnClickListener {
                finish()
            }

            tableOutTv.setOnClickListener {
                // With an empty path nothing is shared, but the hint icon is hidden either way.
                if (tableSavePath.isNotEmpty()) {
                    ShareManage.getInstant().shareFile(
                        mContext, tableSavePath, "application/vnd.ms-excel"
                    )
                }
                tableOutIv.visibility = View.GONE
            }
            changeContentTv.setOnClickListener {
                // Each click swaps the label to the other entry and toggles visibility so that the
                // content shown is always the opposite of the label.
                if (contentEnum == ContentEnum.ShowTable) {
                    changeContentTv.text = ContentEnum.ShowImage.data
                    contentEnum = ContentEnum.ShowImage
                    binding.imageContent.visibility = View.GONE
                    binding.tableContent.visibility = View.VISIBLE
                } else if (contentEnum == ContentEnum.ShowImage) {
                    changeContentTv.text = ContentEnum.ShowTable.data
                    contentEnum = ContentEnum.ShowTable
                    binding.imageContent.visibility = View.VISIBLE
                    binding.tableContent.visibility = View.GONE
                }
            }
        }

    }

    /**
     * 初始化tbs文件预览视图
     */
    private fun initTbsFileView() {
        val callBack = object : TbsReaderView.ReaderCallback {
            // Reader actions are ignored.
            override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {

            }

        }
        mTbsReaderView = TbsReaderView(this, callBack)
        val params =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        binding.tableContent.addView(mTbsReaderView, params)
    }


    /**
     * 保存表格
     */
    private suspend fun saveTable() {
        withContext(Dispatchers.IO) {
            while (true) {
                ensureActive()
                // When the previous call answered "tableLoadNoEnd", the next call passes that
                // marker instead of the image path; the loop keeps calling until a different
                // answer arrives, and ensureActive lets cancellation end it.
                tableLoadAddress = if (tableLoadAddress == "tableLoadNoEnd") {
                    FormOcrRequest.getExcelLoadPath("tableLoadNoEnd")
                } else {
                    FormOcrRequest.getExcelLoadPath(imagePath)
                }
                // An empty answer is reported as a network error and leaves tableSavePath
                // unchanged, so displayFile and saveToLocal then work with the old or empty path.
                if (tableLoadAddress.isEmpty()) {
                    toastError("网络错误")
                    break
                } else if (tableLoadAddress.isNotEmpty()) {
                    if (tableLoadAddress == "tableLoadNoEnd") {
                        tableLoadAddress = "tableLoadNoEnd"
                    } else {
                        LogUtils.showLog("表格保存中，下载地址：$tableLoadAddress")
                        val saveExcelFileName = "表格识别${TimeUtils.getSaveName()}.xls"
                        tableSavePath =
                            FormOcrRequest.downLoadByUrl(tableLoadAddress, saveExcelFileName, DocumentManage.fileSavePath)
                        // The download result counts as a file only if it contains "/"; in either
                        // case the loop ends after this one download attempt.
                        if (tableSavePath.isNotEmpty() && tableSavePath.contains("/")) {
                            val discernImagePath = BaseApplication.getDiscernPath()
                            // Images still in the discern directory are moved to
                            // DocumentManage.imageSavePath and imagePath is rebuilt from that
                            // directory plus the name from getFileName, so the stored record
                            // points at the moved file.
                            if (imagePath.contains(discernImagePath)) {
                                DocumentManage.fileMove(discernImagePath, DocumentManage.imageSavePath)
                                imagePath = DocumentManage.imageSavePath + "/" +
                                        CustomFileUtil.getFileName(imagePath, ".jpg")
                            }
                            LogUtils.showLog("表格下载成功:$imagePath")
                        }
                        break
                    }
                } else {
                    toastError("服务器错误,请稍后重试")
                    break
                }
            }
        }


    }


    /**
     * Lets IO-side code in saveTable show a toast on the main thread.
     */
    private suspend fun toastError(msg: String) {
        withContext(Dispatchers.Main) {
            RxToast.error(msg)
        }
    }

    private fun displayFile() {
        val bundle = Bundle()
        // Both keys point at the same downloaded sheet.
        bundle.putString("filePath", tableSavePath)
        bundle.putString("tempPath", tableSavePath)

        mTbsReaderView?.let {
            // The sheet is opened only if preOpen accepts the "xls" type; otherwise the error text
            // shows, the toggle becomes invisible but keeps its space, and the source image is not
            // loaded.
            val backResult = it.preOpen("xls", false)
            if (backResult) {
                it.openFile(bundle)
                binding.tablePreviewErrorTv.visibility = View.GONE
                binding.changeContentTv.visibility = View.VISIBLE
                BitmapLoadUtil.loadBitmap(it.context, imagePath, binding.imageContent)
            } else {
                binding.tablePreviewErrorTv.visibility = View.VISIBLE
                binding.changeContentTv.visibility = View.INVISIBLE
            }
            LogUtils.showLog("表格预览结果: $backResult")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the loading coroutine if it is still running.
        loadJob?.cancel()

        x5LoadingDialog.onDestroy()

        // Stops the reader created in initTbsFileView, if loadTable ever ran.
        mTbsReaderView?.onStop()
    }

    /**
     * data is the button label for each state, as set by the click handler on changeContentTv.
     */
    enum class ContentEnum(var data: String) {
        ShowImage("显示图片"), ShowTable("显示表格")
    }


}
