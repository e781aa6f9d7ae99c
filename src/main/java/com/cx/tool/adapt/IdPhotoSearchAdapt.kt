/*
 * Lists PhotoInfo entries as rows of title, pixel size and print size, and reports taps through a
 * standard AdapterView.OnItemClickListener. setOnItemClickListener stores the listener, and it is
 * read only when a row is clicked, so it may be set before or after binding.
 */
package com.cx.tool.adapt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cx.tool.R
import com.cx.tool.bean.PhotoInfo

class IdPhotoSearchAdapt(
    var mContext: Context,
    private var idPhotoList: MutableList<PhotoInfo>
    ) : RecyclerView.Adapter<IdPhotoSearchAdapt.IdPhotoViewHolder>() {

    private var itemCheck: AdapterView.OnItemClickListener? = null

    private var inflater: LayoutInflater = LayoutInflater.from(mContext)

    class IdPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var idPhotoNameTv: TextView = itemView.findViewById(R.id.id_photo_name_tv)
        var xsTv: TextView = itemView.findViewById(R.id.xs_tv)
        var cyTv: TextView = itemView.findViewById(R.id.cy_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdPhotoViewHolder =
        IdPhotoViewHolder(inflater.inflate(R.layout.item_id_photo, parent, false))

    override fun onBindViewHolder(holder: IdPhotoViewHolder, position: Int) {
        var data = idPhotoList[position]
        holder.idPhotoNameTv.text = data.specification_title
        holder.xsTv.text = data.pixel_size
        holder.cyTv.text = data.print_size

        holder.itemView.setOnClickListener {
            // The listener gets a null parent view, the row view, the bound position and a fixed
            // id of 0. Callers must identify the item by position, not by id or parent.
            itemCheck?.onItemClick(null,holder.itemView,position,0)
        }
    }

    fun setOnItemClickListener(itemCheck: AdapterView.OnItemClickListener) {
        this.itemCheck = itemCheck
    }

    override fun getItemCount(): Int {
        return idPhotoList.size
    }
}
