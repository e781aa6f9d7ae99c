/*
 * Shows the result of file slimming: the size saved and the file path are read from intent extras.
 * The saved amount is shown in HTML text, Done closes the screen, and Share passes the path to
 * ShareManage.
 */
package com.cx.tool.activity

import android.os.Bundle
import com.cx.tool.databinding.ActivityFileSlimmingBinding
import com.valrobex.base.manage.ShareManage

/**
 * 文件瘦身
 */
class FileReduceBodyActivity : MBaseActivity() {
    private var mBinder: ActivityFileSlimmingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinder = ActivityFileSlimmingBinding.inflate(layoutInflater)
        setContentView(mBinder?.root)
        slimming()
    }

    private fun slimming() {
        // Shows "0KB" when the extra is missing; shareFilePath is null when its extra is missing.
        val slimming = intent.extras?.getString("PDF_TOOL_KEY", "0KB")
        val shareFilePath = intent.extras?.getString("FilePathKey")
        mBinder?.also {
            it.slimmingTv.setHtml("<span>瘦身完成，文档已减小<b style='font-size:32px;'>${slimming}<b/></span>")
            it.completeBtn.setOnClickListener {
                finish()
            }
            it.shareBtn.setOnClickListener {
                ShareManage.getInstant().sharePDFFile(mContext,shareFilePath)
            }
        }
    }


}
