/*
 * Shows a list of UserEvaluateBean entries in a RecyclerView. onCreateViewHolder inflates
 * item_evaluate rows, and MViewHolder looks up their four views once. onBindViewHolder then copies
 * one bean's head image resource, name, content and type into them, and there is one row per list
 * entry.
 */
package com.cx.user.ui.adapt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cx.user.R
import com.cx.user.data.UserEvaluateBean

class UserEvaluateAdapter(var context: Context?, private var dataBean: List<UserEvaluateBean>) : RecyclerView.Adapter<UserEvaluateAdapter.MViewHolder>() {
    /**
     * Built once from the constructor context and reused for every row inflation.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    inner class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageIv: ImageView = itemView.findViewById(R.id.head_iv)
        var nameTv: TextView = itemView.findViewById(R.id.name_tv)
        var contextTv: TextView = itemView.findViewById(R.id.content_tv)
        var typeTv: TextView = itemView.findViewById(R.id.type_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView attaches it itself.
        var view: View = mInflater.inflate(R.layout.item_evaluate, parent, false)
        return MViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        var bean = dataBean[position]
        holder.imageIv.setImageResource(bean.head)
        holder.nameTv.text = bean.name
        holder.contextTv.text = bean.content
        holder.typeTv.text = bean.type
    }

}
