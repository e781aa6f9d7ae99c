/*
 * Runs a camera-based photo translation screen: a Camera2Fragment shows the preview, and the
 * shutter takes its current bitmap, pauses the camera and sends the image with the current
 * language pair to the OCR client. The callback turns each OcrContent into a TranslationBean,
 * stores the list in recognitionResult and switches the controls from preview mode to result mode
 * through viewHideControl. createTakeView paints each translated text at its recognized rectangle
 * onto a new bitmap shown in takeImage, switching between the dimmed photo and a plain dark
 * background on each AR toggle. Changing languages in the popup while a result is shown reruns
 * recognition on the kept bitmap.
 */
package com.cx.translate.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.translate.ocr.OcrCallback
import com.baidu.translate.ocr.OcrClientFactory
import com.baidu.translate.ocr.entity.OcrContent
import com.baidu.translate.ocr.entity.OcrResult
import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.cx.translate.bean.TranslationBean
import com.cx.translate.dialog.SelectPicPopupWindow
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.fragment.Camera2Fragment
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TryUseFunctionUtils

class PhotoTranslationActivity2 :
    StatusBarActivity(),
    SelectPicPopupWindow.WindowShowOrHide {
    /**
     * Built on first access, which is the first recognition call, so the activity context is ready
     * by then.
     */
    private val client by lazy {
        //将AK改为自己的AK
        OcrClientFactory.create(this, "YOUR_APP_ID", "YOUR_SECRET_KEY")
    }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private lateinit var cameraFragment: Camera2Fragment
    /**
     * Last frame sent to recognition, kept so the AR toggle can redraw it and a language change
     * can recognize it again.
     */
    var bmp: Bitmap? = null
    /**
     * Mode for the next createTakeView call: each call flips it, leaving it true after drawing
     * over the photo and false after drawing on the dark background.
     */
    var isAR = false
    private var isOpen = false//是否开启闪光灯
    /**
     * When true, an OCR callback is dropped right after the loading dialog closes.
     */
    private var isPreview = false
    private lateinit var nowShowLauTv: TextView
    private lateinit var changeLauBtn: TextView
    private lateinit var takeImage: ImageView
    /**
     * Mirrors viewHideControl's argument: true while the live preview is shown, and the shutter
     * acts only then.
     */
    private var cameraIsShow = false
    private lateinit var lauPointIv: ImageView
    private var fullState = ""
    private lateinit var menuWindow: SelectPicPopupWindow
    /**
     * With lowToLanguage, holds the language pair captured when the popup opens, compared again
     * when it closes.
     */
    private var lowFromLanguage = ""
    private var lowToLanguage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_tran2)
        // On a fresh start a new fragment is made; after recreation the fragment restored into the
        // container is reused, and a new one is made only if none is found.
        if (savedInstanceState == null) {
            val fragment = Camera2Fragment.newInstance()
            cameraFragment = fragment
        } else {
            cameraFragment = supportFragmentManager.findFragmentById(R.id.container) as? Camera2Fragment
                ?: Camera2Fragment.newInstance()
        }
        // Replace rather than add, so the container never holds two camera fragments after
        // recreation.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, cameraFragment)
            .commit()

        this.lauPointIv = this.findViewById(R.id.language_frame_point)
        this.takeImage = this.findViewById(R.id.take_image)
        this.changeLauBtn = this.findViewById(R.id.change_lau_tv)
        this.nowShowLauTv = this.findViewById(R.id.now_lau_tv)
        this.menuWindow = SelectPicPopupWindow(this, this)
        (menuWindow.setLanguageBeanList(LanguageBean.languageToIcon.toMutableList()))
        setOnClickListener()
        // Start in preview mode: result buttons hidden, flash button shown, shutter enabled.
        viewHideControl(true)
        this.nowShowLauTv.text = LanguageBean.nowLanguageText

    }

    private fun setOnClickListener() {
        findViewById<View>(R.id.take_photo_btn).setOnClickListener {
            // Needs both the VIP check and preview mode; if the fragment returns no bitmap,
            // nothing happens.
            if (TryUseFunctionUtils.isVip(this) && cameraIsShow) {
                bmp?.isRecycled
                (cameraFragment.bitmap)?.apply {
                    bmp = this
                    fullTranslation(this)
                    // Pausing freezes the preview on the captured frame while the OCR request
                    // runs.
                    cameraFragment.pauseCamera()
                }
            }
        }
        findViewById<View>(R.id.camera_back).setOnClickListener {
            this.finish()
        }
        // Joins each recognized source line followed by a newline, so lines "A" and "B" give
        // "A\nB\n", and hands the text to TranslateActivity.
        findViewById<View>(R.id.go_copy_layout).setOnClickListener {
            if (recognitionResult == null) {
                return@setOnClickListener
            }
            val builder = StringBuilder()
            recognitionResult?.let {
                for (translationBean in it) {
                    builder.append(translationBean.fromText).append("\n")
                }
            }
            val intent = Intent(this, TranslateActivity::class.java)
            intent.putExtra("translate", builder.toString())
            intent.putExtra("UseCamera", "拍照翻译")
            startActivity(intent)
        }
        // Back to preview: hides the result controls and the rendered image before the camera
        // resumes.
        findViewById<View>(R.id.resume_camera_layout).setOnClickListener {
            viewHideControl(true)
            this.cameraFragment.resumeCamera()
        }
        (findViewById<ImageView>(R.id.splash)).run {
            // Switches between torch and off, swapping the icon to match isOpen.
            setOnClickListener {
                if (isOpen) {
                    cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_OFF)
                    this.setImageResource(R.mipmap.close_light)
                    this@PhotoTranslationActivity2.isOpen = false
                } else {
                    cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_TORCH)
                    this.setImageResource(R.mipmap.camera_light)
                    this@PhotoTranslationActivity2.isOpen = true
                }
            }
        }
        changeLauBtn.setOnClickListener {
            showLanguageDialog()
        }
        lauPointIv.setOnClickListener {
            showLanguageDialog()
        }

        val arChoice = findViewById<View>(R.id.ar_choice)
        // Passing the current isAR draws the other mode, because createTakeView flips isAR; the
        // button background is then chosen from the flipped value.
        arChoice.setOnClickListener {
            this@PhotoTranslationActivity2.createTakeView(
                recognitionResult,
                bmp,
                isAR
            )
            if (isAR) {
                arChoice.setBackgroundResource(R.drawable.camera_photo_bg)
            } else {
                arChoice.setBackgroundResource(R.drawable.ar_bg_choice)
            }
        }


    }

    /**
     * Shows the loading dialog, then asks the OCR client to recognize and translate the bitmap
     * with the language pair current at call time; the outcome arrives in the callback.
     */
    private fun fullTranslation(bitmap: Bitmap) {

        this.loadingDialog.setTitleText(
            "正在识别中..."
        )
        this.loadingDialog.show()
        this.client.getOcrResult(LanguageBean.currentFromLanguage,
            LanguageBean.currentToLanguage,
            bitmap,
            object : OcrCallback {
                override fun onOcrResult(result: OcrResult) {
                    // Dismissed first so the dialog closes on every outcome, errors included.
                    if (this@PhotoTranslationActivity2.loadingDialog.isShowing) {
                        this@PhotoTranslationActivity2.loadingDialog.dismiss()
                    }
                    if (isPreview) {
                        return
                    }
                    fullState = "全屏识别，结果回调"
                    // Any nonzero error returns the screen to preview mode and resumes the camera;
                    // one specific code gets its own toast, all others a generic server message,
                    // and the message is logged.
                    if (result.error != 0) {
                        viewHideControl(true)
                        cameraFragment.resumeCamera()
                        if (result.error == 69004) {
                            RxToast.showToast("该图片没有识别到文字哦")
                        } else {
                            RxToast.showToast("服务器异常，请稍后再试")
                        }
                        LogUtils.e("识别失败：${result.errorMsg}\t错误代码：${result.error}")
                        return
                    }
                    val list = ArrayList<TranslationBean>()
                    // An empty result leaves the camera paused and the controls in preview mode,
                    // with no message.
                    if (result.contents.isEmpty()) return
                    for (o in result.contents) {
                        // Only OcrContent items are kept; the content is stored on the bean so
                        // createTakeView can read its rectangle and translated text.
                        if (o is OcrContent) {
                            list.add(
                                TranslationBean(
                                    o.src,
                                    o.dst,
                                    LanguageBean.currentFromLanguage,
                                    LanguageBean.currentToLanguage,
                                    o
                                )
                            )
                        }
                        // Drawn with isAr false, so the photo is shown under the text and isAR
                        // ends true.
                        createTakeView(list, bitmap, false)
                    }
                    this@PhotoTranslationActivity2.recognitionResult = list
                    // Result mode sets cameraIsShow to false, so the shutter is ignored until the
                    // preview resumes.
                    viewHideControl(false)
                }

            })
    }

    var recognitionResult: MutableList<TranslationBean>? = null
    /**
     * Renders onto a new bitmap the size of bmp and shows it in takeImage; returns without drawing
     * if the list or bitmap is null or the list is empty.
     */
    fun createTakeView(
        reResult: MutableList<TranslationBean>?,
        bmp: Bitmap?,
        isAr: Boolean
    ) {

        if (reResult == null || bmp == null) {
            return
        }
        if (reResult.isEmpty()) return
        val bitmap = Bitmap.createBitmap(
            bmp.width,
            bmp.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        // True gives a solid dark background; false copies the photo and dims it with a
        // semi-transparent black layer.
        if (isAr) {
            canvas.drawColor(Color.parseColor("#FF242424"))
            isAR = false
        } else {
            val paint1 = Paint()
            paint1.isAntiAlias = true
            canvas.drawBitmap(
                bmp,
                0f,
                0f, paint1
            )
            canvas.drawColor(Color.parseColor("#66000000"));
            isAR = true
        }


        // Used only to measure text width while picking a size.
        val paint = Paint()

        reResult.forEach { resultBean ->
            val ocrContent = resultBean.ocrContent
            if (ocrContent != null) {
                val dst = ocrContent.dst
                // The longest line of the translated text decides the size, since each
                // newline-separated line is measured on its own.
                val split = dst.split("\n")
                val mostLength = split.maxByOrNull { it.length } ?: ""
                val defaultTextSize = 14
                val defaultMinTextSize = 8
                var textSize = defaultTextSize + 0f
                val rect = Rect()
                // Shrink the text size until the longest line fits the recognized area
                for (i in defaultTextSize - 1 downTo defaultMinTextSize - 1) {
                    // Sizes run from 13 down to 7 sp. For a rectangle 100 px wide, if 13 sp
                    // measures 120 px and 12 sp measures 95 px, the loop stops at 12. If no size
                    // from 13 to 8 fits, it breaks at 7, the smallest size ever used.
                    textSize = i.toFloat()
                    paint.textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, textSize,
                        resources.displayMetrics
                    )
                    paint.getTextBounds(
                        mostLength,
                        0,
                        mostLength.length,
                        rect
                    )
                    if (i < defaultMinTextSize) {
                        break
                    }
                    if (rect.width() > ocrContent.rect.width()) {
                        continue
                    }
                    break
                }
                val textPaint = TextPaint().apply {
                    isAntiAlias = true
                    color = Color.WHITE
                    // The chosen sp value is converted again here for the paint that draws.
                    this.textSize = DimensionUtil.sp2px(applicationContext, textSize)
                }
                val left = ocrContent.rect.left.toFloat()
                val top = ocrContent.rect.top.toFloat()
                canvas.save()
                // Wraps resultBean.toText at the window width rather than the recognized
                // rectangle's width, with normal line spacing and no extra leading.
                val staticLayout = StaticLayout(
                    resultBean.toText,
                    textPaint,
                    window.decorView.width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    true
                )
                // Moves the origin to the rectangle's top-left so the layout draws from there; the
                // surrounding save and restore undo this before the next item.
                canvas.translate(left, top)
                staticLayout.draw(canvas)
                canvas.restore()


            }

        }
        // Showing takeImage covers the paused preview.
        takeImage.visibility = View.VISIBLE
        takeImage.setImageBitmap(bitmap)
    }


    /**
     * True means preview mode (result buttons hidden, flash shown, rendered image removed, AR
     * background reset); false means result mode with those reversed.
     */
    private fun viewHideControl(isHide: Boolean) {
        val copyTv = findViewById<View>(R.id.go_copy_layout)
        val respectTv = findViewById<View>(R.id.resume_camera_layout)
        val arTv = findViewById<View>(R.id.ar_choice)
        val splash = findViewById<View>(R.id.splash)
        if (isHide) {
            copyTv.visibility = View.INVISIBLE
            respectTv.visibility = View.INVISIBLE
            arTv.visibility = View.INVISIBLE
            splash.visibility = View.VISIBLE
            takeImage.visibility = View.GONE
            findViewById<View>(R.id.ar_choice).setBackgroundResource(R.drawable.camera_photo_bg)
        } else {
            copyTv.visibility = View.VISIBLE
            respectTv.visibility = View.VISIBLE
            arTv.visibility = View.VISIBLE
            splash.visibility = View.INVISIBLE
        }
        cameraIsShow = isHide

    }

    private fun showLanguageDialog() {
        // getLocationOnScreen fills x at index 0 and y at index 1; only the y value is used for
        // placement.
        val ints = IntArray(2)
        this.changeLauBtn.getLocationOnScreen(ints)
        val startX = ints[0]
        val endX = ints[1]
        // The offset is the button's screen y plus 65% of its bottom coordinate, e.g. y 100 and
        // bottom 80 give 152.
        this.menuWindow.showAtLocation(
            this.changeLauBtn,
            Gravity.TOP,
            0,
            endX + (this.changeLauBtn.bottom * 0.65).toInt()
        )
    }

    /**
     * Snapshots the language pair so windowHide can tell whether it changed, and highlights the
     * arrow.
     */
    override fun windowShow() {
        lowFromLanguage = LanguageBean.currentFromLanguage
        lowToLanguage = LanguageBean.currentToLanguage
        lauPointIv.isSelected = true
    }

    override fun windowHide() {
        // Only on a changed pair: updates the label and, if a result image is showing, reruns
        // recognition on bmp with the new pair.
        if (lowFromLanguage != LanguageBean.currentFromLanguage || lowToLanguage != LanguageBean.currentToLanguage) {
            nowShowLauTv.text = LanguageBean.nowLanguageText
            if (takeImage.visibility == View.VISIBLE) {
                bmp?.let {
                    fullTranslation(it)
                }

            }

        }
        lauPointIv.isSelected = false
    }
}
