/*
 * Shows the text passed in the "translate" intent extra, translates it through BaiduApi and
 * displays each returned line in the result view. The language pair lives in the shared
 * LanguageBean state, which both this screen and the language popup read and write. When no text
 * arrives, onCreate returns early and leaves most views uninitialized, so later handlers must
 * check before touching them. windowShow saves the pair when the popup opens and windowHide
 * compares it on close, translating again only if the pair changed.
 */
package com.cx.translate.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.cx.translate.dialog.SelectPicPopupWindow
import com.cx.translate.net.BaiduApi
import com.cx.translate.utils.WordTypeUtils
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.manage.TextCopyManage
import com.valrobex.base.util.LogUtils

class TranslateActivity : StatusBarActivity(), SelectPicPopupWindow.WindowShowOrHide {

    /**
     * Created only after the null-text check in onCreate, so it stays unset when no text was
     * passed.
     */
    private lateinit var menuWindow: SelectPicPopupWindow

    private lateinit var nowLanguageBeanRightTV: TextView
    private lateinit var changeLauBtn: TextView
    private lateinit var yuWTextView: TextView
    private lateinit var yiWTextView: TextView
    private lateinit var resetScanBtn: Button
    /**
     * Snapshot of LanguageBean.currentFromLanguage taken in windowShow, compared in windowHide to
     * detect a change.
     */
    private var fromIsChange: String = ""
    private var toIsChange: String = ""
    private var data: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate)
        val inData = intent.getStringExtra("translate")
        data = inData
        // Only yiWTextView is bound on this path; menuWindow, changeLauBtn and yuWTextView stay
        // uninitialized, which mCheck guards against with isInitialized.
        data ?: run {
            yiWTextView = findViewById(R.id.tran_yiw_text_view)
            yiWTextView.text = "无翻译内容"
            return
        }
        data?.let { text ->
            val isCamera = intent.getStringExtra("UseCamera")
            // In camera mode the pair already in LanguageBean is kept instead of being chosen from
            // the text.
            if (isCamera != null && isCamera == "拍照翻译")
                return@let
            //中文字数不少于一半时中译英，否则自动检测译为中文
            if (text.isNotEmpty())
                //判断中文个数
                if (WordTypeUtils.getChineseCount(text) >= text.length / 2) {
                    // With integer division, a 5-character text containing 2 Chinese characters
                    // gives 2 >= 2, so zh to en. Six characters containing 1 gives 1 < 3, so
                    // auto-detect to zh. Empty text leaves the pair unchanged.
                    LanguageBean.currentFromLanguage = "zh"
                    LanguageBean.currentToLanguage = "en"
                } else {
                    LanguageBean.currentFromLanguage = LanguageBean.auto
                    LanguageBean.currentToLanguage = "zh"
                }
        }
        menuWindow = SelectPicPopupWindow(this, this)

        yuWTextView = findViewById(R.id.tran_yuw_text_view)
        yiWTextView = findViewById(R.id.tran_yiw_text_view)
        resetScanBtn = findViewById(R.id.reset_scan_btn)
        nowLanguageBeanRightTV = findViewById(R.id.lan_right)
        changeLauBtn = findViewById(R.id.change_lau)
        yuWTextView.text = data

        // The retry button is hidden before each attempt and only the failure callback in
        // startTranslate shows it again.
        resetScanBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetScanBtn.visibility = View.GONE
                data?.let {
                    yiWTextView.text = "识别中..."
                    startTranslate(data)
                } ?: run {
                    yiWTextView.text = "无翻译内容"
                }
            }

        })
        menuWindow.setLanguageBeanList(LanguageBean.languageToIcon.toMutableList())
        nowLanguageBeanRightTV.text = LanguageBean.nowLanguageText

        startTranslate(data)
    }

    private fun startTranslate(data: String?) {
        data?.let {
            // Null data sends no request. On success every translated line is joined with a blank
            // line between lines. On failure a failure message is shown and retry is offered.
            BaiduApi.translation(it, LanguageBean.currentFromLanguage, LanguageBean.currentToLanguage, { srcText, translateText ->
                val buffer = StringBuffer()
                for (text in translateText) {
                    LogUtils.showLog("翻译内容：${srcText[0]}     E->“ $text")
                    buffer.append("$text\n\n")
                }
                yiWTextView.text = buffer.toString()
            }, { msg ->
                LogUtils.showLog("翻译失败：$msg")
                yiWTextView.text = "翻译失败"
                resetScanBtn.visibility = View.VISIBLE
            })
        }
    }

    /**
     * Routes clicks by view id. Copying the translation is always possible because yiWTextView is
     * bound on both onCreate paths.
     */
    fun mCheck(view: View) {
        when (view.id) {
            R.id.tran_back -> finish()
            R.id.change_lau -> {
                if (::changeLauBtn.isInitialized) showLanguageDialog()
            }
            R.id.copy_yiw -> {
                val text = yiWTextView.text.toString()
                TextCopyManage.copy(text, BaseApplication.getContext())
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
            }
            R.id.copy_yuw -> {
                if (!::yuWTextView.isInitialized) return
                val text = yuWTextView.text.toString()
                TextCopyManage.copy(text, BaseApplication.getContext())
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showLanguageDialog() {
        val location = IntArray(2)
        changeLauBtn.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]

        // The vertical offset adds the button's bottom edge within its parent to its screen y. For
        // example, y 100 plus bottom 48 places the popup's top at 148.
        menuWindow.showAtLocation(changeLauBtn, Gravity.TOP, 0, changeLauBtn.bottom + y)
    }

    override fun windowShow() {
        fromIsChange = LanguageBean.currentFromLanguage
        toIsChange = LanguageBean.currentToLanguage
    }

    /**
     * An unchanged pair means nothing is sent. Otherwise the text is translated again and the
     * language label is refreshed.
     */
    override fun windowHide() {
        if (toIsChange == LanguageBean.currentToLanguage && fromIsChange == LanguageBean.currentFromLanguage) {
            return
        } else {
            data?.let {
                yiWTextView.text = "识别中..."
                startTranslate(data)
            } ?: run {
                yiWTextView.text = "无翻译内容"
            }
            nowLanguageBeanRightTV.text = LanguageBean.nowLanguageText
        }
    }
}
