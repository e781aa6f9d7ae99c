/*
 * Shows scanned documents and folders in a RecyclerView list whose rows can be reordered by
 * dragging and ticked for selection. Each entry wraps a DiscernFileBean in ShowFileBean to carry
 * its isChoice flag, and getItemViewType sends folder entries to their own view type so
 * onCreateViewHolder inflates a separate layout for them. onBindViewHolder derives each document's
 * page count and cover from its path. onItemMove and deleteItem change the shared list in place
 * and then notify the adapter.
 */
package com.valrobex.scanner.ui.adapt

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.conversion.inter.IOnDragVHListener
import com.cx.conversion.inter.IOnItemMoveListener
import com.valrobex.base.BaseApplication
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.util.ImageUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.scanner.R
import java.io.File

/**
 *File内容展示适配器(可拖拽调整位置)
 */
class FileEditAdapter(private var entityList: MutableList<ShowFileBean>) :
    RecyclerView.Adapter<FileEditAdapter.ViewHolder>(), IOnItemMoveListener {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * View type for folder entries; it must differ from the default type 0 that getItemViewType
     * returns for every other entry, or both kinds would share one layout.
     */
    private var itemIndex = 2
    private var imageUtil = ImageUtil()

    private var userMargin = true

    /**
     * isChoice is kept only in this adapter's list and starts false for each new wrapper.
     */
    class ShowFileBean(fileBean: DiscernFileBean) {
        var discernFileBean = fileBean
        var isChoice = false
    }

    interface OnItemClickListener {
        fun onItemClick(discernFileBean: DiscernFileBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == itemIndex) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_file_util, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_edit_list, parent, false)
        }
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IOnDragVHListener {
        var fileImage: ImageView = itemView.findViewById(R.id.pdf_ic)
        var choiceImage: ImageView = itemView.findViewById(R.id.choice_state_img)
        var fileName: TextView = itemView.findViewById(R.id.item_pdf_name)
        var fileCreateTime: TextView = itemView.findViewById(R.id.item_pdf_date)
        var fileNumber: TextView = itemView.findViewById(R.id.file_list_number)

        override fun onItemSelected() {

        }

        override fun onItemFinish(isEnd: Boolean?) {
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dfb = entityList[position].discernFileBean
        //如果是文件夹直接展示图片
        if (dfb.discernType == "dir") {
            userMargin = true
            holder.fileImage.setImageResource(R.mipmap.file_util)
        } else {
            //获取文件下包含文件数量
            val list = dfb.filePath.split("/#/")
            // The path holds pages joined by /#/; an empty last piece from a trailing separator is
            // not counted, nor is any .xls piece, and the first piece is the cover. For example
            // a.jpg/#/b.jpg/#/t.xls/#/ splits into 4 pieces, drops to 3, then to 2, shown as (2张).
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
            // Table recognition entries show one page whatever the path holds.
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
            if (entityList[position].isChoice) {
                holder.choiceImage.setImageResource(R.mipmap.vip_power)
            } else {
                holder.choiceImage.setImageResource(R.mipmap.no_choice)
            }
        }
        // The listener is checked at bind time, so rows bound before setOnItemClickListener is
        // called get no tap handler until they are bound again.
        if (mOnItemClickListener != null) {
            //创建Item的监听事件
            holder.choiceImage.setOnClickListener {
                // Read at click time, so after a drag the handler acts on the entry now in this
                // row.
                val layoutPosition = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(entityList[layoutPosition].discernFileBean)
                // The listener gets the bean before the flag flips; notifyItemChanged rebinds the
                // row so the tick icon shows the new value.
                entityList[layoutPosition].isChoice = !entityList[layoutPosition].isChoice
                notifyItemChanged(layoutPosition)
            }
        }
        //赋值文件的名字
        holder.fileName.text = dfb.fileName

    }

    override fun getItemViewType(position: Int): Int {
        if (entityList[position].discernFileBean.discernType == "dir") {
            return itemIndex
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return entityList.size
    }

    /**
     * Removes only the first entry whose bean equals the argument, and redraws the whole list even
     * when nothing matched.
     */
    fun deleteItem(discernFileBean: DiscernFileBean) {
        val iterator = entityList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.discernFileBean == discernFileBean) {
                iterator.remove()
                LogUtils.showLog("适配器ITEM删除:" + discernFileBean.fileName)
                break
            }
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    /**
     *拖动Item时在适配器内交换位置
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Removing then inserting shifts the entries in between by one: moving 0 to 2 in [A, B, C]
        // gives [B, C, A].
        val to = entityList[fromPosition]
        entityList.removeAt(fromPosition)
        entityList.add(toPosition, to)
        //刷新列表
        notifyItemMoved(fromPosition, toPosition)
    }

}
