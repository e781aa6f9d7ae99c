/*
 * Shows one or more captured photos as pages of a ViewPager, lets the user rotate each photo and
 * adjust its crop frame, then crops them and writes the JPEG results over the source image paths.
 * The "UseCamera" intent extra chooses the screen opened afterwards, and the shared camera take
 * state chooses single-page or multi-page mode. Pages are CutViewBean items in mViewList, built in
 * the order of the source paths. Cropping reads that list by index, so mViewList must be filled by
 * initViewAdapt before any crop or toggle button is used.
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
import com.valrobex.base.bean.CutViewBean
import com.valrobex.base.anim.BaseAnimTool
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
import java.util.ArrayList

/**
 * 图片切割界面
 */
class ImageCropActivity : StatusBarActivity(), View.OnClickListener {

    /**
     * Created lazily on first access, so single-photo flows that never show it never build it.
     */
    private val loadDialog: LoadingDialog by lazy { LoadingDialog(this) }

    private lateinit var viewPage: ViewPager
    private lateinit var pageShowText: TextView
    internal var tsText: TextView? = null

    /**
     * Zero-based index of the selected page; nowView reads mViewList at this index.
     */
    private var nowPage = 0
    private var useType: String? = null

    /**
     * Stays null for any use type not matched in initUi, in which case goActivity only finishes
     * this screen.
     */
    private var toActivity: Class<out Activity>? = null

    private lateinit var adapt: MultiDiscernAdapt
    private lateinit var mViewList: MutableList<CutViewBean>

    /**
     * Toggled by the snap/full-frame button but then overwritten by changeState from the overlay's
     * own state.
     */
    private var isFull = false

    private lateinit var autoChoiceImage: ImageView

