/*
 * Shows an image whose path arrives in the "FilePathKey" extra and returns the color picked from
 * it as an activity result. The bitmap is taken from the application-wide LRU cache when present;
 * otherwise it is decoded from the file at DimensionUtil's bitmap size. isLocalLoad records which
 * source filled bmp, so onDestroy knows whether it may recycle it.
 */
package com.cx.tool.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.cx.tool.databinding.ActivityColorPackerBinding
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.toast

class ColorPickerActivity : MBaseActivity() {

    private val pickerBinder by lazy {
        ActivityColorPackerBinding.inflate(layoutInflater)
    }
    private var isLocalLoad = false
    private var bmp :Bitmap? = null
    private val mLruCache by lazy {
        BaseApplication.mLruCache
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(pickerBinder.root)
        // Without a path the method returns before loading or setting any click listeners, so the
        // screen stays empty and its buttons do nothing.
        val filePath = intent.getStringExtra("FilePathKey") ?: return
        loadData({
            bmp = mLruCache.get(filePath)
            if (bmp == null) {
                isLocalLoad = true
                bmp = BitmapLoadUtil.getImageFromFile(filePath, DimensionUtil.bmpW, DimensionUtil.bmpH)
            }
            bmp!!
        }) {
            pickerBinder.getColorIv.setImageBitmap(it)
        }
        pickerBinder.offIv.setOnClickListener {
            finish()
        }
        pickerBinder.confirmBtn.setOnClickListener {
            val color = pickerBinder.getColorIv.getNowColor()
            // A null color ends in a toast, and the activity stays open without setting a result.
            if (color != null){
                Intent().apply {
                    putExtra(colorPickerKey, color)
                    setResult(colorPickerResultCode, this)
                    finish()
                }
            }else{
                toast("获取失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a bitmap decoded here is recycled; a cached one is shared
        if(isLocalLoad){
            bmp?.recycle()
            bmp = null
        }
    }

    companion object{
        const val colorPickerRequestCode = 1
        const val colorPickerResultCode = 2
        const val colorPickerKey = "colorPickerKey"
    }

}
