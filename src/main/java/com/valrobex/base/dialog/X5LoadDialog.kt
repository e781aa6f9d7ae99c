/*
 * Shows a dialog that lets the user start loading the X5 web core through QbSdk and reports the
 * outcome through two callbacks. Callers go through showDialog, which shows the dialog only while
 * the "LOAD_X5" preference is absent. Pressing the load button configures QbSdk, starts
 * initialisation and registers a download/install listener. The SDK callbacks post their work to
 * the application handler before touching views or invoking callbacks, and they share the
 * isLoadSucceed and isDestroy flags with the dialog's own methods.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener
import com.valrobex.base.BaseApplication
import com.valrobex.base.R
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil

class X5LoadDialog(context: Context) : Dialog(context, R.style.NoBackGroundDialog) {

    private val spUtil: SPUtil by lazy { SPUtil.getInstance() }

    private lateinit var progressBar: ProgressBar
    private lateinit var loadTv: TextView
    private lateinit var loadBtn: Button

    /**
     * Set true once any download progress arrives or view init succeeds, so a later unfinished
     * download result no longer restarts the download.
     */
    var isLoadSucceed: Boolean = false
    /**
     * Set by onDestroy; once true, a finished initialisation only writes the preference and skips
     * UI updates and callbacks.
     */
    private var isDestroy = false

    private val loadingDialog:LoadingDialog by lazy { LoadingDialog(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_x5_load)
        window?.attributes?.apply {
            // -1 and -2 are the layout constants for match-parent width and wrap-content height.
            width = -1
            height = -2
            gravity = Gravity.CENTER
        }
        setCanceledOnTouchOutside(false)
        // initView must run after setContentView, because it looks up the views by id in that
        // layout.
        initView()
    }

    private fun initView() {
        progressBar = findViewById(R.id.load_progress_bar)
        loadTv = findViewById(R.id.load_tv)
        loadBtn = findViewById(R.id.load_btn)

        // Cancelling reports failure through loadError before closing.
        findViewById<View>(R.id.cancel_btn).setOnClickListener {
            loadError?.invoke()
            dismiss()
        }

        loadBtn.setOnClickListener {
            // The loading overlay stays up until download progress or a successful init dismisses
            // it.
            loadingDialog.show()
            val map: MutableMap<String, Any> = HashMap()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
            QbSdk.setDownloadWithoutWifi(true)
            QbSdk.initX5Environment(BaseApplication.getContext(), object : QbSdk.PreInitCallback {

                override fun onCoreInitFinished() {
                    LogUtils.e("onCoreInitFinished loadingDialog.dismiss")
                }

                override fun onViewInitFinished(isSuccess: Boolean) {
                    // Posting keeps the preference write, view changes and callbacks on the
                    // application handler's thread.
                    BaseApplication.getHandler().post {
                        // Remember that the X5 core has been loaded once, so the dialog is skipped next time
                        spUtil.putBoolean("LOAD_X5", true)
                        if (isDestroy) {
                            LogUtils.showLog("后台加载完成:$isSuccess")
                            return@post
                        }

                        if (isSuccess) {
                            isLoadSucceed = true
                            LogUtils.showLog("内核加载成功")
                            loadingDialog.dismiss()

                            loadSucceed?.invoke()
                            dismiss()
                        } else {
                            LogUtils.showLog("使用了系统内核，是否主动禁用了X5内核:${QbSdk.getIsSysWebViewForcedByOuter()}")
                        }
                        LogUtils.e("内核加载结果：$isSuccess")
                    }
                }
            })

            QbSdk.setTbsListener(object : TbsListener {
                override fun onDownloadFinish(progress: Int) {

                    // 100 means the download completed; any other value triggers a fresh download,
                    // but only while isLoadSucceed is still false.
                    if (progress == 100) {
                        BaseApplication.getHandler().post {
                            progressBar.progress = 100
                            loadTv.text = "正在安装内核"
                        }
                    } else if (!isLoadSucceed) {
                        TbsDownloader.startDownload(BaseApplication.getContext())
                        LogUtils.e("加载失败，重新下载")
                    }
                    LogUtils.showLog("下载结果 progress = $progress")
                }

                override fun onInstallFinish(resultCode: Int) {
                    BaseApplication.getHandler().post {
                        // A result code of 200 counts as a successful install; any other code
                        // leaves the dialog open with the installing text.
                        if (resultCode == 200) {
                            loadSucceed?.invoke()
                            dismiss()
                        } else {
                            loadTv.text = "正在安装内核"
                            LogUtils.showLog("onInstallFinish resultCode = $resultCode")
                        }
                    }
                }

                override fun onDownloadProgress(progress: Int) {
                    // Any progress report counts as success for the restart check in
                    // onDownloadFinish.
                    isLoadSucceed = true
                    BaseApplication.getHandler().post {
                        showLoadUi()
                        loadTv.text = "$progress%"
                        progressBar.progress = progress
                    }
                    LogUtils.showLog("已经下载 progress = $progress")
                }
            })

        }
    }

    /**
     * Takes effect only the first time, while the progress bar is still hidden. It turns the load
     * button into a plain dismiss and closes the loading overlay, so the download keeps running
     * after the dialog goes away.
     */
    fun showLoadUi() {
        if (progressBar.visibility != View.VISIBLE) {
            loadBtn.text = "后台下载"
            progressBar.visibility = View.VISIBLE
            loadBtn.setOnClickListener { dismiss() }
            loadingDialog.dismiss()
        }
    }


    /**
     * Only sets the flag that onViewInitFinished reads.
     */
    fun onDestroy() {
        isDestroy = true
    }


    private var loadSucceed: (() -> Unit)? = null
    private var loadError: (() -> Unit)? = null

    /**
     * Only the key's existence is checked, not its value. If the key is present, the dialog is not
     * shown: loadError runs if QbSdk reports the core uninitialised, otherwise loadSucceed runs.
     * For example, on a first run the key is absent, so the dialog opens; after any view-init
     * result the key is written, and the next call skips the dialog.
     */
    fun showDialog(loadSucceed: () -> Unit, loadError: () -> Unit) {
        if (!spUtil.exists("LOAD_X5")) {
            this.loadSucceed = loadSucceed
            this.loadError = loadError
            show()
        } else
            if (!QbSdk.isTbsCoreInited()) {
                loadError.invoke()
            } else {
                loadSucceed()
            }

    }





}
