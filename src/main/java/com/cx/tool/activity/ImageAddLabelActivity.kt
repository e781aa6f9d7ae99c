/*
 * Lets the user draw on an image given by path and write the drawing back over that same file.
 * onCreate takes the bitmap from the shared cache, or decodes it from disk. It then wires the
 * PaletteView's undo, redo and pen-size controls, and fills a horizontal color strip from a text
 * file in internal storage. Colors picked in ColorPickerActivity come back through
 * onActivityResult. There they are appended to that file and inserted into the strip.
 * loadLocalColor must run before any saveColor call, because it is what assigns the file.
 */
package com.cx.tool.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.LruCache
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.tool.R
import com.cx.tool.adapt.BaseViewHolder
import com.cx.tool.bean.ColorBean
import com.cx.tool.databinding.ActivityAddTextBinding
import com.cx.tool.databinding.ItemColorBinding
import com.cx.tool.view.PaletteView
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.DimensionUtil
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class ImageAddLabelActivity : MBaseActivity() {
    private val addLabelBinding: ActivityAddTextBinding by lazy {
        ActivityAddTextBinding.inflate(layoutInflater)
    }
    /**
     * True only when this activity decoded the bitmap itself, so onDestroy never recycles a bitmap
     * still held by the shared cache.
     */
    private var isLocalLoad = false
    private var showBitmap: Bitmap? = null
    /**
     * App-wide cache keyed by file path; a hit skips decoding the image from disk.
     */
    private val mLruCache: LruCache<String, Bitmap> by lazy {
        BaseApplication.mLruCache
    }
    /**
     * Name of the file inside filesDir that holds one color string per line, for example
     * "#FF07C874".
     */
    private val colorFile = "colorFile.txt"

    private var photoPath: String = ""
    /**
     * Assigned in loadLocalColor; saveColor writes to it.
     */
    private lateinit var file: File
    /**
     * Colors in strip order, with the two color-less add slots always last.
     */
    private val colorList = ArrayList<ColorBean>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(addLabelBinding.root)
        photoPath = intent.getStringExtra("FilePathKey").orEmpty()
        // A cache miss returns null, which falls through to decoding the file at the sizes given
        // by DimensionUtil.
        showBitmap = mLruCache[photoPath]
        if (showBitmap == null) {
            isLocalLoad = true
            showBitmap = BitmapLoadUtil.getImageFromFile(
                photoPath,
                DimensionUtil.bmpW,
                DimensionUtil.bmpH,
            )
        }
        addLabelBinding.editImageView.setImageBitmap(showBitmap)

        addLabelBinding.exitIv.setOnClickListener {
            finish()
        }

        // beforeIv redoes and afterIv undoes; the callback below enables each button to match.
        addLabelBinding.beforeIv.setOnClickListener {
            addLabelBinding.editImageView.redo()
        }

        addLabelBinding.afterIv.setOnClickListener {
            addLabelBinding.editImageView.undo()
        }

        addLabelBinding.confirmBtn.setOnClickListener {
            // The flattened drawing is recycled inside the save block once it has been written
            // over photoPath; the second block then returns result code 67 and closes.
            val loadBitmap = addLabelBinding.editImageView.buildBitmap()
            loadData({
                CustomFileUtil.saveFile(loadBitmap, photoPath)
                loadBitmap.recycle()
                return@loadData true
            }, {
                setResult(67)
                finish()
            })
        }

        addLabelBinding.xgIv.setOnClickListener {
            goColorPickerActivity(photoPath)
        }

        addLabelBinding.sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags resize the brush; the same progress value sets both eraser and
                // pen size.
                if (fromUser) {
                    addLabelBinding.editImageView.setEraserSize(progress.toFloat())
                    addLabelBinding.editImageView.setPenRawSize(progress.toFloat())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Redraws once, when the drag ends.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                addLabelBinding.editImageView.invalidate()
            }
        })

        addLabelBinding.editImageView.setCallback(object : PaletteView.Callback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onUndoRedoStatusChanged() {
                addLabelBinding.afterIv.isEnabled = addLabelBinding.editImageView.canUndo()
                addLabelBinding.beforeIv.isEnabled = addLabelBinding.editImageView.canRedo()
            }

            override fun onActionUp() {
            }
        })
        loadLocalColor()
        if (colorList.isNotEmpty()) {
            addLabelBinding.colorRv.adapter = ColorAdapt()
            addLabelBinding.colorRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private val basicColor = arrayListOf(
        "#FF000000",
        "#FF07C874",
        "#FF1196FB"
    )

    /**
     * On first run, writes the three basic colors to the file and uses them. Later runs read every
     * line back as one entry. An empty line gives an empty color, which the adapter also treats as
     * an add slot.
     */
    private fun loadLocalColor() {
        file = File(filesDir, colorFile)
        if (!file.exists()) {
            val saveColor = StringBuilder().apply {
                basicColor.forEach {
                    append("${it}\n")
                }
            }.toString()
            saveColor(saveColor)
            colorList.addAll(basicColor.map {
                ColorBean(color = it)
            })
        } else {
            val fileReader = FileReader(file)
            val colorData = fileReader.readLines()
            colorList.addAll(colorData.map { ColorBean(color = it) })
            fileReader.close()
        }
        // Entries without a color are shown as "add color" slots
        colorList.add(ColorBean(null))
        colorList.add(ColorBean(null))
    }

    private fun saveColor(text: String) {
        // Opens in append mode, so each call adds to the end of the file and keeps the earlier
        // colors.
        val fileWriter = FileWriter(file, true)
        fileWriter.flush()
        fileWriter.write(text)
        fileWriter.close()
    }

    fun goColorPickerActivity(photoPath: String) {
        val intent = Intent()
        intent.setClass(this, ColorPickerActivity::class.java)
        intent.putExtra("FilePathKey", photoPath)
        // onActivityResult checks only the result code, not the request code.
        startActivityForResult(intent, ColorPickerActivity.colorPickerRequestCode)
    }

    @SuppressLint("NotifyDataSetChanged")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Inserts before the first add slot, so the slots stay at the end. For example, with
        // black, green, blue and two slots, the new color goes to index 3 and the slots move to 4
        // and 5.
        if (resultCode == ColorPickerActivity.colorPickerResultCode && data != null) {
            val colorStr = data.getStringExtra("colorPickerKey")
            saveColor("$colorStr\n")
            val insertIndex = colorList.indexOf(colorList.find { it.color == null })
            colorList.add(insertIndex, ColorBean(color = colorStr))
            addLabelBinding.colorRv.adapter?.notifyItemInserted(insertIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isLocalLoad) {
            // Only bitmaps decoded here are freed; cached ones belong to the cache.
            showBitmap?.recycle()
            showBitmap = null
        }
    }

    /**
     * Binds colorList directly, so callers that change the list must notify this adapter.
     */
    inner class ColorAdapt : RecyclerView.Adapter<BaseViewHolder<ItemColorBinding>>() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemColorBinding> {
            val viewBinding = ItemColorBinding.inflate(layoutInflater, parent, false)
            return BaseViewHolder(viewBinding.root, viewBinding)
        }

        override fun getItemCount(): Int {
            return colorList.size
        }

        @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: BaseViewHolder<ItemColorBinding>, position: Int) {
            val viewBinding = holder.viewBinding
            val bean = colorList[position]
            // The listener captures this position's bean. A colored item becomes the pen color and
            // the only selected entry; a full refresh then redraws every check mark. An add slot
            // opens the color picker instead.
            holder.itemView.setOnClickListener {
                if (!bean.color.isNullOrEmpty()) {
                    // Color.parseColor takes strings in the file's form, such as "#FF1196FB".
                    val color = Color.parseColor(bean.color)
                    addLabelBinding.editImageView.setPenColor(color)
                    colorList.forEach {
                        it.isSelect = false
                    }
                    bean.isSelect = true
                    viewBinding.itemColorIc.setCheck(true)
                    notifyDataSetChanged()
                } else {
                    goColorPickerActivity(photoPath)
                }
            }
            viewBinding.itemColorIc.apply {
                if (!bean.color.isNullOrEmpty()) {
                    setColor(Color.parseColor(bean.color))
                    setCheck(bean.isSelect)
                } else {
                    // Add slots draw no color fill, only the add icon.
                    setColor(Color.TRANSPARENT)
                    setImageResource(R.mipmap.add_color_ic)
                }
            }
        }
    }
}
