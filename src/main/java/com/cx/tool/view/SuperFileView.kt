/*
 * Embeds a TbsReaderView that opens a local document file and reports the outcome to one listener.
 * displayFile creates the reader view on its first call, adds it to fill this layout and reuses it
 * on later calls. It then asks preOpen whether the file's extension can be shown, opens the file
 * with a cache folder under the app cache directory, and calls onLoadSucceed or onLoadError. Any
 * exception along that path also ends in onLoadError, and detaching the view stops the reader.
 */
package com.cx.tool.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.smtt.sdk.TbsReaderView
import com.valrobex.base.util.LogUtils
import java.io.File

/**
 * 用X5(TBS)的TbsReaderView预览Word等文档；内核不可用或文件类型不支持时回调onLoadError
 */
class SuperFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TbsReaderView.ReaderCallback {

    private var tbsReaderView: TbsReaderView? = null
    /**
     * Only one listener is held, and a later set replaces it; with none set, results are dropped.
     */
    private var onGetFilePathListener: OnGetFilePathListener? = null

    interface OnGetFilePathListener {
        fun onLoadSucceed(mSuperFileView: SuperFileView)
        fun onLoadError()
    }

    fun setOnGetFilePathListener(listener: OnGetFilePathListener) {
        onGetFilePathListener = listener
    }

    fun displayFile(file: File) {
        try {
            val readerView = tbsReaderView ?: TbsReaderView(context, this).also {
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                tbsReaderView = it
            }
            // TbsReaderView需要一个临时目录存放解析缓存
            val tempDir = File(context.cacheDir, "TbsReaderTemp")
            if (!tempDir.exists()) tempDir.mkdirs()
            val bundle = Bundle().apply {
                putString(TbsReaderView.KEY_FILE_PATH, file.path)
                putString(TbsReaderView.KEY_TEMP_PATH, tempDir.path)
            }
            // preOpen gets the extension without the dot, e.g. docx for report.docx.
            if (readerView.preOpen(file.extension, false)) {
                readerView.openFile(bundle)
                // Success is reported as soon as openFile returns; onCallBackAction only logs, so
                // later reader events never reach the listener.
                onGetFilePathListener?.onLoadSucceed(this)
            } else {
                LogUtils.e("X5不支持预览该文件：${file.path}")
                onGetFilePathListener?.onLoadError()
            }
        } catch (e: Exception) {
            LogUtils.e("X5文档预览失败", e)
            onGetFilePathListener?.onLoadError()
        }
    }

    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {
        LogUtils.d("TbsReaderView回调：$actionType")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reader is stopped here but stays as a child and stays in tbsReaderView.
        tbsReaderView?.onStop()
    }
}