    private var autoChoiceText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_cut)
        viewPage = findViewById(R.id.image_cut_view_page)
        pageShowText = findViewById(R.id.page_text_view)
        tsText = findViewById(R.id.create_user_tv)
        mViewList = ArrayList()
        viewPage.pageMargin = 20
        viewPage.offscreenPageLimit = 3
        findViewById<View>(R.id.image_rotate_l).setOnClickListener(this)
        findViewById<View>(R.id.image_cut_back).setOnClickListener(this)
        findViewById<View>(R.id.image_next_l).setOnClickListener(this)
        findViewById<View>(R.id.image_xf_l).setOnClickListener(this)
        autoChoiceImage = findViewById(R.id.auto_choice_image)
        autoChoiceText = findViewById(R.id.auto_choice_text)
        initUi()
    }

    private fun initUi() {
        val tv = findViewById<TextView>(R.id.cut_title_tv)
        // A missing extra is treated as a failed start: the else branch shows an error toast and
        // closes the screen.
        useType = intent.getStringExtra("UseCamera")
        if (useType != null) {
            // These four values all lead to the file scanner screen; they differ later in
            // goActivity, where three of them return a result instead.
            if (useType == MConstant.UseCameraValue.FileSm
                    || useType == MConstant.UseCameraValue.FileCsEditImage
                    || useType == MConstant.UseCameraValue.FileQingMing
                    || useType == MConstant.UseCameraValue.FileCsGetMoreImage) {
                toActivity = ClassConstant.fileScannerActivity
            } else if (useType == MConstant.UseCameraValue.ZhengJianSm) {
                toActivity = ClassConstant.papersAutoSaveActivity
            } else if (useType == MConstant.UseCameraValue.WordDis) {
                // Word recognition reuses the next-step button as a recognise button and shows the
                // language selector.
                val view1 = findViewById<ImageView>(R.id.next_step_image)
                val view2 = findViewById<TextView>(R.id.next_step_text)
                val view3 = findViewById<View>(R.id.language_tv)
                view3.visibility = View.VISIBLE
                view1.setImageResource(R.mipmap.image_sb)
                view2.text = "识别"
                tv.text = "语言"
                toActivity = ClassConstant.wordDiscernActivity
            } else if (useType == MConstant.UseCameraValue.TableDis) {
                toActivity = ClassConstant.tableDiscernActivity
            }
            initViewAdapt()
        } else {
            RxToast.error("初始化失败")
            finish()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // 旋转90度
            R.id.image_rotate_l -> nowView.cropView.rotate(90)
            // 切割图片
            R.id.image_next_l -> if (CameraViewModel.cameraViewModel.value == CameraTakeState.DuoZhangTake) {
                cropMoreImage()
            } else {
                cropOneImage()
            }
            // 吸附和整图
            R.id.image_xf_l -> {
                if (isFull) {
                    nowView.overlayView.resetFrameRect()
                    isFull = false
                } else {
                    nowView.overlayView.setMaxFrameRect()
                    isFull = true
                }
                changeState()
            }
            // 返回
            R.id.image_cut_back -> finish()
        }
    }

    /**
     * 切换状态
     */
    private fun changeState() {
        // Example: if the overlay reports true after a tap, isFull becomes false, so the next tap
        // calls setMaxFrameRect again.
        val state = nowView.overlayView.state
        if (state) {
            autoChoiceImage?.setImageResource(R.mipmap.image_zt)
            autoChoiceText?.text = "整图"
            isFull = false
        } else {
            autoChoiceImage?.setImageResource(R.mipmap.image_xf)
            autoChoiceText?.text = "吸附"
            isFull = true
        }
    }

    /**
     * 根据相机拍照状态，完成View的展示
     */
    private fun initViewAdapt() {
        adapt = MultiDiscernAdapt(mViewList)
        // The view list is filled only when the camera state is observed, so every page depends on
        // a non-null state arriving here.
        CameraViewModel.cameraViewModel.observe(this, Observer { state ->
            if (state != null) {
                when (state) {
                    CameraTakeState.DanZhangTake, CameraTakeState.ShouXieTake -> {
                        mViewList.add(createView(BaseApplication.ImagePath))
                        viewPage.adapter = adapt
                        showTiShi()
                    }
                    CameraTakeState.DuoZhangTake -> {
                        // Building the pages is delayed by MConstant.DisTimeJG so the loading
                        // dialog can appear first; the views are still created on the main thread.
                        val pathList = BaseApplication.getMoreImagePathList()
                        loadDialog.show()
                        val handler = BaseApplication.getHandler()
                        handler.postDelayed(Runnable {
                            for (s in pathList) {
                                mViewList.add(createView(s))
                            }
                            viewPage.adapter = adapt
                            // The peek animation runs only when there is a second page to hint at.
                            if (mViewList.size > 1) {
                                startAnim()
                            }
                            pageShowText.visibility = View.VISIBLE
                            tsText!!.visibility = View.VISIBLE
                            // Example: three photos give "1/3" before any page change.
                            pageShowText.text = "1/" + mViewList.size
                            showTiShi()
                            loadDialog.dismiss()
                        }, MConstant.DisTimeJG)
                    }
                    else -> {}
                }
            }
        })
        viewPage.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                nowPage = position
                // Converts the zero-based position for display, for example position 1 of 3 pages
                // gives "2/3".
                pageShowText.text = (nowPage + 1).toString() + "/" + mViewList.size
                changeState()
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        // The true argument makes the pager draw its children in reverse order while
        // ScaleInTransformer scales them.
        viewPage.setPageTransformer(true, ScaleInTransformer())
        val dialogRoot = findViewById<LinearLayout>(R.id.frame)
        // 将触摸事件转交给ViewPager
        dialogRoot.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return viewPage.dispatchTouchEvent(event)
            }
        })
    }

    internal fun showTiShi() {
        // The hint frame appears only when isFirstInto returns true for "ImageCut", and its
        // animation starts 2000 ms later.
        if (CustomFileUtil.isFirstInto("ImageCut")) {
            val frame = findViewById<ImageView>(R.id.image_ts_frame)
            frame.visibility = View.VISIBLE
            BaseApplication.getHandler().postDelayed({
                BaseAnimTool.getBaseAnimToolInstance().startPropertyAnim(frame)
            }, 2000)
        }
    }

    /**
     * Requires a non-empty list; a button tap before pages exist would index an empty list and
     * throw.
     */
    private val nowView: CutViewBean
        get() = mViewList[nowPage]

    internal fun createView(filePath: String): CutViewBean {
        // Inflated without a parent because the adapter adds the view to the pager itself.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_image_cut, null)
        val cutViewBean = CutViewBean(view)
        val cropView = cutViewBean.cropView
        val overlayView = cutViewBean.overlayView
        cropView.setIsScale(false)
        // Only in ZhengJianSm mode does the rectangle reported by the crop view become the overlay
        // frame.
        if (useType == MConstant.UseCameraValue.ZhengJianSm) {
            cropView.setCallBack { rect -> overlayView.setFrameRect(rect) }
        }
        cropView.setFilePath(filePath)
        return cutViewBean
    }

    /**
     * Clearing each crop view's path before dropping the list runs the crop views' own handling of
     * a null path.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (cutViewBean in mViewList) {
            cutViewBean.cropView.setFilePath(null)
        }
        mViewList.clear()
    }

    /**
     * 切割完成一张图片
     */
    private fun cropOneImage() {
        // The crop is wrapped in an ImageView so doConfirmResult can read the bitmap back from its
        // drawable; the output path is the same ImagePath that was loaded, so the source file is
        // overwritten.
        val rect = nowView.overlayView.frameRect
        val cropIv = nowView.cropView.crop(rect)
        val displayImageView = ImageView(this)
        displayImageView.setImageBitmap(cropIv)
        doConfirmResult(displayImageView, BaseApplication.ImagePath)
    }

    /**
     * 切割完成多张图片
     */
    private fun cropMoreImage() {
        // Runs all crops and writes on the pool thread, then posts back to the main thread to
        // dismiss the dialog and navigate.
        loadDialog.show()
        CameraThreadPool.execute {
            for (cutViewBean in mViewList) {
                val rect = cutViewBean.overlayView.frameRect
                val cropIv = cutViewBean.cropView.crop(rect)
                val displayImageView = ImageView(this)
                displayImageView.setImageBitmap(cropIv)
                try {
                    // Page order matches the path list because initViewAdapt added views in that
                    // order, so each crop overwrites its own source file.
                    val index = mViewList.indexOf(cutViewBean)
                    val outputPath = BaseApplication.getMoreImagePathList()[index]
                    val outputStream = FileOutputStream(File(outputPath))
                    val drawable = displayImageView.drawable as BitmapDrawable
                    val bitmap = drawable.bitmap
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.close()
                    // The bitmap is recycled after writing; a failed write is only printed and the
                    // loop moves on to the next page.
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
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
     * Saves at JPEG quality 100 on the pool thread; unlike cropMoreImage, goActivity is called
     * directly on that thread.
     */
    private fun doConfirmResult(displayImageView: ImageView, outputFile: String) {
        CameraThreadPool.execute {
            try {
                val outputStream = FileOutputStream(File(outputFile))
                val drawable = displayImageView.drawable as BitmapDrawable
                val bitmap = drawable.bitmap
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                if (useType == MConstant.UseCameraValue.FileCsEditImage) {
                    // Removes the cache entry keyed by this path so the edited file is reloaded
                    // instead of a cached earlier image.
                    BaseApplication.mLruCache.remove(outputFile)// 移除当前缓存
                }
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            goActivity()
        }
    }

    /**
     * 传递到指定的界面
     */
    internal fun goActivity() {
        // FileSm is absent from this group, so it starts the scanner screen with the extras, while
        // the other three file modes return code 666 to the caller; finish runs in every case.
        if (toActivity != null) {
            val intent = Intent(this, toActivity)
            if (useType != MConstant.UseCameraValue.FileCsGetMoreImage
                    && useType != MConstant.UseCameraValue.FileCsEditImage
                    && useType != MConstant.UseCameraValue.FileQingMing) {// 需要继续传递参数
                intent.putExtra("UseCamera", useType)
                val resultType = getIntent().getStringExtra("PapersTypeKey")
                if (resultType != null) {
                    intent.putExtra("PapersTypeKey", resultType)
                    LogUtils.showLog("这个参数主要是传给证件扫描")
                }
                startActivity(intent)
            } else {
                setResult(666, intent)
            }
        }
        finish()
    }

    /**
     * 开始第一次进入动画
     */
    internal fun startAnim() {
        // Slides the pager 250 px left over 500 ms, then the end listener slides it back over 500
        // ms; the return animator has no listener, so the movement happens once.
        var objectAnimator = ObjectAnimator.ofFloat(viewPage, "translationX", 0f, -250f)
        objectAnimator.duration = 500
        objectAnimator.start()
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animation.cancel()
                objectAnimator = ObjectAnimator.ofFloat(viewPage, "translationX", -250f, 0f)
                objectAnimator.duration = 500
                objectAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }
}
