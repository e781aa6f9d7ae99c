/*
 * Shows captured photos in a swipeable pager, one page per image, each with a crop view under a
 * movable frame overlay. The user can rotate a page or toggle its frame, then every image is
 * cropped and written back over its own source file before the screen moves on. The "UseCamera"
 * extra picks the destination screen, and CameraViewModel's state picks whether one path or a list
 * of paths is loaded and which crop routine the next button runs. getNowView reads mViewList at
 * nowPage, so the list must be filled before any per-page button is used. Cropping and writing run
 * on CameraThreadPool, and goActivity always ends this screen.
 */
package com.valrobex.base.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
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
import com.valrobex.base.anim.BaseAnimTool
import com.valrobex.base.bean.CutViewBean
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.camera.CameraThreadPool
import com.valrobex.base.viewmodel.CameraViewModel
import com.zhy.magicviewpager.transformer.ScaleInTransformer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageRectCropActivity : StatusBarActivity(), View.OnClickListener {
    /**
     * Created only on first access, so single-image flows that never show it never build it.
     */
    internal val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    internal lateinit var viewPage: ViewPager
    internal lateinit var pageShowText: TextView//显示第几页
    internal var tsText: TextView? = null//显示提示信息
    private lateinit var autoChoiceImage: ImageView
    private var autoChoiceText: TextView? = null
    internal lateinit var adapt: MultiDiscernAdapt
    internal lateinit var mViewList: MutableList<CutViewBean>//这是页面的组件
    private var useType: String? = null //传进来的使用样式
    private var toActivity: Class<out Activity>? =
        null //跳转到的页面
    /**
     * Index into mViewList of the visible page, updated only by onPageSelected and starting at
     * page 0.
     */
    private var nowPage = 0
    /**
     * Tracks whether the current overlay is at its maximum frame; changeState overwrites it from
     * the overlay's own state after each toggle and page change.
     */
    private var isFull = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_cut)
        viewPage = findViewById(R.id.image_cut_view_page)
        pageShowText = findViewById(R.id.page_text_view)
        tsText = findViewById(R.id.create_user_tv)
        mViewList = ArrayList()
        viewPage.pageMargin = 20
        // Keeps up to three pages on each side of the current one alive, so cropping state on
        // nearby pages is kept while swiping.
        viewPage.offscreenPageLimit = 3
        findViewById<View>(R.id.image_rotate_l).setOnClickListener(this)
        findViewById<View>(R.id.image_cut_back).setOnClickListener(this)
        findViewById<View>(R.id.image_next_l).setOnClickListener(this)
        findViewById<View>(R.id.image_xf_l).setOnClickListener(this)
        autoChoiceImage = findViewById<ImageView>(R.id.auto_choice_image)
        autoChoiceText = findViewById(R.id.auto_choice_text)
        initUi()
    }

    private fun initUi() {
        val title = findViewById<TextView>(R.id.cut_title_tv)
        useType = intent.getStringExtra("UseCamera")
        // A null extra aborts the screen, while an unrecognized non-null value leaves toActivity
        // null, so goActivity later only finishes.
        if (null != useType) {
            when (useType) {
                "文件扫描" -> {
                    toActivity = ClassConstant.fileScannerActivity
                }
                "表格识别" -> {
                    toActivity = ClassConstant.tableDiscernActivity
                }
                "文件签名" -> {
                    toActivity = ClassConstant.fileScannerActivity
                }
                "证件扫描" -> {
                    toActivity = ClassConstant.papersAutoSaveActivity
                }
                "编辑图片" -> {
                    toActivity = ClassConstant.fileScannerActivity
                }
                "添加图片" -> {
                    toActivity = ClassConstant.fileScannerActivity
                }
                "文字识别" -> {
                    // Only this mode also shows the language view and relabels the next-step icon,
                    // text and title.
                    val nextStepImage = findViewById<ImageView>(R.id.next_step_image)
                    val nextStepText = findViewById<TextView>(R.id.next_step_text)
                    val languageText = findViewById<View>(R.id.language_tv)
                    languageText.visibility = View.VISIBLE
                    nextStepImage.setImageResource(R.mipmap.image_sb)
                    nextStepText.text = "识别"
                    title.text = "语言"
                    toActivity = ClassConstant.wordDiscernActivity
                }
            }
            initViewAdapt()
        } else {
            RxToast.error("初始化失败")
            finish()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_cut_back -> {
                finish()
            }
            R.id.image_next_l -> {
                // Reads the LiveData's current value, so the crop routine matches the state that
                // filled the pager.
                if (CameraViewModel.cameraViewModel.value == CameraTakeState.DuoZhangTake)//多张图片
                    cropMoreImage()
                else
                    cropOneImage()//一张图片
            }
            R.id.image_rotate_l -> {
                // Each tap turns only the visible page by another 90 degrees.
                getNowView().cropView.rotate(90)
            }
            R.id.image_xf_l -> {
                // Flips the frame, then changeState re-reads the overlay so the label and isFull
                // stay in step with it.
                if (isFull) {
                    getNowView().overlayView.resetFrameRect()
                    isFull = false
                } else {
                    getNowView().overlayView.setMaxFrameRect()
                    isFull = true
                }
                changeState()
            }
        }
    }

    /**
     * When the overlay reports true, the label shows "整图" and isFull becomes false, so the next
     * toggle calls setMaxFrameRect; otherwise "吸附" is shown and the next toggle resets the frame.
     */
    private fun changeState() {
        val state = getNowView().overlayView
        if (state.state) {
            autoChoiceImage.setImageResource(R.mipmap.image_zt)
            autoChoiceText?.text = "整图"
            isFull = false
        } else {
            autoChoiceImage.setImageResource(R.mipmap.image_xf)
            autoChoiceText?.text = "吸附"
            isFull = true
        }
    }

    /**
     * 初始化数据
     */
    private fun initViewAdapt() {
        adapt = MultiDiscernAdapt(mViewList)
        // Single-shot states add one page from BaseApplication.ImagePath; the multi-image state
        // builds every page after MConstant.DisTimeJG while the loading dialog shows; any other
        // state adds no pages.
        CameraViewModel.cameraViewModel.observe(this, Observer{
            when (it) {
                CameraTakeState.DanZhangTake, CameraTakeState.ShouXieTake -> {
                    val imagePath = BaseApplication.ImagePath
                    mViewList.add(createView(imagePath))
                    viewPage.adapter = adapt
                    showTiShi()
                }
                CameraTakeState.DuoZhangTake -> {
                    val imagePathList = BaseApplication.getMoreImagePathList()
                    loadDialog.show()
                    BaseApplication.getHandler().postDelayed({
                        for (root in imagePathList)
                            mViewList.add(createView(root))
                        viewPage.adapter = adapt
                        // The peek animation hints at more pages, so it is skipped when only one
                        // image exists.
                        if (mViewList.size > 1) {
                            startAnim()
                        }
                        pageShowText.visibility = View.VISIBLE
                        tsText!!.visibility = View.VISIBLE
                        pageShowText.text = "1/${mViewList.size}"
                        showTiShi()
                        loadDialog.dismiss()
                    }, MConstant.DisTimeJG)
                }
                else -> {
                }
            }
        })
        viewPage.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // For example, position 2 of five pages shows "3/5"; changeState then refreshes the
            // label from the newly shown page's overlay.
            override fun onPageSelected(position: Int) {
                nowPage = position
                pageShowText.text = "${nowPage + 1}/${mViewList.size}"
                changeState()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        viewPage.setPageTransformer(true, ScaleInTransformer())
        val frame = findViewById<LinearLayout>(R.id.frame)
        // Touches on the surrounding layout are forwarded to the pager, so swipes that start
        // outside it still change pages.
        frame.setOnTouchListener { v, event -> viewPage.dispatchTouchEvent(event) }
    }

    /**
     * 显示提示信息
     */
    internal fun showTiShi() {
        // The hint frame is shown only when isFirstInto("ImageCut") returns true, and its
        // animation starts 2000 ms later.
        if (CustomFileUtil.isFirstInto("ImageCut")) {
            val image = findViewById<ImageView>(R.id.image_ts_frame)
            image.visibility = View.VISIBLE
            BaseApplication.getHandler().postDelayed({
                BaseAnimTool.getBaseAnimToolInstance().startPropertyAnim(image)
            }, 2000)
        }
    }


    /**
     * 获取当前view的
     */
    private fun getNowView(): CutViewBean {
        // Precondition: mViewList must hold at least nowPage + 1 entries, otherwise the list
        // access throws.
        return mViewList[nowPage]
    }

    /**
     * 创建一个cut视图
     */
    internal fun createView(url: String): CutViewBean {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_image_cut, null)
        val bean = CutViewBean(view)
        val cropView = bean.cropView
        val overlayView = bean.overlayView
        cropView.setIsScale(false)
        // Only this mode passes rectangles from the crop view's callback straight into the overlay
        // frame.
        if (useType == "证件扫描")
            cropView.setCallBack {
                overlayView.setFrameRect(it)
            }
        cropView.setFilePath(url)
        return bean
    }

    /**
     * Clears the file path on each crop view before dropping the beans.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (bean in mViewList) {
            bean.cropView.setFilePath(null)
        }
        mViewList.clear()
    }

    /**
     * 裁剪图像  这个是单张的
     */
    private fun cropOneImage() {
        // Crops the visible page by its overlay frame and wraps the bitmap in an ImageView so
        // doConfirmResult can read it back through its drawable.
        val overlayView = getNowView().overlayView
        val rectF = overlayView.frameRect
        val c = getNowView().cropView.crop(rectF)
        val displayImageView = ImageView(this)
        displayImageView.setImageBitmap(c)
        doConfirmResult(displayImageView, BaseApplication.ImagePath)
    }

    /**
     * 裁剪所有的图片
     */
    private fun cropMoreImage() {
        // The dialog stays up until every page has been written; it is dismissed on the main
        // handler.
        loadDialog.show()
        CameraThreadPool.execute {
            for (view in mViewList) {
                val overlayView = view.overlayView
                val rectF = overlayView.frameRect
                val c = view.cropView.crop(rectF)
                val displayImageView = ImageView(this)
                displayImageView.setImageBitmap(c)
                try {
                    // Each page overwrites the path at the same index in getMoreImagePathList, so
                    // that list must be in the same order as mViewList; a page at index 1 is saved
                    // over the second path.
                    val num = mViewList.indexOf(view)
                    val fos = FileOutputStream(File(BaseApplication.getMoreImagePathList()[num]))
                    val bitmap: Bitmap = (displayImageView.drawable as BitmapDrawable).bitmap
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    // The bitmap is recycled once compressed, as the existing comment requires; an
                    // IOException on one page is printed and the loop moves to the next page.
                    if (!bitmap.isRecycled)
                        bitmap.recycle()// 记得释放资源，否则会内存溢出
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            BaseApplication.getHandler().post {
                loadDialog.dismiss()
                goActivity()
            }
        }

    }

    /**
     * 切割图层后返回压缩的图像
     * @param displayImageView 切割后的图像
     * @param outputFile 原始文件
     */
    private fun doConfirmResult(displayImageView: ImageView, outputFile: String) {
        // Overwrites the source file with a quality-100 JPEG; in "编辑图片" mode the cache entry keyed
        // by that path is removed so the old bitmap is not served again.
        CameraThreadPool.execute {
            try {
                val fos = FileOutputStream(File(outputFile))
                val bitmap: Bitmap = (displayImageView.drawable as BitmapDrawable).bitmap
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                if (useType == "编辑图片")
                    BaseApplication.mLruCache.remove(outputFile)
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs whether or not the write succeeded.
            goActivity()
        }
    }

    /**
     * 跳转到对应的activity
     */
    internal fun goActivity() {
        // "添加图片", "编辑图片" and "文件签名" return result code 666 with the intent to the caller; other
        // modes start the destination, forwarding UseCamera and PapersTypeKey when present. The
        // screen finishes in every case.
        if (null != toActivity) {
            val i = Intent(this, toActivity!!)
            if (useType == "添加图片" || useType == "编辑图片" || useType == "文件签名") {
                setResult(666, i)
            } else {
                i.putExtra("UseCamera", useType)
                val typeItem =
                    intent.getStringExtra("PapersTypeKey")
                if (null != typeItem) {
                    i.putExtra("PapersTypeKey", typeItem)
                    LogUtils.showLog("这个参数主要是传给证件扫描")
                }
                startActivity(i)
            }
        }
        finish()
    }

    internal fun startAnim() {
        // Slides the pager 250 px left over 500 ms, then the end listener slides it back to 0 over
        // another 500 ms, giving a one-second peek.
        val translationX = ObjectAnimator.ofFloat(viewPage, "translationX", 0f, -250f)
        translationX.duration = 500
        translationX.start()
        translationX.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(arg0: Animator) {

            }

            override fun onAnimationEnd(arg0: Animator) {
                arg0.cancel()
                val translationX = ObjectAnimator.ofFloat(viewPage, "translationX", -250f, 0f)
                translationX.duration = 500
                translationX.start()
            }

            override fun onAnimationCancel(arg0: Animator) {

            }

            override fun onAnimationStart(arg0: Animator) {

            }
        })
    }


}
