/*
 * Shows the scanned-document records stored through DataDao as a list, filtered to one directory
 * at a time, with folder entries placed ahead of the records. directoryName and dirPath together
 * name the directory being shown. loadLocalData rebuilds documentList from them, and callers then
 * notify the adapter, which was built over that same list. Tapping a folder switches both fields
 * and reloads. The back icon, and a result code of 4 from the edit screen, reset them to the home
 * directory. Tapping a record opens a screen chosen by its useType, passing the record's id, name
 * and path in a bundle.
 */
package com.valrobex.scanner.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cx.conversion.activity.FileScannerActivity
import com.cx.conversion.activity.PapersScannerActivity
import com.cx.discern.activity.TableDiscernActivity
import com.cx.discern.activity.WordDiscernActivity
import com.cx.tool.activity.EnhanceResultActivity
import com.cx.tool.activity.ImageBeWordActivity
import com.tamsiree.rxtool.RxAnimationTool
import com.tamsiree.rxtool.RxFileTool
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.clickStatistics
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.FileEditDialog
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.scanner.activity.DocumentEditActivity
import com.valrobex.scanner.databinding.FragmentDocumentBinding
import com.valrobex.scanner.ui.adapt.FileListAdapter

class DocumentFragment : BaseFragment<FragmentDocumentBinding>() {
    private var documentAdapter: FileListAdapter? = null
    /**
     * Shared by reference with FileListAdapter in setAdapt, so every change here must be followed
     * by a notify call for the RecyclerView to match.
     */
    internal val documentList = ArrayList<DiscernFileBean>()
    private var isLiveFile = true//判断列表是否有数据
    /**
     * Compared against the end directory name of each record's path in loadLocalData. It starts
     * equal to homeDir, and only folder taps and backHomeDir change it.
     */
    private var directoryName = "discern_image"
    private val homeDir = "discern_image"//默认主文件名
    /**
     * Passed to DocumentManage.getAllDirectory and to the edit screen. Folder taps and backHomeDir
     * change it together with directoryName.
     */
    internal var dirPath = DocumentManage.imageSavePath
    private val dataDao: DataDao by lazy {
        DataDao()
    }

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentDocumentBinding {
        return FragmentDocumentBinding.inflate(inflater, container, false)
    }

    /**
     * The reload happens only when DataDao.runDB is set. The flag is cleared afterwards, so later
     * resumes skip the query until something sets it again.
     */
    override fun onResume() {
        super.onResume()
        if (DataDao.runDB) {
            loadLocalData()
            documentAdapter?.notifyDataSetChanged()
            DataDao.runDB = false
            LogUtils.showLog("数据库改变，自动刷新文档界面")
        }
    }

