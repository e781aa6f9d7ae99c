/*
 * Runs a photo translation screen over a live camera preview. Pressing the capture button takes
 * the current frame from the camera fragment, shows it frozen on screen and sends it to the OCR
 * client with the current source and target languages. The callback places each translated block
 * as a white TextView at the block's position, stores the source and translation pairs, and
 * reveals the result controls. viewHideControl switches between the live-camera state and this
 * result state. The language popup records the language pair when it opens; when it closes with a
 * changed pair and a captured image on screen, it runs recognition again on the stored bitmap.
 */
package com.cx.translate.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.translate.ocr.OcrCallback
import com.baidu.translate.ocr.OcrClient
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
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TryUseFunctionUtils

class PhotoTranslationActivity : StatusBarActivity(), SelectPicPopupWindow.WindowShowOrHide {
    /**
     * 原生相机
     */
    private lateinit var cameraFragment: Camera2Fragment

    /**
     * 全屏翻译结果
     */
    private lateinit var fullTranslationResult: ViewGroup

    /**
     * 全屏翻译已拍摄的图片
     */
    private lateinit var takeImage: ImageView

    /**
     * 已经拍摄的图片
     */
    private var bmp: Bitmap? = null

    /**
     * 识别结果
     */
    private var recognitionResult: MutableList<TranslationBean>? = null

    /**
     * 当前语言显示
     */
    private lateinit var nowShowLauTv: TextView
    /**
     * Created on first use, so the OCR client is only built when the first captured frame is sent
     * for recognition.
     */
    private val client: OcrClient by lazy {
        OcrClientFactory.create(this, "YOUR_APP_ID", "YOUR_APP_SECRET")
    }
    /**
     * The same dialog instance is shown and dismissed for every recognition request.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }


    /**
     * 是否开启闪光灯
     */
    private var isOpen = false

    /**
     * 弹窗
     */
    private lateinit var menuWindow: SelectPicPopupWindow

    /**
     * 切换语言
     */
    private lateinit var changeLauBtn: TextView

    /**
     * 为true时忽略识别结果
     */
    private var isPreview = false

    /**
     * 全屏翻译识别结果回调返回的结果
     */
    private var fullState = ""

    /**
     * 弹窗显示前的语言
     */
    private var lowFromLanguage = ""
    /**
     * This field and lowFromLanguage are filled in windowShow, and windowHide compares them with
     * the current pair.
     */
    private var lowToLanguage = ""


