package com.cx.tool.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.tool.adapt.BaseViewHolder
import com.cx.tool.databinding.ActivityPhotoAddTextBinding
import com.cx.tool.databinding.ItemColorBinding
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.toast

/**
 * 图片添加文字：输入文字、选颜色、拖动摆放，保存时把文字写到图片上并覆盖原文件(FilePathKey)，
 * 返回结果码67通知调用方重新读取该文件
 */
class ImageAddTextActivity : MBaseActivity() {
    private val addTextBinding: ActivityPhotoAddTextBinding by lazy {
        ActivityPhotoAddTextBinding.inflate(layoutInflater)
    }
    private var photoPath: String = ""
    private var showBitmap: Bitmap? = null
    private var isLocalLoad = false
    private var text = ""
    private val colorList = arrayListOf(
        "#FFFF0000", "#FF000000", "#FFFFFFFF", "#FF07C874", "#FF1196FB", "#FFFFC107"
    )
    private var selectColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(addTextBinding.root)
        photoPath = intent.getStringExtra("FilePathKey").orEmpty()
        // 与涂鸦页相同：优先用调用方缓存的(可能已处理过的)图片，只有自己解码的才在退出时回收
        showBitmap = BaseApplication.mLruCache[photoPath]
        if (showBitmap == null) {
            isLocalLoad = true
            showBitmap = BitmapLoadUtil.getImageFromFile(photoPath, DimensionUtil.bmpW, DimensionUtil.bmpH)
        }
        addTextBinding.addTextImageView.setImageBitmap(showBitmap)
        addTextBinding.addTextImageView.setTextColor(Color.parseColor(colorList[selectColor]))

        addTextBinding.backIv.setOnClickListener {
            finish()
        }

        addTextBinding.addTextEditBtn.setOnClickListener {
            addTextBinding.textInputEt.setText(text)
            showInput(true)
        }

        addTextBinding.confirmBtn.setOnClickListener {
            text = addTextBinding.textInputEt.text.toString()
            addTextBinding.addTextImageView.setText(text)
            showInput(false)
        }

        addTextBinding.saveBtn.setOnClickListener {
            if (text.isBlank()) {
                toast("请先输入文字")
                return@setOnClickListener
            }
            val loadBitmap = addTextBinding.addTextImageView.buildBitmap()
            loadData({
                CustomFileUtil.saveFile(loadBitmap, photoPath)
                loadBitmap.recycle()
                true
            }, {
                // 文件已改写，缓存里的旧图不再可用
                BaseApplication.mLruCache.remove(photoPath)
                setResult(67)
                finish()
            })
        }

        addTextBinding.colorRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        addTextBinding.colorRv.adapter = ColorAdapt()
    }

    /** 输入文字时显示输入框，否则显示编辑按钮和颜色 */
    private fun showInput(show: Boolean) {
        addTextBinding.inputLayout.visibility = if (show) View.VISIBLE else View.GONE
        addTextBinding.editLayout.visibility = if (show) View.GONE else View.VISIBLE
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            addTextBinding.textInputEt.requestFocus()
            imm.showSoftInput(addTextBinding.textInputEt, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(addTextBinding.textInputEt.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isLocalLoad) {
            showBitmap?.recycle()
            showBitmap = null
        }
    }

    inner class ColorAdapt : RecyclerView.Adapter<BaseViewHolder<ItemColorBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemColorBinding> {
            val viewBinding = ItemColorBinding.inflate(layoutInflater, parent, false)
            return BaseViewHolder(viewBinding.root, viewBinding)
        }

        override fun getItemCount(): Int = colorList.size

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: BaseViewHolder<ItemColorBinding>, position: Int) {
            val color = Color.parseColor(colorList[position])
            holder.viewBinding.itemColorIc.apply {
                setColor(color)
                setCheck(position == selectColor)
            }
            holder.itemView.setOnClickListener {
                selectColor = holder.adapterPosition
                addTextBinding.addTextImageView.setTextColor(color)
                notifyDataSetChanged()
            }
        }
    }
}