    /**
     * The list is cleared and the adapter notified before the query, so the adapter sees an empty
     * list while it is refilled.
     */
    internal fun loadLocalData() {
        documentList.clear()
        documentAdapter?.notifyDataSetChanged()
        // The same query result is used twice: once to pick this directory's records and once to
        // count the records in each folder.
        val fileBeanList = dataDao.queryAll() as ArrayList<DiscernFileBean>
        // A record is kept when its directory's end name equals directoryName. While the home
        // directory is shown, it is also kept when its directory does not contain
        // BaseApplication.getDiscernPath().
        for (discernBean in fileBeanList) {
            // Text before the first "/#/" is taken as the record's directory; for "a/#/b" the
            // split gives ["a", "b"] and strs[0] is "a".
            val strs = discernBean.filePath.split("/#/")
            //判断当前目录是否是相同
            if (CustomFileUtil.getEndDirName(strs[0]) == directoryName) {
                documentList.add(discernBean)
            } else if (!strs[0].contains(BaseApplication.getDiscernPath()) && (directoryName == homeDir)) {
                //判断当前目录是主目录，并且fileBeanList数据集没有此标识
                documentList.add(discernBean)
            }
        }

        // Measured before folder entries are added, so it counts only document records; the edit
        // and sort buttons rely on this.
        isLiveFile = documentList.size > 0

        //3 DscernFileBean实体，存放fileName和filePath和数量
        val allDirectory = DocumentManage.getAllDirectory(dirPath)
        // Each entry from getAllDirectory is split on "/#/" into a name and a path. The folder's
        // count is the number of all queried records whose directory end name equals that name,
        // whichever directory is shown.
        for (i in allDirectory.indices) {
            val names = allDirectory[i].split("/#/")
            var size = 0 //获取文件夹下的文件数
            for (discernBean in fileBeanList) {
                val strs = discernBean.filePath.split("/#/")
                if (CustomFileUtil.getEndDirName(strs[0]) == names[0]) {
                    size++
                }
            }
            // Inserting at index i puts folders at the front in getAllDirectory order, ahead of
            // the records; records [R1, R2] and two folders give [D0, D1, R1, R2].
            val discernFileBean = DiscernFileBean()
            discernFileBean.fileName = names[0]
            // lineHe holds the count as text; onItemClick parses it back and refuses to open a
            // folder whose count is 0.
            discernFileBean.lineHe = size.toString()
            discernFileBean.filePath = names[1]
            discernFileBean.discernType = "dir"
            //展示home目录下的所有文件
            documentList.add(i, discernFileBean)
        }
        // The empty placeholder shows only when there are neither records nor folders.
        binding.fileNullL.visibility = if (documentList.size > 0) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLocalData()
        // Without READ_EXTERNAL_STORAGE the click only requests it, with request code 1, and opens
        // no dialog, so the user must tap again after granting.
        binding.createDirBtn.setOnClickListener {
            clickStatistics("11000_file_new_folder")
            //创建文件夹
            if (ActivityCompat.checkSelfPermission(
                    BaseApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
               requestPermissions(
                     arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1
                 )
            } else {
                // The home save directory is created if absent, and then the dialog makes the new
                // folder under dirPath.
                RxFileTool.createOrExistsDir(DocumentManage.imageSavePath)
                // The dialog's callback puts the new folder at the top and hides the placeholder
                // without reloading from storage.
                FileEditDialog(requireContext(), { discernFileBean: DiscernFileBean ->
                    documentList.add(0, discernFileBean)
                    binding.fileNullL.visibility = View.GONE
                    documentAdapter?.notifyDataSetChanged()
                }).newDir(dirPath)
            }
        }
        //编辑
        binding.documentEdit.setOnClickListener {
            clickStatistics("11001_file_edit")
            // isLiveFile is false when the current directory has no records, even if folders are
            // listed.
            if (!isLiveFile) {
                RxToast.showToast("当前目录没有保存的文档")
                return@setOnClickListener
            }
            // Launched with stateCode so that onActivityResult can recognise the return.
            startActivityForResult(Intent(context,
                DocumentEditActivity::class.java).apply {
                putExtra("FileNameKey", directoryName)
                putExtra("FilePathKey", dirPath)
            }, stateCode)
        }

        /** 列表排序 */
        val loadingDialog = LoadingDialog(requireContext())
        binding.documentChangeBtn.setOnClickListener {
            // The isLiveFile check blocks sorting when only folders are listed; size > 1 already
            // implies the list is non-empty.
            if (documentList.isNotEmpty() && documentList.size > 1 && isLiveFile) {
                loadingDialog.show()
                // The reversal runs 800 ms later on the application handler, with the loading
                // dialog shown for that time.
                BaseApplication.getHandler().postDelayed({
                    reverse()
                    loadingDialog.dismiss()
                }, 800L)
            } else {
                RxToast.showToast("当前列表文件数量少于等于1条，无需排序哦")
            }
        }
        /** 回退主目录文件夹 */
        binding.backHomeIv.setOnClickListener {
            // backHomeDir does not reload the list itself, so the reload and notify follow here.
            backHomeDir()
            loadLocalData()
            documentAdapter?.notifyDataSetChanged()
            RxAnimationTool.zoomIn(binding.backHomeIv, 0f, 100f)
            // The icon is hidden 300 ms after the zoom-in animation starts.
            BaseApplication.getHandler().postDelayed({
                binding.backHomeIv.visibility = View.INVISIBLE
            }, 300)
        }
        setAdapt()
    }

    /** 返回主目录
     * @param isBack 是否执行UI修改
     * */
    fun backHomeDir(isBack: Boolean = false) {
        // Nothing changes when the home directory is already shown; when isBack is true the back
        // icon is also hidden. The list is not reloaded here.
        if (directoryName != homeDir) {
            directoryName = homeDir
            dirPath = DocumentManage.imageSavePath
            if (isBack) {
                binding.backHomeIv.visibility = View.INVISIBLE
            }
            LogUtils.showLog("返回主文件夹----")
        }
    }

    /** 反序 */
    internal fun reverse() {
        // Example: [D1, D2, F1, F2, F3] gives [F3, F2, F1] after the first loop; D1 and D2 are
        // then each inserted at index 0, ending as [D2, D1, F3, F2, F1].
        val newFiles = ArrayList<DiscernFileBean>()
        //反序数组
        for (i in documentList.size - 1 downTo 0) {
            if (documentList[i].discernType != "dir") {
                newFiles.add(documentList[i])
            }
        }
        //目录不反序
        for (discernFileBean in documentList) {
            if (discernFileBean.discernType == "dir") {
                newFiles.add(0, discernFileBean)
            }
        }
        documentList.clear()
        documentAdapter?.notifyDataSetChanged()
        documentList.addAll(newFiles)
        documentAdapter?.notifyDataSetChanged()
    }

    /**
     * Request code shared by the edit button and the long press; onActivityResult matches results
     * against it.
     */
    private var stateCode = 1
    private fun setAdapt() {
        documentAdapter = FileListAdapter(documentList)
        binding.fileListRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = documentAdapter
            isNestedScrollingEnabled = false
            //显示完整列表
            setFocusable(false)
        }
        documentAdapter?.setOnItemClickListener(object :
             FileListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Nothing happens when the fragment has no context.
                context?.let { context ->
                    clickStatistics("11002_file_content")
                    //展示的要是文件夹类型 vs 使用内部类型
                    documentList[position].let {
                        when (it.discernType) {
                            "dir" -> {
                                // For folder entries, lineHe is the record count set in
                                // loadLocalData; a count of 0 or less shows a toast and stays in
                                // the current directory.
                                if (it.lineHe.toInt() <= 0) {
                                    RxToast.showToast("该目录下没有文件哦");
                                    return
                                }
                                // Entering a folder replaces both dirPath and directoryName, then
                                // reloads and shows the back icon.
                                dirPath = it.filePath
                                directoryName = it.fileName
                                loadLocalData()
                                documentAdapter?.notifyDataSetChanged()
                                RxAnimationTool.zoomOut(binding.backHomeIv, 0.5f)
                                binding.backHomeIv.visibility = View.VISIBLE
                                LogUtils.showLog("刷新目录")
                            }
                            else -> {
                                val intent = Intent()
                                intent.putExtra("localLoad", "KEY")
                                val bundle = Bundle()
                                bundle.putLong("id", it.id)
                                bundle.putString("fileName", it.fileName) //增加标题
                                bundle.putString("filePath", it.filePath)
                                LogUtils.showLog("putString：${it.filePath}")
                                // For the three capture types, the shared CameraViewModel value is
                                // set before the screen opens; other discernType values leave it
                                // unchanged.
                                when (it.discernType) {
                                    CameraTakeState.DuoZhangTake.type -> {
                                        CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
                                    }
                                    CameraTakeState.DanZhangTake.type -> {
                                        CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
                                    }
                                    CameraTakeState.ShouXieTake.type -> {
                                        CameraViewModel.changeValue(CameraTakeState.ShouXieTake)
                                    }
                                }
                                // useType picks the target class; only the text-recognition case
                                // also passes discernData and lineHe.
                                when (it.useType) {
                                    "图片转Word" -> { // 图片转换word
                                        intent.setClass(context, ImageBeWordActivity::class.java)
                                    }
                                    "文件扫描" -> {  //文件扫描
                                        intent.setClass(context, FileScannerActivity::class.java)
                                    }
                                    "文字识别" -> { // 文字识别
                                        intent.setClass(context, WordDiscernActivity::class.java)
                                        bundle.putString(
                                            "fileData", documentList[position].discernData
                                        )
                                        bundle.putString("lineHe", documentList[position].lineHe)
                                    }
                                    "表格识别" -> { // 表格识别
                                        intent.setClass(context, TableDiscernActivity::class.java)
                                    }
                                    "证件扫描" -> { // 证件扫描
                                    }
                                    "老照片修复" -> { //老照片修复
                                        intent.setClass(
                                            context, EnhanceResultActivity::class.java
                                        ).putExtra(
                                            "EnhanceResultKey", "LOCAL"
                                        )
                                    }
                                }
                                when {
                                    // Any useType containing this text opens PapersScannerActivity
                                    // and passes useType as the papers type. This includes the
                                    // exact value whose branch above is empty.
                                    it.useType.contains("证件扫描") -> {
                                        intent.setClass(context, PapersScannerActivity::class.java)
                                        bundle.putString(
                                            "PapersTypeKey", documentList[position].useType
                                        )
                                    }
                                }
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }

            // Opens the same edit screen as the edit button, but without the isLiveFile check.
            override fun onLongItemClick() {
                startActivityForResult(Intent(context,
                    DocumentEditActivity::class.java).apply {
                    putExtra("FileNameKey", directoryName)
                    putExtra("FilePathKey", dirPath)
                }, stateCode)

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 4 from a request made with stateCode resets to home. backHomeDir(true)
        // hides the back icon but does not rebuild the list; that happens in onResume, and only
        // when DataDao.runDB is set.
        if (requestCode == stateCode && resultCode == 4) {
            backHomeDir(true)
        }
    }
}
