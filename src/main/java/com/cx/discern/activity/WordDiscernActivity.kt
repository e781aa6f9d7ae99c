/*
 * Shows OCR results for photos taken in one of three modes: single page, handwriting, or a batch
 * of pages. It can also reopen a saved record. The activity reads image paths from BaseApplication
 * or from intent extras. It starts recognition on CameraThreadPool and gets text back through the
 * WordDiscernListener registered on the shared DiscernModule. CameraViewModel's current
 * CameraTakeState decides both which recognition runs and how each callback updates the screen. A
 * ViewPager of CropViews built from mViewList shows the images. A scroll view holds the text, and
 * a guideline animation can swap the split between image and text for full-screen text. Saving
 * writes a DiscernFileBean, moves the image files, then opens SaveSucceedActivity.
 */
package com.cx.discern.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.baidu.ocr.sdk.model.IDCardResult
import com.cx.discern.R
import com.cx.discern.bean.DiscernResultBean
import com.cx.discern.databinding.ActivityWordDiscernBinding
import com.cx.discern.module.DiscernModule
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.SaveSucceedActivity
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.adapt.MyViewAdapter
import com.valrobex.base.anim.BaseAnimTool
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.base.dialog.ContentSavaDialog
import com.valrobex.base.dialog.FileEditDialog
import com.valrobex.base.dialog.FileShareDialog
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.TextCopyManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.util.camera.CameraThreadPool
import com.valrobex.base.view.camera.CropView
import com.valrobex.base.viewmodel.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordDiscernActivity : StatusBarActivity(), View.OnClickListener {
    companion object {
        /**
         * Key passed to CustomFileUtil.isFirstInto to decide whether the one-time hint view is
         * shown after a result arrives.
         */
        const val FisrtWordDisState = "FisrtWordDisState"
    }

    private val binding: ActivityWordDiscernBinding by lazy { ActivityWordDiscernBinding.inflate(layoutInflater) }
    /**
     * Flips on each press of bottom button 4, choosing whether the current item's feiD or nFeiD
     * text goes into the editor next.
     */
    private var isFenD = false
    private var viewAdapter: MyViewAdapter? = null
    private var wordDiscernLanguage: String? = null
    /**
     * Pager pages keyed by image index; setViewAdapt wraps this same array, so entries added
     * before the adapter is rebuilt appear as pages.
     */
    private val mViewList = SparseArray<View>()
    /**
     * Assigned in initView before either showDataUi or setDiscernObserve reads it; showDataUi and
     * initLocalData then replace or refill it.
     */
    private lateinit var duoZhangPathList: ArrayList<String>
    internal var danZhangImagePath: String? = null
    /**
     * Index of the page the pager last reported as selected; drives the "n / total" counter.
     */
    internal var nowPage = 0
    /**
     * True while the text is full-screen. The toggle button then shows portText, and runCoroutines
     * shrinks the image side.
     */
    private var isFull: Boolean = false
    /**
     * Set only when a saved record is displayed. Back then finishes without the save dialog, the
     * slide animation in showText is skipped and saving is ignored.
     */
    private var isLocationShow = false
    private val fullText = "文本全屏"
    private val portText = "显示图片"
    /**
     * Every recognition call, per-page value and the result listener go through this one module
     * instance.
     */
    private val wordDiscernModule:DiscernModule by lazy {  DiscernModule.getDiscernInstant() }
    private val loadDialog: LoadingDialog by lazy {  LoadingDialog(this)}
    private val shareDialog:FileShareDialog by lazy {
        FileShareDialog(this, FileShareDialog.ShareMode.ModeAllFile)
    }
    /**
     * Closes the activity from inside the dialog's callback; the callback returns false.
     */
    private val contentSavaDialog:ContentSavaDialog by lazy {
        ContentSavaDialog(this) {
            finish()
            false
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.discernTextFull.setOnClickListener(this)
        binding.apply {
            wordDiscernBack.setOnClickListener(this@WordDiscernActivity)
            discernFileName.setOnClickListener(this@WordDiscernActivity)
            editWan.setOnClickListener(this@WordDiscernActivity)
            layoutBottom.apply {
                wordDiscernBottomBtn1.setOnClickListener(this@WordDiscernActivity)
                wordDiscernBottomBtn2.setOnClickListener(this@WordDiscernActivity)
                wordDiscernBottomBtn3.setOnClickListener(this@WordDiscernActivity)
                wordDiscernBottomBtn4.setOnClickListener(this@WordDiscernActivity)
                wordDiscernBottomBtn5.setOnClickListener(this@WordDiscernActivity)
                wordDiscernBottomBtn6.setOnClickListener(this@WordDiscernActivity)
            }
            layoutMorePage.apply {
                word2DiscernBottomBtn3.setOnClickListener(this@WordDiscernActivity)
                word2DiscernBottomBtn6.setOnClickListener(this@WordDiscernActivity)
            }
        }
        // Language extra is forwarded to recognizeAccurateBasic for single-page and batch
        // recognition.
        wordDiscernLanguage = intent.getStringExtra("LanguageTypeKey")
        danZhangImagePath = BaseApplication.ImagePath
        duoZhangPathList = BaseApplication.getMoreImagePathList() as ArrayList<String>
        // Any non-null "localLoad" extra takes the saved-record path; otherwise recognition starts
        // from the images BaseApplication holds.
        if (intent.getStringExtra("localLoad") != null) {
            showDataUi()
            LogUtils.showLog("加载本地数据")
        } else setDiscernObserve()

    }

    /**
     * A later call with the same index replaces the earlier view. A missing file shows an error
     * toast and finishes the activity instead of adding a page.
     */
    private fun addViewListItem(path: String, index: Int) {
        if (CustomFileUtil.isFileExists(path)) {
            val cropView = CropView(this)
            cropView.setFilePath(path)
            mViewList.put(index, cropView)
        } else {
            RxToast.error("检测到本地文件已删除")
            finish()
        }
    }

    /**
     * A record with image paths but no "fileData" is recognized again as a batch. Any other record
     * is shown as stored, and the recognition buttons are hidden.
     */
    private fun showDataUi() {
        val bundle = intent.extras
        val fileName = bundle?.getString("fileName")
        val fileData = bundle?.getString("fileData")
        // Paths are stored joined by "/#/", so "a.jpg/#/b.jpg/#/" splits into "a.jpg", "b.jpg" and
        // a trailing "", and empty parts are dropped below.
        val imagePathList = bundle?.getString("filePath")?.split("/#/")
        if (null == fileData && null != imagePathList) {
            duoZhangPathList = ArrayList()
            for (s in imagePathList) {
                if (s.isNotEmpty()) duoZhangPathList.add(s)
            }
            danZhangImagePath = imagePathList[0]
            // The state is set before setDiscernObserve subscribes, so the new observer receives
            // DuoZhangTake and runs the batch branch on this rebuilt list.
            CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
            setDiscernObserve()
            return
        }
        isLocationShow = true
        initLocalData(fileName, imagePathList, fileData)
        // In record mode this observer only adjusts the layout to the stored mode; it starts no
        // recognition.
        CameraViewModel.cameraViewModel.observe(this) { takeState ->
            when (takeState) {
                CameraTakeState.DuoZhangTake -> {
                    binding.discernYdyTextView.visibility = View.VISIBLE
                    binding.layoutMorePage.layoutMorePageBtn.visibility = View.VISIBLE
                    binding.layoutBottom.layoutBottomBtn.visibility = View.GONE
                    if (imagePathList != null) {
                        binding.discernYdyTextView.text = "${nowPage + 1} / ${imagePathList.size - 1}"
                    }
                    setViewPageObserve()
                }
                CameraTakeState.ShouXieTake -> binding.layoutBottom.wordDiscernBottomBtn2.visibility = View.GONE
                else -> {
                }
            }
        }
        binding.apply {
            discernFileName.text = fileName
            discernText.setText(fileData)
        }
        // Runs after initLocalData has filled mViewList, so the adapter starts with every stored
        // page.
        setViewAdapt()
        binding.layoutBottom.apply {
            wordDiscernBottomBtn4.visibility = View.GONE
            wordDiscernBottomBtn5.visibility = View.GONE
        }
        binding.editWan.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun initLocalData(fileName: String?, imagePathList: List<String>?, fileData: String?) {
        val lineHeList = intent.extras?.getString("lineHe")?.split("/#/")
        val discernDataList = ArrayList<DiscernResultBean>()
        duoZhangPathList.clear()
        if (!imagePathList.isNullOrEmpty()) {
            for (i in imagePathList.indices) {
                if (!TextUtils.isEmpty(imagePathList[i])) {
                    val path = imagePathList[i]
                    val resultBean = DiscernResultBean(path, fileName)
                    addViewListItem(path, i)
                    if (fileData != null) {
                        // Every item gets the same full stored text as feiD, because a record
                        // keeps one combined text rather than one per page.
                        resultBean.feiD = fileData
                    }
                    if (lineHeList != null && !TextUtils.isEmpty(lineHeList[i])) {
                        resultBean.lineHe = lineHeList[i].toInt()
                    }
                    discernDataList.add(resultBean)
                    duoZhangPathList.add(path)
                }
            }
            // The first stored image becomes the current single-page path both here and in
            // BaseApplication before the item list is handed to the module.
            val imagePath = imagePathList[0]
            BaseApplication.setImagePath(imagePath)
            danZhangImagePath = imagePath
            wordDiscernModule.setDataList(discernDataList)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDiscernObserve() {
        // Re-posting the current state makes the observer below fire again, which reruns
        // recognition for that mode.
        binding.resetDis.setOnClickListener { CameraViewModel.cameraViewModel.value?.let { it1 -> CameraViewModel.changeValue(it1) } }
        CameraViewModel.cameraViewModel.observe(this) { takeState: CameraTakeState? ->
            if (activityIsFinishing()) return@observe
            when (takeState) {
                CameraTakeState.DanZhangTake, CameraTakeState.ShouXieTake -> {
                    // True for handwriting. This selects getRecognizeHandwriting over
                    // recognizeAccurateBasic and hides the handwriting button, since the image was
                    // already read that way.
                    val zhangType = takeState == CameraTakeState.ShouXieTake
                    loadDialog.show()
                    binding.decelerateView.start()
                    if (zhangType) binding.layoutBottom.wordDiscernBottomBtn2.visibility = View.GONE
                    danZhangImagePath?.let {
                        // The page is added before the background call, so the image is ready when
                        // the adapter is rebuilt on the main thread.
                        addViewListItem(it, 0)
                        CameraThreadPool.execute {
                            if (zhangType) {
                                wordDiscernModule.getRecognizeHandwriting(it)
                            } else {
                                wordDiscernModule.recognizeAccurateBasic(it, wordDiscernLanguage)
                            }
                            // Views are only touched back on the main looper. The finishing check
                            // drops the update if the screen was closed while recognition ran.
                            BaseApplication.getHandler().post {
                                if (activityIsFinishing()) return@post
                                setViewAdapt()
                                binding.discernFileName.text =
                                    CustomFileUtil.getFileName(it)
                                loadDialog.dismiss()
                            }
                        }
                    }
                }
                CameraTakeState.DuoZhangTake -> {
                    loadDialog.show()
                    binding.discernYdyTextView.visibility = View.VISIBLE
                    binding.layoutMorePage.layoutMorePageBtn.visibility = View.VISIBLE
                    binding.layoutBottom.layoutBottomBtn.visibility = View.GONE
                    // With no batch paths nothing is recognized; the batch layout and loading
                    // dialog have already been shown by this point.
                    if (duoZhangPathList.isEmpty()) return@observe
                    val imagePath = duoZhangPathList[0]
                    binding.discernFileName.text = CustomFileUtil.getFileName(imagePath)
                    setViewPageObserve()
                    // All pages are added up front so the pager shows every image while
                    // recognition still runs.
                    for (i in duoZhangPathList.indices) {
                        addViewListItem(duoZhangPathList[i], i)
                    }
                    CameraThreadPool.execute {
                        for (path in duoZhangPathList) {
                            wordDiscernModule.recognizeAccurateBasic(
                                path,
                                wordDiscernLanguage
                            )
                            // Successive recognition requests are spaced MConstant.DisTimeJG
                            // milliseconds apart on the pool thread, one page after another in
                            // list order.
                            Thread.sleep(MConstant.DisTimeJG.toLong())
                        }
                        BaseApplication.getHandler().post {
                            if (activityIsFinishing()) return@post
                            setViewAdapt()
                            // The total comes from mViewList, so it counts the pages actually
                            // added; for three paths the counter reads "1 / 3".
                            binding.discernYdyTextView.text = "${nowPage + 1} / ${mViewList.size()}"
                            binding.discernText.setText(wordDiscernModule.getAllItemValue())
                            loadDialog.dismiss()
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Registered after the observer; in record mode this only happens through the handwriting
        // button.
        setCallBackListener(binding)
    }

    /**
     * Logs only when the activity is finishing and returns isFinishing in both branches.
     */
    private fun activityIsFinishing():Boolean {
        if (isFinishing) {
            LogUtils.e("文字识别界面已销毁")
            return true
        }
        return isFinishing
    }

    /**
     * A new adapter is built on every call, so pages added to mViewList since the last call become
     * visible.
     */
    private fun setViewAdapt() {
        viewAdapter = MyViewAdapter(mViewList)
        binding.wordDiscernViewPager.adapter = viewAdapter
        LogUtils.d("setViewAdapt------------->")
    }

    @SuppressLint("SetTextI18n")
    private fun showText(data: String) {
        // Empty results and saved records keep the split layout; otherwise the first result slides
        // the layout to full-screen text and flips the toggle label.
        if (data.isNotEmpty() && !isLocationShow) {
            runCoroutines(binding)
            if (isFull) {
                binding.discernTextFull.text = fullText
                isFull = false
            } else {
                binding.discernTextFull.text = portText
                isFull = true
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCallBackListener(binding: ActivityWordDiscernBinding) {
        wordDiscernModule.setWordDiscernListener(object : DiscernModule.WordDiscernListener {
            override fun onDiscernListener(data: String) {
                // Single-page and handwriting results replace the text directly. An empty result
                // shows the data_null resource string and hides the retry view.
                if (CameraViewModel.cameraViewModel.value == CameraTakeState.DanZhangTake || CameraViewModel.cameraViewModel.value == CameraTakeState.ShouXieTake) {
                    if (data.isEmpty()) binding.discernText.setText(
                        getString(R.string.data_null)) else binding.discernText.setText(data)
                    binding.resetDis.visibility = View.GONE
                    binding.decelerateView.stop()
                    if (loadDialog.isShowing) loadDialog.dismiss()
                    showText(data)
                } else if (CameraViewModel.cameraViewModel.value == CameraTakeState.DuoZhangTake) {
                    // 批量识别的结果在全部提交之后才陆续返回，每返回一页刷新全部文字
                    binding.discernText.setText(wordDiscernModule.getAllItemValue())
                }
                // The hint appears right away and its property animation starts 2000 ms later;
                // this runs for every result in every mode, as long as isFirstInto reports true.
                if (CustomFileUtil.isFirstInto(FisrtWordDisState)) {
                    binding.youHaoTiShi.visibility =View.VISIBLE;
                    BaseApplication.getHandler().postDelayed(
                        {
                            BaseAnimTool.getBaseAnimToolInstance().startPropertyAnim(
                                binding.youHaoTiShi
                            )
                        }, 2000)
                }
            }

            // Feedback depends on the mode: a toast for single page, or a message in the text box
            // for batch and handwriting. In every case the dialog is closed and the retry view is
            // shown.
            override fun onDiscernErrorListener(errorMessage: String) {
                when (CameraViewModel.cameraViewModel.value) {
                    CameraTakeState.DanZhangTake -> RxToast.showToast("识别失败,请重试")
                    CameraTakeState.DuoZhangTake -> binding.discernText.setText("批量文字识别失败")
                    CameraTakeState.ShouXieTake -> {
                        binding.discernText.setText("手写识别失败,请重试")
                        binding.decelerateView.stop()
                    }
                    else -> {
                    }
                }
                if (loadDialog.isShowing) loadDialog.dismiss()
                binding.resetDis.visibility = View.VISIBLE
            }

            // ID card results are not used on this screen.
            override fun onIDCardDiscernListener(result: IDCardResult) {}
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setViewPageObserve() {
        binding.wordDiscernViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionPixels: Int) {}
            override fun onPageSelected(position: Int) {
                nowPage = position
                binding.discernYdyTextView.text = "${nowPage + 1} / ${mViewList.size()}"
                if (position > 0) {
                    // Pages without a module item keep the current scroll position.
                    if (wordDiscernModule.getNowItemValue(position) == null)return
                    val lineHeight = binding.discernText.lineHeight
                    val lineHeX =
                        wordDiscernModule.getNowItemValue(position)?.lineHe!!
                    binding.nestedScr.scrollTo(0, lineHeight * lineHeX)
                } else binding.nestedScr.fullScroll(View.FOCUS_UP)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * A saved record simply closes; fresh results first go through the save dialog, whose callback
     * finishes the activity.
     */
    override fun onBackPressed() {
        if (isLocationShow) {
            finish()
        } else {
            contentSavaDialog.show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(mView: View) {
        if (mView.id == R.id.word_discern_back) {
            if (isLocationShow) {
                finish()
            } else {
                contentSavaDialog.show()
            }
        } else if (mView.id == R.id.discern_file_name) {
            // The rename callback updates both the title and the module's current item, so a later
            // save uses the new name.
            val fileEditDialog = FileEditDialog(this) { fileBean: DiscernFileBean ->
                binding.discernFileName.text = fileBean.fileName
                wordDiscernModule.getNowItemValue()?.fileName = fileBean.fileName
            }
            fileEditDialog.customUi(
                "修改文件名",
                FileEditDialog.type2,
                wordDiscernModule.getNowItemValue()?.filePath,
                wordDiscernModule.getNowItemValue()?.fileName
            )
        } else if (mView.id == R.id.word_discern_bottom_btn1) {
            val translateIntent = Intent(
                this,
                ClassConstant.translateActivity
            )
            // Sends the editor's current text, including any user edits, rather than the raw
            // recognition result.
            translateIntent.putExtra("translate", binding.discernText.text.toString())
            startActivity(translateIntent)
        } else if (mView.id == R.id.word_discern_bottom_btn2) { //手写识别
            // Handwriting recognition from this button is only for VIP users; others get the
            // purchase dialog.
            if (!MConstant.isVipUser) {
                BuyVipDialog(this).show()
                return
            }
            loadDialog.setTitleText("手写识别中...")
            loadDialog.show()
            // Record mode never ran setDiscernObserve, so the result listener has to be registered
            // here before the call.
            if (isLocationShow) setCallBackListener(binding)
            LogUtils.showLog("手写识别 :$danZhangImagePath")
            CameraThreadPool.execute {
                // Runs on the pool thread against the current single image; the result comes back
                // through the registered listener.
                wordDiscernModule.getRecognizeHandwriting(danZhangImagePath, false)
                loadDialog.resetContent()
            }
        } else if (mView.id == R.id.word_discern_bottom_btn3 || mView.id == R.id.word2_discern_bottom_btn3) {
            val content = binding.discernText.text.toString()
            // Copies whatever the editor shows at the moment of the press.
            TextCopyManage.copy(content, BaseApplication.getContext())
            RxToast.success("复制成功")
        } else if (mView.id == R.id.word_discern_bottom_btn4) {
            val itemValue = wordDiscernModule.getNowItemValue()
            // An empty nFeiD or feiD leaves the text unchanged, but the flag still flips, so the
            // next press tries the other text.
            if (isFenD) {
                if (itemValue != null) {
                    if (!TextUtils.isEmpty(itemValue.nFeiD)) binding.discernText.setText(itemValue.nFeiD)
                }
                isFenD = false
            } else {
                if (itemValue != null) {
                    if (!TextUtils.isEmpty(itemValue.feiD)) binding.discernText.setText(itemValue.feiD)
                }
                isFenD = true
            }

        } else if (mView.id == R.id.word_discern_bottom_btn6 || mView.id == R.id.word2_discern_bottom_btn6) {
            val itemValue = wordDiscernModule.getNowItemValue()
            if (itemValue != null) {
                val fileName = itemValue.fileName
                // Sharing needs the current item's file name, and it must be non-null here.
                shareDialog.showDialog(fileName!!, binding.discernText)
            }
        } else if (mView.id == R.id.discern_text_full) {
            val textView = binding.discernTextFull
            // isFull is flipped below before the launched coroutine body runs, because
            // Dispatchers.Main dispatches later, so the animation slides toward the new state.
            runCoroutines(binding)
            if (isFull) {
                textView.text = fullText
                isFull = false
            } else {
                textView.text = portText
                isFull = true
            }
            // The selected state follows isFull so the button can be styled differently in
            // full-screen mode.
            textView.isSelected = isFull
        } else if (mView.id == R.id.edit_wan && wordDiscernModule.getNowItemValue() != null) {
            // Saved records are not saved again.
            if (isLocationShow) {
                return
            }
            val decodeResult = wordDiscernModule.getNowItemValue()
            val discernText =
                binding.discernText.text.toString()
            // The record keeps the mode's type string; this needs CameraViewModel to hold a state.
            val type: String = CameraViewModel.cameraViewModel.value!!.type
            val saveTime = TimeUtils.getSaveTime()
            val imageSavePath = DocumentManage.imageSavePath
            // The joined path string is split at "/#/" below, and its first part becomes the
            // preview image on the success screen.
            val path = wordDiscernModule.getAllItemPath(imageSavePath)
            val fileBean = DiscernFileBean(null, decodeResult!!.fileName, discernText, "文字识别", path,
                    wordDiscernModule.getAllItemLineHe(), type, saveTime)
            // Files are moved only after the database insert reports success; a failed insert
            // leaves the screen as it is.
            val isSaveSu = DataDao().add(fileBean)
            if (isSaveSu) {
                GlobalScope.launch(context = Dispatchers.Main) {
                    loadDialog.show()
                    // The move from the recognition folder to DocumentManage.imageSavePath runs on
                    // the IO dispatcher while the loading dialog stays up.
                    val isSaveResult = withContext(context = Dispatchers.IO) {
                        DocumentManage.fileMove(
                            BaseApplication.getDiscernPath(),
                            DocumentManage.imageSavePath
                        )
                    }
                    loadDialog.dismiss()
                    // A result below zero keeps the user on this screen; zero or more opens the
                    // success screen and closes this one.
                    if (isSaveResult >= 0) {
                        val imagePath = path.split("/#/")[0]
                        val saverSuperIntent = Intent(this@WordDiscernActivity, SaveSucceedActivity::class.java)
                        saverSuperIntent.putExtra("FilePathKey", imagePath)
                        saverSuperIntent.putExtra("UseCamera", "文字识别")
                        startActivity(saverSuperIntent)
                        finish()
                    }
                }
            }
        }
    }

    // Slides the center guideline step by step to switch between the image and the full-screen text.
    private fun runCoroutines(binding: ActivityWordDiscernBinding) {
        GlobalScope.launch(context = Dispatchers.Main) {
            // The guideline moves between about 0.01 and 0.4 of the layout in steps of 0.01,
            // roughly 40 steps, each preceded by a 3 ms delay.
            var maxVr = 0.01f
            var minVr = 0.4f
            withContext(context = Dispatchers.IO) {
                // When full-screen text was just turned on, the percent counts down from 0.4 until
                // it drops below 0.01, shrinking the image side; otherwise it counts up from 0.01
                // until it passes 0.4.
                if (isFull) {
                    while (minVr >= maxVr) {
                        minVr -= 0.01f
                        delay(3)
                        // Captures the stepped value in a val for the Main-thread block; every
                        // guideline update is switched back to Main because views may only change
                        // there.
                        val finalVr = minVr
                        withContext(context = Dispatchers.Main) { binding.centerLine.setGuidelinePercent(finalVr) }
                    }
                } else {
                    while (maxVr <= minVr) {
                        maxVr += 0.01f
                        delay(3)
                        withContext(context = Dispatchers.Main) { binding.centerLine.setGuidelinePercent(maxVr) }
                    }
                }
            }
        }
    }
}
