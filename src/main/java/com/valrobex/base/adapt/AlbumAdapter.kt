/*
 * RecyclerView adapter that shows a grid of image URIs and keeps a per-item selection flag. Each
 * URI is wrapped once in a UriBean at construction, images load through Glide at a fixed pixel
 * size, and a tap flips the stored flag, tells the optional listener and rebinds the item so
 * itemView's selected state matches the flag.
 */
package com.valrobex.base.adapt

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrobex.base.R
import com.valrobex.base.util.DimensionUtil

class AlbumAdapter(var mContext: Context, private var uriList: List<Uri>) :
        RecyclerView.Adapter<AlbumAdapter.MapDepotViewHolder>() {
    private var click: AdapterView.OnItemClickListener? = null
    private var inflater: LayoutInflater
    /**
     * Built only from the constructor list in init; later changes to that list are not seen here.
     */
    private var uriListBean: MutableList<UriBean> = ArrayList()
    val w: Int
    val h: Int

    init {
        inflater = LayoutInflater.from(mContext)
        for (uri in uriList) {
            uriListBean.add(UriBean(uri))
        }
        // Target size for Glide in pixels, converted from 100 by 130 dp for the current screen
        // density.
        w = DimensionUtil.dip2px(mContext, 100f)
        h = DimensionUtil.dip2px(mContext, 130f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapDepotViewHolder {
        val view =
                inflater.inflate(R.layout.item_map_depot, parent, false)
        return MapDepotViewHolder(view)
    }

    override fun onBindViewHolder(holder: MapDepotViewHolder, position: Int) {
        val uri = uriListBean[position].uri
        val selected = uriListBean[position].isSelected
        Glide.with(mContext).load(uri).override(w, h).into(holder.imageView)
        holder.itemView.setOnClickListener { v: View? ->
            val layoutPosition = holder.layoutPosition
            val uriBean = uriListBean[layoutPosition]
            // The new flag is the opposite of the view's current selected state, which
            // onBindViewHolder keeps equal to the stored flag.
            uriBean.isSelected = !holder.itemView.isSelected
            // The listener gets no parent or view and an id of 0; only the position is meaningful.
            click?.onItemClick(null, null, layoutPosition, 0)
            notifyItemChanged(position)
        }
        // Set after the click listener so a rebind triggered by a tap shows the toggled state.
        holder.itemView.isSelected = selected
    }

    fun setOnItemClickListener(click: AdapterView.OnItemClickListener) {
        this.click = click
    }


    override fun getItemCount(): Int {
        return uriListBean.size
    }

    class MapDepotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.map_depot_iv)

    }

    data class UriBean(var uri: Uri, var isSelected: Boolean = false)
}
