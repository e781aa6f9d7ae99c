/*
 * Lists ShowVipDataBean entries as item_vip_adapt1 rows, each with a name and an optional image.
 * Holders resolve their image and name views once when created, and onBindViewHolder fills them by
 * position from the list.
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
import com.cx.user.data.VipDataProvider

class VipPowerShowAdapter(var context: Context?, private var dataBean: List<VipDataProvider.ShowVipDataBean>) : RecyclerView.Adapter<VipPowerShowAdapter.MViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    inner class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)
        var name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        // The row is inflated without attaching to parent, because RecyclerView adds it itself.
        var view: View = mInflater.inflate(R.layout.item_vip_adapt1, parent, false)
        return MViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val bean = dataBean[position]
        holder.name.text = bean.itemName
        val itemImg = bean.itemImg
        // A null itemImg skips setImageResource, so only the name is set for that row.
        if (itemImg != null) {
            holder.image.setImageResource(itemImg)
        }
    }
}
