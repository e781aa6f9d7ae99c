/*
 * Shows a menu of PDF tools in which every entry opens the same ChoiceConversionPdfActivity. Each
 * entry differs only in the label it passes under "PDF_TOOL_KEY". The activity registers itself
 * with ActivityCollector when it is created and removes itself when it is destroyed.
 */
package com.cx.tool.activity

import android.os.Bundle
import com.cx.tool.databinding.ActivityPdfToolBinding
import com.valrobex.base.util.ActivityCollector

class PDFToolActivity : MBaseActivity() {
    /**
     * Nullable, but it is assigned before any use, so the apply block always runs after inflate.
     */
    private var mBinder: ActivityPdfToolBinding?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinder=ActivityPdfToolBinding.inflate(layoutInflater)
        setContentView(mBinder?.root)
        mBinder?.apply {
            pdfAdminTv.setOnClickListener {
                // The label string is the only argument that differs between these listeners, so
                // it alone tells the next screen which tool was picked.
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF加密"))
            }
            pdfImgTv.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF提取图片"))
            }
            pdfLongImgTv.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF输出长图"))
            }
            pdfPageTv.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF页面调整"))
            }
            pdfReduceTv.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF瘦身"))
            }
            pdfSignTv.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF签名"))
            }
            pdfSyTv.setOnClickListener {
                goActivity(ChoiceConversionPdfActivity::class.java, hashMapOf("PDF_TOOL_KEY" to "PDF加水印"))
            }
        }
        // Registration here and removal in onDestroy keep ActivityCollector's list limited to live
        // instances.
        ActivityCollector.addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
    }
}
