/*
 * Manages scanned-document records kept in DataDao, where each record's filePath holds one or more
 * image paths joined by "/#/", normally with a trailing separator. Listing filters records by the
 * folder of their first path. Delete removes the record first and then removes only the files that
 * no other record still references. Merge writes a new record that reuses the images of several
 * records. Move relocates the files and rewrites paths both in the moved records and in any other
 * records that share those files. Save, move and export run in GlobalScope on IO and show
 * loadDialog until the work ends on Main.
 */
package com.valrobex.scanner.activity

import android.content.Context
import android.graphics.BitmapFactory
import com.tamsiree.rxtool.RxFileTool
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.bean.PreViewBean
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.manage.PDFCreateManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.GalleryFileSaver
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TimeUtils
import com.valrobex.scanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//目录管理
class DocumentEditControl(val mContext: Context) : IDocumentEditControl {

    /**
     * Catch-all folder name: records whose first path is outside BaseApplication.getDiscernPath()
     * are listed only under this name.
     */
    private var homeDir = "discern_image"


    //数据库管理
    internal val dataDao: DataDao by lazy {
        DataDao()
    }

    //加载框
    internal val loadDialog: LoadingDialog by lazy {
        LoadingDialog(mContext)
    }

    /**
     * The same list instance is cleared and refilled by each onLocalData call, so an earlier
     * result held by a caller changes with it.
     */
    private val dataList = ArrayList<DiscernFileBean>()
    //查询本地数据情况
    override fun onLocalData(directoryName: String): ArrayList<DiscernFileBean>{
        //查询全部数据
        val arrayList = dataDao.queryAll()

        dataList.clear()
        arrayList.forEach {
            val path = it.filePath
            val split = path.split("/#/")
            // Only the first path segment decides which folder a record belongs to.
            if (CustomFileUtil.getEndDirName(split[0]) == directoryName ||
                    (!(split[0]).contains(BaseApplication.getDiscernPath()) && directoryName == homeDir)) {
                dataList.add(it)
            }
        }
        return dataList
    }

    //校验是否可以删除
    private fun checkDeletePath(deletePath: String): Boolean {
        // A true return means "keep the file". Paths outside "discern_image" are always kept, so
        // external files are never deleted here.
        if (!deletePath.contains("discern_image")) {
            LogUtils.showLog("保留外部文件>>$deletePath")
            return true
        }
        // Runs after the record is already deleted from the database, so a file is kept only if
        // some other record still points to it.
        dataDao.queryAll().forEach {
            val path = it.filePath
            val split = path.split("/#/")
            split.forEach {
                // Matching uses exact string equality, so a reference to the same file written
                // differently does not count.
                if (it.isNotEmpty() && it == deletePath) {
                    return true
                }
            }
        }
        return false
    }


    //删除数据
    override fun onDeleteData(data: DiscernFileBean): Boolean {
        // The record is deleted before its paths are checked, so checkDeletePath sees only other
        // records. With the order reversed, each file would find its own record and be kept.
        val deleteById = dataDao.deleteById(data.id)
        val path = data.filePath
        // A trailing separator gives an empty last segment, e.g. "a.jpg/#/b.jpg/#/" splits to
        // [a.jpg, b.jpg, ""], so empty segments are skipped.
        val split = path.split("/#/")
        split.forEach {
            if (it.isNotEmpty()) {
                //校验是否可以删除
                if (checkDeletePath(it)) {
                    LogUtils.showLog("本地文件保留>>$it")
                } else {
                    CustomFileUtil.deleteFile(it)
                    LogUtils.showLog("本地文件删除>>$it")
                }
            }
        }
        return deleteById
    }

    //数据合并
    override fun onHeBingData(fileList: ArrayList<DiscernFileBean>): Boolean {
        // Fewer than two records return false without writing anything.
        if (fileList.isEmpty()) {
            return false
        }
        //合并条数不能小于两条
        if (fileList.size < 2) {
            return false
        }
        //合并文件路径
        val stringBuilder = StringBuilder()
        fileList.forEach {
            // Paths are concatenated with no separator between records, so each filePath must
            // already end with "/#/" for the split below to keep the paths apart.
            stringBuilder.append(it.filePath)
        }
        val allPath = StringBuilder()
        stringBuilder.toString().split("/#/").forEach {
            // Only segments accepted by MConstant.isImage are kept, each followed by "/#/", which
            // keeps the trailing-separator format.
            if (MConstant.isImage(it)) {
                allPath.append(it)
                allPath.append("/#/")
            }
        }
        // The source records stay in place and share their files with the new record, which is why
        // deletion checks other records.
        val bean = DiscernFileBean()
        bean.fileName = "文件合并" + TimeUtils.getSaveName()
        bean.filePath = allPath.toString()
        bean.createTime = TimeUtils.getSaveTime()
        bean.useType = "文件扫描"
        bean.discernType = CameraTakeState.DuoZhangTake.type
        LogUtils.showLog("合并路径：$allPath")
        return dataDao.add(bean)
    }