    /**
     * Toggled by the ar_choice button, and always set to GONE when viewHideControl hides the
     * result controls.
     */
    lateinit var arBgLayout: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_tran)
        // A fresh start makes a new fragment. After the activity is recreated, the fragment
        // already in the container is reused, or a new one is made if that lookup fails. Either
        // way, replace puts exactly this instance in the container.
        if (savedInstanceState == null) {
            cameraFragment = Camera2Fragment.newInstance()
        } else {
            cameraFragment = supportFragmentManager.findFragmentById(R.id.container) as? Camera2Fragment
                ?: Camera2Fragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, cameraFragment).commit()
        fullTranslationResult = findViewById(R.id.full_translation_result)
        takeImage = findViewById(R.id.take_image)
        changeLauBtn = findViewById(R.id.change_lau_tv)
        nowShowLauTv = findViewById(R.id.now_lau_tv)
        arBgLayout = findViewById(R.id.ar_bg_layout)
        menuWindow =
            SelectPicPopupWindow(
                this,
                this
            )
        // The popup gets its own mutable copy of the language list.
        menuWindow.setLanguageBeanList(LanguageBean.languageToIcon.toMutableList())
        setOnClickListener()
        // The screen starts in the live-camera state with the result controls hidden.
        viewHideControl(true)
        nowShowLauTv.text = LanguageBean.nowLanguageText

    }

    /**
     * 设置监听
     */
    private fun setOnClickListener() {
        /**
         * 拍照
         */
        findViewById<View>(R.id.take_photo_btn).setOnClickListener{
            // Non-VIP users get no capture here; the click returns without any feedback.
            if (!TryUseFunctionUtils.isVip(this)) {
                return@setOnClickListener
            }
            // If the fragment has no frame yet, the click does nothing.
            cameraFragment.bitmap?.let {
                bmp = it
                takeImage.visibility = View.VISIBLE
                takeImage.setImageBitmap(bmp)
                val bitmap = bmp!!
                fullTranslation(bitmap)
                // The preview is paused after the request is sent. It resumes on part_screen, on
                // an OCR error or on an empty result.
                cameraFragment.pauseCamera()
            }
        }
        findViewById<View>(R.id.camera_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.full_screen)
            .setOnClickListener {
                // Does nothing until a recognition has succeeded. After that, it joins every
                // source text with no separator and opens TranslateActivity with it under
                // "translate". The camera is not resumed on this path.
                if (recognitionResult == null) {
                    return@setOnClickListener
                }
                val stringBuilder = StringBuilder()
                recognitionResult!!.forEach {
                    stringBuilder.append(it.fromText)
                }
                viewHideControl(true)
                val intent = Intent(this, TranslateActivity::class.java)
                intent.putExtra("translate", stringBuilder.toString())
                startActivity(intent)
            }
        // Drops the result view and goes back to the live preview.
        findViewById<View>(R.id.part_screen).setOnClickListener {
            viewHideControl(true)
            cameraFragment.resumeCamera()
        }
        val splashImage = findViewById<ImageView>(R.id.splash)
        /**
         * 开关闪光灯
         */
        splashImage.setOnClickListener {
            // isOpen mirrors the torch state. Each click flips it and swaps the icon to match.
            if (isOpen) {
                cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_OFF)
                isOpen = false
                splashImage.setImageResource(R.mipmap.close_light)
            } else {
                cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_TORCH)
                isOpen = true
                splashImage.setImageResource(R.mipmap.camera_light)
            }
        }
        /**
         * 显示语言选择
         */
        changeLauBtn.setOnClickListener {
            showLanguageDialog()
        }
        val view = findViewById<View>(R.id.ar_choice)
        view.setOnClickListener{
            // Shows or hides the AR background layout and swaps this button's background to show
            // its state.
            if (arBgLayout.visibility == View.VISIBLE) {
                arBgLayout.visibility = View.GONE
                view.setBackgroundResource(R.drawable.camera_photo_bg)
            } else {
                arBgLayout.visibility = View.VISIBLE
                view.setBackgroundResource(R.drawable.ar_bg_choice)
            }
        }

    }

    /**
     * 全屏翻译
     */
    private fun fullTranslation(bitmap: Bitmap) {
        // Removes the overlays from the previous result before the new request starts.
        fullTranslationResult.removeAllViews()
        loadingDialog.setTitleText("正在识别中...")
        loadingDialog.show()

        client.getOcrResult(
            LanguageBean.currentFromLanguage,
            LanguageBean.currentToLanguage,
            bitmap,
            object : OcrCallback {
                override fun onOcrResult(result: OcrResult) {
                    // The loading dialog is closed first, so it goes away on success, on error and
                    // on an empty result alike.
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    // When isPreview is true, the result is discarded and the screen stays as it
                    // is.
                    if (isPreview) {
                        return
                    }
                    fullState = "全屏识别，结果回调"
                    // A nonzero error code returns to the live camera. Code 69004 shows the
                    // no-text toast and any other code shows the server-error toast.
                    // recognitionResult keeps its previous value.
                    if (result.error != 0) {
                        viewHideControl(true)
                        cameraFragment.resumeCamera()
                        if (result.error == 69004) {
                            RxToast.showToast("该图片没有识别到文字哦")
                        } else {
                            RxToast.showToast("服务器异常，请稍后再试")
                        }
                        LogUtils.e("识别失败：" + result.errorMsg + "\t错误代码：" + result.error)
                        return
                    }
                    val translationList = mutableListOf<TranslationBean>()
                    // An empty content list returns to the live camera and leaves the previous
                    // recognitionResult as it was.
                    if (result.contents.isEmpty()) {
                        viewHideControl(true)
                        cameraFragment.resumeCamera()
                        return
                    }

                    // Each content block becomes one overlay TextView and one TranslationBean, in
                    // the order the OCR result lists them.
                    result.contents.forEach {
                        if (it !is OcrContent) {
                            return@forEach
                        }
                        val textView = TextView(this@PhotoTranslationActivity)
                        textView.text = it.dst

                        val paint = Paint()
                        // 取最长的一行来计算能放进文本框的字号
                        var anyDst =
                            it.dst.split("\n").maxByOrNull { line -> line.length } ?: ""
                        // The loop decrements i before measuring, so the first size tried is 13sp.
                        // It keeps shrinking while the longest line is wider than the block's rect
                        // and i is at least 8. For example, if 13sp is too wide and 12sp fits, i
                        // ends at 12. If nothing fits, the loop stops at 7sp.
                        var i = 14
                        val result = Rect()
                        while (true) {
                            i--
                            paint.apply {
                                textSize = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    i.toFloat(),
                                    this@PhotoTranslationActivity.resources.displayMetrics
                                )
                                paint.getTextBounds(anyDst, 0, anyDst!!.length, result)
                            }
                            // Widths are compared in pixels, because applyDimension converted the
                            // sp size using the display metrics.
                            if (result.width() > it.rect.width() && i >= 8) {
                                continue
                            } else {
                                break
                            }
                        }
                        textView.setTextColor(Color.WHITE)
                        // The float textSize setter reads the value as sp, which is the same unit
                        // used for the measurement.
                        textView.textSize = i.toFloat()
                        textView.setTextIsSelectable(true)
                        translationList.add(
                            TranslationBean(
                                it.src,
                                it.dst,
                                LanguageBean.currentFromLanguage,
                                LanguageBean.currentToLanguage
                            )
                        )
                        LogUtils.v(" anyDst：" + it.dst)
                        // -2 is WRAP_CONTENT, so each view sizes itself to its text and is placed
                        // only by its translation offsets.
                        textView.layoutParams =
                            FrameLayout.LayoutParams(-2, -2)
                        LogUtils.v(" anyRectTop：" + it.rect.top)
                        // The rect's left and top are used unscaled as pixel offsets inside the
                        // overlay layout.
                        textView.translationX =
                            (it.rect.left - 0).toFloat()
                        textView.translationY =
                            (it.rect.top - 0).toFloat()
                        fullTranslationResult.addView(textView)
                    }


                    // Only a successful, non-empty recognition replaces the stored pairs that the
                    // full_screen button reads.
                    recognitionResult = translationList
                    viewHideControl(false)
                }
            })
    }


    /**
     * 显示文字和截屏的东西
     */
    private fun viewHideControl(isHide: Boolean) {
        val fullScreenView = findViewById<View>(R.id.full_screen)
        val partScreenView = findViewById<View>(R.id.part_screen)
        val choiceView = findViewById<View>(R.id.ar_choice)
        val splashImage = findViewById<ImageView>(R.id.splash)

        // The hide state shows the flash button, hides the result buttons, the captured image and
        // the AR layout, and resets the AR button background. The show state only changes the
        // visibility of the buttons.
        if (isHide) {
            fullScreenView.visibility = View.INVISIBLE
            partScreenView.visibility = View.INVISIBLE
            choiceView.visibility = View.INVISIBLE
            splashImage.visibility = View.VISIBLE
            takeImage.visibility = View.GONE
            arBgLayout.visibility = View.GONE
            findViewById<View>(R.id.ar_choice).setBackgroundResource(R.drawable.camera_photo_bg)
        } else {
            fullScreenView.visibility = View.VISIBLE
            partScreenView.visibility = View.VISIBLE
            choiceView.visibility = View.VISIBLE
            splashImage.visibility = View.INVISIBLE
        }
    }

    /**
     * 切换语言
     */
    private fun showLanguageDialog() {
        // 显示窗口
        val locations = IntArray(2)
        changeLauBtn.getLocationOnScreen(locations)
        val x = locations[0]
        val y: Int = locations[1]


        // The popup is anchored with TOP gravity at the button's screen y plus 65% of its bottom
        // edge. For example, y = 100 and bottom = 80 gives 100 + 52 = 152.
        menuWindow.showAtLocation(
            changeLauBtn,
            Gravity.TOP,
            0,
            y + (changeLauBtn.bottom * 0.65).toInt()
        )

    }

    /**
     * Snapshots the language pair when the popup opens, so windowHide can tell whether the user
     * changed it.
     */
    override fun windowShow() {
        lowFromLanguage = LanguageBean.currentFromLanguage
        lowToLanguage = LanguageBean.currentToLanguage
    }

    /**
     * The label is only refreshed when the source or target language actually changed.
     */
    override fun windowHide() {
        if (lowFromLanguage != LanguageBean.currentFromLanguage || lowToLanguage != LanguageBean.currentToLanguage) {
            nowShowLauTv.text = LanguageBean.nowLanguageText
            // A frame is recognized again only while the captured image is visible. In the
            // live-camera state, just the label is updated.
            if (takeImage.visibility == View.VISIBLE) {
                bmp?.let {
                    fullTranslation(it)
                }
            }
        }
    }
}
