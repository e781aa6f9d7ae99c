/*
 * Shows scanned documents and folders in a RecyclerView list with click and long-press callbacks.
 * Folder entries get their own view type and layout and show an icon and count chosen from lineHe.
 * Other entries derive a page count, creation time and cover image from their path. Every row
 * reports taps with its view and layout position, and document rows also vibrate and report a long
 * press.
 */
package com.valrobex.scanner.ui.adapt

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.base.BaseApplication
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.util.ImageUtil
import com.valrobex.scanner.R
import com.valrobex.scanner.util.TipHelper
import java.io.File

/**
 *File内容展示适配器
 */
class FileListAdapter(private var entityList: List<DiscernFileBean>) :
    RecyclerView.Adapter<FileListAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    private var itemIndex = 2
    private var imageUtil = ImageUtil()

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onLongItemClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == itemIndex) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_file_util, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_file_list, parent, false)
        }
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fileImage: ImageView = itemView.findViewById(R.id.pdf_ic)
        var fileName: TextView = itemView.findViewById(R.id.item_pdf_name)
        var fileCreateTime: TextView = itemView.findViewById(R.id.item_pdf_date)
        var fileNumber: TextView = itemView.findViewById(R.id.file_list_number)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dfb = entityList[position]
        //如果是文件夹，文件夹下有内容则展示非空文件夹图标，否则展示文件夹图标
        if (dfb.discernType == "dir") {
            // lineHe is shown as the folder's count; above zero picks the non-empty folder icon,
            // zero or less the plain one.
            val lineHe = dfb.lineHe.toInt()
            if (lineHe > 0) {
                holder.fileImage.setImageResource(R.mipmap.dir_live_icon)
            } else {
                holder.fileImage.setImageResource(R.mipmap.file_util)
            }
            holder.fileNumber.text = "($lineHe)"
        } else {
            // Any exception here is only printed; the row keeps what the steps before the failure
            // set, and the name below is still filled in.
            try {
                //获取文件下包含文件数量
                val list = dfb.filePath.split("/#/")
                // Same count as in FileEditAdapter: pieces split on /#/, minus an empty last
                // piece, minus each .xls piece; the first piece is the cover.
                var num = list.size
                if (TextUtils.isEmpty(list[list.size - 1])) {
                    num = list.size - 1
                }
                //如果子文件是xls文件则不计入数量
                for (file in list) {
                    if (file.endsWith(".xls")) {
                        num--
                    }
                }
                //判断是不是表格识别
                val type = dfb.useType
                // Table recognition entries show one page.
                if (type.contains("表格识别")) {
                    num = 1
                }
                holder.fileNumber.text = "($num" + "张)"
                //获取创建时间
                holder.fileCreateTime.text = dfb.createTime

                //展示封面图
                imageUtil.loadRoundImage(
                    BaseApplication.getContext(),
                    6,
                    File(list[0]),
                    0,
                    holder.fileImage
                )
                //Item长按
                holder.itemView.setOnLongClickListener(View.OnLongClickListener {
                    // Folder rows have their own view type, so their holders never pass through
                    // this branch and get no long-press listener; the vibration runs even when no
                    // listener is set.
                    TipHelper.Vibrate(BaseApplication.getContext(), 200L)
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener?.onLongItemClick()
                    }
                    // Returning true consumes the long press, so the view does not also handle
                    // it as a click after the vibration and the callback.
                    return@OnLongClickListener true
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //赋值文件的名字
        holder.fileName.text = dfb.fileName
        //创建Item的监听事件
        holder.itemView.setOnClickListener {
            // Attached on every bind and looked up at click time, so a listener set after binding
            // still gets taps; the position is read when tapped.
            val layoutPosition = holder.layoutPosition
            mOnItemClickListener?.onItemClick(holder.itemView, layoutPosition)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Folders return itemIndex, other entries the default type 0.
        if (entityList[position].discernType == "dir") {
            return itemIndex
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return entityList.size
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

}
