/*
 * Builds the format conversion menu. Each of the four PDF buttons opens
 * ChoiceConversionPdfActivity with a PDF_TOOL_KEY entry that names the chosen conversion, and the
 * reminder layout opens it with no entry. Separately, every onCreate starts a background thread
 * that calls WpsDocumentFacade.fileConvert.
 */
package com.cx.tool.activity

import android.os.Bundle
import com.cx.tool.databinding.ActivityFormatConversionBinding
import com.cx.tool.utils.wps.WpsDocumentFacade

/**
 * 说明 : 格式转换页面
 */
class FormatConversionActivity : MBaseActivity() {
    /**
     * Nullable binding, set in onCreate before any view is touched.
     */
    private var mBinder: ActivityFormatConversionBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinder = ActivityFormatConversionBinding.inflate(
            layoutInflater
        )
        // Content and listeners are set up only when inflation yields a binding.
        if (mBinder != null) {
            setContentView(mBinder!!.root)
            // The map carries the conversion name under PDF_TOOL_KEY, here PDF_TO_WORD.
            mBinder!!.pdfToWord.setOnClickListener { goActivity(ChoiceConversionPdfActivity::class.java,hashMapOf(
                "PDF_TOOL_KEY" to PDF_TO_WORD)) }
            mBinder!!.pdfToImg.setOnClickListener { goActivity(ChoiceConversionPdfActivity::class.java,hashMapOf(
                "PDF_TOOL_KEY" to PDF_TO_IMG)) }
            mBinder!!.pdfToExcel.setOnClickListener { goActivity(ChoiceConversionPdfActivity::class.java,hashMapOf(
                "PDF_TOOL_KEY" to PDF_TO_EXCEL)) }
            mBinder!!.pdfToPpt.setOnClickListener { goActivity(ChoiceConversionPdfActivity::class.java,hashMapOf(
                "PDF_TOOL_KEY" to PDF_TO_PPT)) }

            // Opens the same screen without a PDF_TOOL_KEY entry.
            mBinder!!.conversionRemindLayout.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java)
            }
        }

        // Starts on every onCreate, whether or not the binding was set, and keeps fileConvert off
        // the main thread.
        Thread {
            val wps = WpsDocumentFacade()
            wps.fileConvert()
        }.start()

    }

    /**
     * Values sent under PDF_TOOL_KEY, one per conversion button.
     */
    companion object {
        const val PDF_TO_WORD: String = "PDF转Word"
        const val PDF_TO_IMG: String = "PDF转图片"
        const val PDF_TO_EXCEL: String = "PDF转Excel"
        const val PDF_TO_PPT: String = "PDF转PPT"
    }
}
