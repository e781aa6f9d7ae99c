/*
 * Shows the subdirectories of a base path, taken from DocumentManage.getAllDirectory, and returns
 * the one the user taps to the caller. The chosen path goes back under FilePathKey with result
 * code 6666, which DocumentEditActivity matches before moving files.
 */
package com.valrobex.scanner.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.manage.DocumentManage
import com.valrobex.scanner.databinding.ActivityDocumentMoveBinding
import com.valrobex.scanner.ui.adapt.MoveDirAdapter

class DocumentMoveActivity : StatusBarActivity() {
    private lateinit var binding: ActivityDocumentMoveBinding
    private lateinit var mContext: Context

    //默认移动到图片保存路径
    private var dirPath: String = DocumentManage.imageSavePath


    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        mContext = this
        binding = ActivityDocumentMoveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }

        // A missing extra keeps the image save path as the base; DocumentEditActivity sends null
        // here when it was opened without FileNameKey.
        val stringExtra = intent.getStringExtra("FilePathKey")
        if (stringExtra != null) {
            dirPath = stringExtra
        }

        val fileList = DocumentManage.getAllDirectory(dirPath)
        setAdapt(fileList)

    }

    private fun setAdapt(entityList: MutableList<String>) {
        val adapter = MoveDirAdapter(entityList)
        binding.moveDirRv.apply {
            layoutManager = LinearLayoutManager(mContext)
            isNestedScrollingEnabled = false
            isFocusable = false
            this.adapter = adapter
        }

        adapter.setOnItemClickListener(object : MoveDirAdapter.OnItemClickListener {
            override fun onItemClick(dirPath: String) {
                val intent = Intent().putExtra("FilePathKey", dirPath)
                // The result code itself carries the 6666 the caller checks, and the screen closes
                // right after a single pick.
                setResult(6666, intent)
                finish()
            }

        })
    }
}
