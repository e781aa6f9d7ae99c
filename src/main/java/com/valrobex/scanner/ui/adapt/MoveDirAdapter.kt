/*
 * Lists folders by name and reports a folder's path to the listener when its row is tapped.
 */
package com.valrobex.scanner.ui.adapt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.scanner.R

/**
 *移动文件夹路径的适配器
 */
class MoveDirAdapter(private var entityList: List<String>) :
    RecyclerView.Adapter<MoveDirAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(dirPath: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_move_util, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fileName: TextView = itemView.findViewById(R.id.file_move_dir_tv)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //条目格式为 名称/#/路径
        val dir = entityList[position].split("/#/")
        // Checked at bind time, so the listener has to be set before rows are bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // Each entry must contain the /#/ separator, or dir[1] does not exist; pieces
                // after the second are ignored. Work/#/docs/Work shows Work and reports docs/Work.
                mOnItemClickListener!!.onItemClick(dir[1])
            }
        }
        holder.fileName.text = dir[0]
    }

    override fun getItemCount(): Int {
        return entityList.size
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
