/*
 * Shows one or more captured photos as pages of a ViewPager, each page a CropImageView that the
 * user can rotate, switch between its detected bounds and the whole image, and crop. onCreate
 * reads the intent extras. initUi then picks the follow-up screen from the "UseCamera" value, and
 * initViewAdapt builds the pages once CameraViewModel reports the capture mode. Pages are kept as
 * PhotoCutBean entries in cropImageList, and nowPage, set by the pager listener, chooses the entry
 * that nowBean, nowView and changeState work on. The next button crops on CameraThreadPool, writes
 * JPEG files, stores their paths back in BaseApplication, and then calls goActivity to start the
 * next screen or return a result.
 */
package com.valrobex.base.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.R
import com.valrobex.base.adapt.MultiDiscernAdapt
import com.valrobex.base.bean.PhotoCutBean
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.dialog.WordDiscernLanguageDialog
import com.valrobex.base.util.ActivityCollector
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import com.valrobex.base.util.camera.CameraThreadPool
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.anim.BaseAnimTool

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import me.pqpo.smartcropperlib.view.CropImageView

/**
 * 拍照后的裁剪界面
 */
class ImageCutActivity : StatusBarActivity(), View.OnClickListener {
    /**
     * Index into cropImageList of the visible page; only onPageSelected changes it, so it stays 0
     * until the user swipes.
     */
    private var nowPage = 0
    /**
     * Target screen chosen by initUi; while it is null, goActivity only finishes this activity.
     */
    private var toActivity: Class<out Activity>? = null
    private lateinit var autoChoiceText: TextView
    private lateinit var autoChoiceImage: ImageView
    private lateinit var viewPage: ViewPager
    private lateinit var adapt: MultiDiscernAdapt
    private lateinit var pageShowText: TextView
    /**
     * Passed to every CropImageView's auto scan and to every PhotoCutBean created in addToList.
     */
    private var isAutoQieB = false //跳转该界面时，是否进行自动裁切
    private var isTestFunction = false//是否属于其他机型版本测试功能  默认没有(true代表有)
    private lateinit var tsText: TextView//显示拍照不清晰
    /**
     * For multi-shot capture this is filled on a worker thread, and it is handed to the pager only
     * after filling ends.
     */
    val cropImageList = mutableListOf<PhotoCutBean>()//裁剪界面类型集合
    private lateinit var useType: String//使用类别
    /**
     * Holds the dialog's value while languageTx shows the key; goActivity forwards it only when it
     * is non-null.
     */
    private var wordDiscernLanguage: String? = null//文字识别使用的语言类别  以key存在
    val loadDialog: LoadingDialog by lazy { LoadingDialog(this) }
    val wordDiscernLanguageDialog: WordDiscernLanguageDialog by lazy { WordDiscernLanguageDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_cut)
        ActivityCollector.addActivity(this)
        viewPage = findViewById<ViewPager>(R.id.image_cut_view_page)
        pageShowText = findViewById<TextView>(R.id.page_text_view)
        tsText = findViewById<TextView>(R.id.create_user_tv)
        autoChoiceImage = findViewById<ImageView>(R.id.auto_choice_image)
        autoChoiceText = findViewById<TextView>(R.id.auto_choice_text)
        findViewById<View>(R.id.image_rotate_l).setOnClickListener(this)
        findViewById<View>(R.id.image_cut_back).setOnClickListener(this)
        findViewById<View>(R.id.image_next_l).setOnClickListener(this)
        findViewById<View>(R.id.image_xf_l).setOnClickListener(this)
        // Both flags must be read before initUi, which branches on isTestFunction and later leads
        // to createView reading isAutoQieB.
        isAutoQieB = intent.getBooleanExtra("IsAutoQieBKey", false)
        isTestFunction = intent.getBooleanExtra("firstTestFunctionKey", false)
        initUi()
    }

    private fun initUi() {
        lateinit var tx: TextView
        // A missing extra becomes "", which reaches the else branch below, so the screen shows a
        // toast and closes.
        useType = intent.getStringExtra("UseCamera") ?: ""//使用类别
        tx = findViewById<TextView>(R.id.cut_title_tv)
        // Each branch sets toActivity; several use types share the file scanner screen and are
        // told apart later in goActivity.
        when (useType) {
            "图片转Word" -> toActivity = ClassConstant.imageBeWordActivity
            "拍照搜题" -> {
                toActivity = ClassConstant.photoSearchProblemActivity
                findViewById<View>(R.id.photo_search_problem_title_tv).visibility = View.VISIBLE
                tx.text = "拍照搜题"
            }
            "文件扫描" -> toActivity = ClassConstant.fileScannerActivity
            "文件签名" -> toActivity = ClassConstant.fileScannerActivity
            "文字识别" -> {
                lateinit var nextTx: TextView//识别
                lateinit var languageTx: TextView//选择语言
                lateinit var point: TextView//选择语言
                lateinit var nextImage: ImageView//下部背景图
                nextImage = findViewById<ImageView>(R.id.next_step_image)
                nextTx = findViewById<TextView>(R.id.next_step_text)
                point = findViewById<TextView>(R.id.point_bottom_tv)
                languageTx = findViewById<TextView>(R.id.language_tv)
                nextTx.text = "识别"
                tx.visibility = View.GONE
                point.visibility = View.VISIBLE
                languageTx.visibility = View.VISIBLE
                nextImage.setImageResource(R.mipmap.image_sb2)
                toActivity = ClassConstant.wordDiscernActivity
                //选择识别语言
                point.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Example: pos = [400, 1200] at density 3 gives yOff = 24, so the popup
                        // opens at x 200, y 1224; the listener is set again on every tap,
                        // replacing the last one.
                        val pos = wordDiscernLanguageDialog.calculatePopWindowPos(point)
                        val yOff = DimensionUtil.dip2px(this@ImageCutActivity, 8F)
                        wordDiscernLanguageDialog.showAtLocation(point, Gravity.START or Gravity.TOP, pos[0] / 2, pos[1] + yOff)
                        wordDiscernLanguageDialog.setClickListener(object : WordDiscernLanguageDialog.OnItemClickListener {
                            override fun clickListener(key: String, value: String) {
                                wordDiscernLanguage = value//文字识别使用的语言类别  以key存在
                                languageTx.text = key//可用于界面显示
                                wordDiscernLanguageDialog.dismiss()
                            }

                        })
                    }
                })
            }
            "添加图片" -> toActivity = ClassConstant.fileScannerActivity
            "编辑图片" -> toActivity = ClassConstant.fileScannerActivity
            "表格识别" -> {
                //是否属于其他机型版本测试功能  默认没有(true代表有)
                toActivity = ClassConstant.tableDiscernActivity
                // In test mode the table step image is shown and a flag is stored in SPUtil;
                // otherwise tsText shows the alignment hint.
                if (isTestFunction) {
                    val iv = findViewById<View>(R.id.table_step_iv)
                    iv.visibility = View.VISIBLE
                    SPUtil.getInstance().putString("showExportExcelIv", "testFunctionValue")//特殊处理
                } else {
                    tsText.visibility = View.VISIBLE
                    tsText.text = "请确保表格文本水平横向显示，四边与裁剪框对齐"
                }
            }
            "证件扫描" -> toActivity = ClassConstant.papersScannerActivity
            "老照片修复" -> toActivity = ClassConstant.imageEnhanceActivity
            else -> {
                // Returning here skips the test-mode hint and initViewAdapt, so no observer is
                // registered.
                RxToast.error("初始化失败")
                finish()
                return
            }
        }
        // Runs after the when, so in test mode this text replaces the table alignment hint set
        // above.
        if (isTestFunction) {
            tsText.visibility = View.VISIBLE
            val s = "拍照不清晰" + "\n" +
                    "1.手机与文件保持平行状态，聚焦后拍摄" + "\n" +
                    "2.可使用手机自拍相机拍摄，然后从相册导入" + "\n";
            tsText.text = s
        }
        initViewAdapt()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.image_rotate_l) {
            // If the page is in its isXiFu state, changeState first flips it and switches to a
            // full-image crop; the rotated bitmap is then loaded with auto scan off, so no
            // detection runs on it.
            val cropImageView = nowView
            if (nowBean.isXiFu) {
                changeState()
            }
            //图片旋转
            val bitmap = CustomFileUtil.rotateBitmap(90, cropImageView.bitmap)
            cropImageView.setAutoScanEnable(false)
            cropImageView.setImageToCrop(bitmap)
        } else if (id == R.id.image_next_l) {
            // The capture mode currently held by the shared LiveData decides between saving every
            // page and saving only the visible one.
            if (CameraViewModel.cameraViewModel.value === CameraTakeState.DuoZhangTake) {//多张裁剪
                cropMoreImage()
            } else {//单张裁减
                cropOneImage()
            }
        } else if (id == R.id.image_xf_l) {
            changeState()
        } else if (id == R.id.image_cut_back) {
            finish()
        }
    }

    /**
     * @desc 状态修改
     * true-改变状态   false-修改为原来的状态
     */
    private fun changeState(isChangeUi: Boolean = true) {
        // With isChangeUi true, the bean's state is flipped through changeXiFuState and the crop
        // view is updated; with false, the state is only read so the toggle button matches a newly
        // selected page.
        val bean = nowBean
        val cropImageView = nowView
        var isXf = if (!isChangeUi) bean.isXiFu else bean.changeXiFuState()
        if (isXf) {
            if (isChangeUi) {
                // Auto scan is enabled again and the same bitmap is reloaded, so detection runs on
                // it once more.
                cropImageView.setAutoScanEnable(true)
                cropImageView.setImageToCrop(cropImageView.bitmap)
            }
            // The button shows the other mode, the one a tap would switch to.
            autoChoiceImage.setImageResource(R.mipmap.image_zt)
            autoChoiceText.text = "整图"
        } else {
            if (isChangeUi) cropImageView.setFullImgCrop()
            autoChoiceImage.setImageResource(R.mipmap.image_xf)
            autoChoiceText.text = "吸附"
        }
    }

    /**
     * Runs on the main thread for single capture and on a worker thread for multi-shot capture.
     */
    internal fun addToList(path: String) {
        val cropImageView = createView(path)
        val bean = PhotoCutBean(cropImageView, path, isAutoQieB)
        //如果识别到的是不规范的图像
        if (!cropImageView.canRightCrop() && isAutoQieB) {
            cropImageView.setFullImgCrop() // 到时候此界面初始化的时候，裁切全图。
            bean.isXiFu = false
            LogUtils.e("形状不规范，全屏")
        }
        cropImageList.add(bean)
    }


    private fun initViewAdapt() {
        // The adapter holds the same list instance, so pages added later by addToList are the ones
        // it shows.
        adapt = MultiDiscernAdapt(cropImageList)
        //拍照类型监听
        CameraViewModel.cameraViewModel.observe(this, object : Observer<CameraTakeState> {
            override fun onChanged(it: CameraTakeState?) {
                // Updates that arrive after finish() has been called are ignored.
                if (isFinishing) {
                    LogUtils.e("界面已销毁")
                    return
                }
                when (it) {
                    CameraTakeState.DanZhangTake, CameraTakeState.ShouXieTake -> {
                        addToList(BaseApplication.ImagePath)
                        viewPage.adapter = adapt
                        showTiShi()
                    }
                    CameraTakeState.DuoZhangTake -> {//多张裁剪后的图像
                        // Views are built off the main thread behind the loading dialog; the
                        // adapter, page counter and hint are set on the UI thread, and the slide
                        // animation runs only when there are at least two pages.
                        val list = BaseApplication.getMoreImagePathList()
                        loadDialog.show()
                        CameraThreadPool.execute {
                            for (path in list) {
                                addToList(path)
                            }
                            this@ImageCutActivity.runOnUiThread {
                                viewPage.adapter = adapt
                                if (cropImageList.size > 1) startAnim()
                                pageShowText.visibility = View.VISIBLE
                                tsText.visibility = View.VISIBLE
                                pageShowText.text = "1/" + cropImageList.size
                                showTiShi()
                                loadDialog.dismiss()
                            }
                        }
                    }
                    else -> LogUtils.e("--------------!!!")
                }
            }
        })
        //ViewPage滑动监听
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                nowPage = position
                // Example: position 2 of 5 pages shows "3/5"; changeState(false) then syncs the
                // toggle with that page without touching its crop.
                pageShowText.text = (nowPage + 1).toString() + "/" + cropImageList.size
                changeState(isChangeUi = false)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        //触摸监听
        val frame = findViewById<LinearLayout>(R.id.frame)
        // Touches on the surrounding frame are passed to the pager, so swiping there also turns
        // pages.
        frame.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return viewPage.dispatchTouchEvent(event)
            }
        })
    }

    internal fun showTiShi() {
        // The hint image appears only when CustomFileUtil.isFirstInto returns true for "FirstCut",
        // and its animation starts 2000 ms later on the app handler.
        if (CustomFileUtil.isFirstInto("FirstCut")) {
            val tsImage = findViewById<ImageView>(R.id.image_ts_frame)
            tsImage.visibility = View.VISIBLE
            BaseApplication.getHandler().postDelayed({ BaseAnimTool.getBaseAnimToolInstance().startPropertyAnim(tsImage) }, 2000)
        }
    }

    /**
     * @desc 创建一张图片
     *
     * @param  filePath 图片路径   需要存在的
     */
    private fun createView(filePath: String): CropImageView {
        // Adds 20dp padding on every side; if the file doesn't exist, the view is returned with no
        // bitmap set.
        val cropImageView = CropImageView(this)
        val p = DimensionUtil.dip2px(this, 20F)
        cropImageView.setPadding(p, p, p, p)
        if (CustomFileUtil.isFileExists(filePath)) {
            val bmp = BitmapLoadUtil.getImageFromFile(filePath, DimensionUtil.bmpW, DimensionUtil.bmpH)
            // Auto scan is set before the bitmap is loaded, so it applies to that bitmap; the
            // bitmap is bounded by DimensionUtil.bmpW and bmpH.
            cropImageView.setAutoScanEnable(isAutoQieB)//是否自动裁切
            cropImageView.setImageToCrop(bmp)
            cropImageView.setShowGuideLine(false);//不展示辅助线
        }
        return cropImageView
    }

    /**
     * @desc 单张保存
     */
    private fun cropOneImage() {
        loadDialog.show()
        CameraThreadPool.execute {
            val cropImageView = nowView
            //在子线程中裁减图片
            val bitmap = cropImageView.crop()
            var path = BaseApplication.ImagePath
            val discernImagePath = BaseApplication.getDiscernPath()
            var file: File
            // A path already under the discern directory is overwritten in place; any other image
            // goes to a new timestamp-named .jpg, in DocumentManage.imageSavePath for the "证件扫描"
            // use type.
            if (path.contains(discernImagePath)) {//存在识别库
                file = File(path)
            } else {//识别库不存在
                var fp = discernImagePath     //地址路径
                if (useType == "证件扫描") {    //证件扫描
                    fp = DocumentManage.imageSavePath
                }
                val fileName = TimeUtils.getSaveName2() + ".jpg"
                file = File(fp, fileName)
            }
            try {
                val fos = FileOutputStream(file)
                //图片压缩为jpg  1-100.   100代表不压缩
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                if (useType == "编辑图片") {//从编辑界面跳转的,多一步  -需要删除缓存中的图片
                    // The cache entry is removed under the original path, before path is set to
                    // the new file.
                    BaseApplication.mLruCache.remove(path)
                }
                path = file.absolutePath
                // The next screen reads the cropped image through BaseApplication's image path.
                BaseApplication.setImagePath(path)
                LogUtils.d("裁剪图片保存路径：" + path)
                fos.close()
                bitmap.recycle()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Posting to the main handler closes the dialog and navigates even if writing threw an
            // IOException.
            BaseApplication.getHandler().post {
                loadDialog.dismiss()
                goActivity()
            }
        }
    }

    /**
     * @desc 批量裁剪
     */
    private fun cropMoreImage() {
        loadDialog.show()
        CameraThreadPool.execute {
            var path: String
            var file: File
            var discernImagePath = BaseApplication.getDiscernPath()
            // Pages are cropped in list order, and each result replaces the entry at the same
            // index in BaseApplication's multi-image path list; for example, page 1's saved file
            // becomes entry 1.
            for (bean in cropImageList) {
                //在子线程中裁减图片
                val bitmap = bean.cropImageView.crop()
                val index = cropImageList.indexOf(bean)
                path = bean.filePath
                if (path.contains(discernImagePath)) {//存在识别库
                    file = File(path)
                } else {//识别库不存在
                    if (useType == "证件扫描") {    //证件扫描
                        // After this assignment, every later page in the loop also uses the save
                        // path as its target directory.
                        discernImagePath = DocumentManage.imageSavePath
                    }
                    val fileName = TimeUtils.getSaveName2() + ".jpg"
                    file = File(discernImagePath, fileName)
                }
                try {
                    val fos = FileOutputStream(file)
                    // path is set to the output file before the cache removal, so the cache entry
                    // removed is keyed by the new file path.
                    path = file.absolutePath
                    if (useType == "编辑图片") {//从编辑界面跳转的,多一步  -需要删除缓存中的图片
                        BaseApplication.mLruCache.remove(path)
                    }
                    BaseApplication.getMoreImagePathList()[index] = path
                    LogUtils.d("批量裁剪图片保存路径：$path")
                    //图片压缩为jpg  1-100.   100代表不压缩
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    bitmap.recycle()
                } catch (e: IOException) {
                    e.printStackTrace()
                    LogUtils.d("批量裁剪图片异常：" + e.message)
                }
            }
            BaseApplication.getHandler().post {
                loadDialog.dismiss()
                goActivity()
            }
        }
    }

    /**
     * For the "添加图片", "编辑图片" and "文件签名" use types, result code 666 is set and no screen is
     * started; any other use type starts toActivity with the use type and, when present, the
     * papers type, the test flag and the language.
     */
    internal fun goActivity() {
        var isFinish = false//是否不关闭界面   true表示不关闭界面
        if (toActivity != null) {
            val type = intent.getStringExtra("PapersTypeKey")
            val toIntent = Intent(this, toActivity)
            if (useType == "添加图片") {//添加图片  需要返回数据
                setResult(666, toIntent)
            } else if (useType == "编辑图片") {
                setResult(666, toIntent)
            } else if (useType == "文件签名") {
                setResult(666, toIntent)
            } else {
                //如果是证件扫描，还需要携带类别也过去
                toIntent.putExtra("UseCamera", useType)
                if (type != null) {
                    toIntent.putExtra("PapersTypeKey", type)
                    //是否属于其他机型版本测试功能  默认没有(true代表有)
                    toIntent.putExtra("firstTestFunctionKey", isTestFunction)
                    LogUtils.showLog("这个参数主要是传给证件扫描")
                }
                if (wordDiscernLanguage != null) {
                    toIntent.putExtra("LanguageTypeKey", wordDiscernLanguage!!)
                }
                startActivity(toIntent)
            }
            // When the incoming intent carried PapersTypeKey, this activity stays open under the
            // started screen; in every other case it finishes.
            if (type != null) {//如果是证件扫描，保留自己并使用导航的界面
                isFinish = true
                LogUtils.d("不关闭界面")
            }
        }
        if (!isFinish) {
            finish()
        }
    }

    internal fun startAnim() {
        // Slides the pager 300px left over 600 ms and, once that ends, back over another 600 ms,
        // hinting that more pages follow.
        val animator = ObjectAnimator.ofFloat(viewPage, "translationX", 0f, -300f)
        animator.duration = 600
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                animation.cancel()
                val animator = ObjectAnimator.ofFloat(viewPage, "translationX", -300f, 0f)
                animator.duration = 600
                animator.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * desc 获取当前的
     */
    internal val nowView: CropImageView
        get() = nowBean.cropImageView

    /**
     * nowBean and nowView index cropImageList by nowPage, so they need at least one page loaded.
     */
    private val nowBean: PhotoCutBean
        get() = cropImageList[nowPage]

    override fun onDestroy() {
        super.onDestroy()
        // Clearing drops the bean references, which hold the crop views, when the activity is
        // destroyed; it also leaves ActivityCollector here, matching addActivity in onCreate.
        cropImageList.clear()
        ActivityCollector.removeActivity(this)
    }
}