    //数据移动
    override fun onMoveData(
        fileList: ArrayList<DiscernFileBean>,
        mbDir: String,
        onResultCallBack: IDocumentEditControl.ResultCallBack
    ) {
        loadDialog.show()
        GlobalScope.launch(Dispatchers.IO) {
            val movedPaths = HashMap<String, String>()
            fileList.forEach { discern ->
                val filePath = discern.filePath
                val pathList = filePath.split("/#/")
                val buffer = StringBuffer()
                pathList.forEach { path ->
                    if (path.isNotEmpty()) {
                        val fileName = RxFileTool.getFileName(path)
                        val toFile = mbDir + "/" + fileName
                        val moveFile = RxFileTool.moveFile(path, toFile)
                        // A segment that fails to move is left out of the new path. For "a/#/b/#/"
                        // where only a moves, filePath becomes "mbDir/a/#/". If nothing moves, the
                        // record is not updated.
                        if (moveFile) {
                            buffer.append(toFile)
                            buffer.append("/#/")
                            // Maps each old path to its new one for onUpdateSharedPaths.
                            movedPaths[path] = toFile
                        }
                    }
                }
                if (buffer.toString().isNotEmpty()){
                    discern.filePath = buffer.toString()
                    dataDao.update(discern)
                    LogUtils.showLog("修改数据库Path = $buffer")
                }
            }
            // Runs after every move so movedPaths is complete. Records in fileList are skipped
            // there because they were already updated above.
            onUpdateSharedPaths(fileList, movedPaths)
            withContext(Dispatchers.Main){
                onResultCallBack.onResultCallBack()
                loadDialog.dismiss()
            }
        }
    }

    // Points other records that share moved files at the new paths.
    private fun onUpdateSharedPaths(fileList: ArrayList<DiscernFileBean>, movedPaths: Map<String, String>) {
        val movedIds = fileList.map { it.id }
        dataDao.queryAll().forEach { other ->
            if (!movedIds.contains(other.id)) {
                val segments = other.filePath.split("/#/")
                if (segments.any { movedPaths.containsKey(it) }) {
                    // Unmoved and empty segments are kept as they are, so a trailing "/#/"
                    // survives the rewrite.
                    other.filePath = segments.joinToString("/#/") { movedPaths[it] ?: it }
                    dataDao.update(other)
                }
            }
        }
    }

    //保存数据
    override fun onSaveData(fileList: ArrayList<DiscernFileBean>) {
        loadDialog.show()
        GlobalScope.launch(Dispatchers.IO){
            fileList.forEach { discern ->
                val filePath = discern.filePath
                filePath.split("/#/").forEach {
                    // BitmapFactory returns null for empty or undecodable segments, so those are
                    // skipped. Each decoded bitmap is recycled right after saving.
                    val decodeFile = BitmapFactory.decodeFile(it)
                    if (decodeFile != null) {
                        //保存的图片名字
                        val fileName = CustomFileUtil.getFileName(it)
                        GalleryFileSaver.saveBitmapToGallery(
                            BaseApplication.getContext(),
                            "$fileName.jpg", decodeFile
                        )
                        decodeFile.recycle()
                    }
                }
            }
            withContext(Dispatchers.Main){
                loadDialog.dismiss()
                RxToast.success(mContext.getString(R.string.save_image_to_map))
            }
        }
    }

    // 导出文件
    override fun onExportData(fileList: ArrayList<DiscernFileBean>) {
        if (fileList.isEmpty()){
            return
        }
        loadDialog.show()
        GlobalScope.launch(Dispatchers.IO) {
            val previewAdapter = ArrayList<PreViewBean>()
            fileList.forEach {
                val filePath = it.filePath
                filePath.split("/#/").forEach {
                    if (it.isNotEmpty()){
                        previewAdapter.add(PreViewBean(it))
                    }
                }
            }
            // The PDF takes the first record's fileName and holds the images of all records in
            // list order. An empty returned path is treated as failure.
            val mPdfPath = PDFCreateManage
                .getInstant(fileList[0].fileName)
                .addMoreImageToPDF(previewAdapter)
            if (mPdfPath.isNotEmpty()) {
                // Sharing is called from the IO coroutine. The dialog is dismissed on Main after
                // either branch.
                ShareManage.getInstant().sharePDFFile(mContext, mPdfPath)
            }
            else {
                withContext(Dispatchers.Main){RxToast.error("导出失败，文件不存在")}
            }
            withContext(Dispatchers.Main){loadDialog.dismiss()}
        }
    }

}
