/*
 * Shows a payment web page in a WebView with JavaScript and DOM storage switched on. The page
 * address comes from the extra that getIntent sets. Navigation to http or https stays in the
 * WebView, while any other scheme is sent to an app through ACTION_VIEW, with an error toast when
 * no app handles it. Back steps through web history before closing, and the WebView is destroyed
 * with the activity.
 */
package com.cx.user.ui.vip

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cx.user.R
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.activity.StatusBarActivity

/**
 * 支付网页：加载支付地址，网页跳到支付宝/微信等应用的地址时交给对应应用打开；
 * 返回开通页后由开通页查询支付结果
 */
class PlayActivity : StatusBarActivity() {
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        webView = findViewById(R.id.play_web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                // Returning false lets the WebView load http and https pages itself; a URL with no
                // scheme fails this test and goes to the app path below.
                if (url.scheme == "http" || url.scheme == "https") return false
                // alipays://、weixin:// 等支付应用地址
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, url))
                } catch (e: ActivityNotFoundException) {
                    RxToast.error("未安装对应的支付应用")
                }
                // true is returned even when no app was found, so the WebView never tries to load
                // such an address.
                return true
            }
        }
        webView.loadUrl(intent.getStringExtra(PAY_URL).orEmpty())
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * One key is shared by getIntent and onCreate, so both read and write the same extra.
         */
        private const val PAY_URL = "payUrl"

        fun getIntent(context: Context, payUrl: String): Intent {
            return Intent(context, PlayActivity::class.java).putExtra(PAY_URL, payUrl)
        }
    }
}
