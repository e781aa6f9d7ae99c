/*
 * Shows a VIP list with one header row followed by detail rows. getItemViewType gives position 0
 * the itemIndex type, and onCreateViewHolder uses that type to choose between the header layout in
 * an MViewHolder2 and the item_vip_adapt2 layout in an MViewHolder. onBindViewHolder picks its
 * branch by whether the bean's itemName is empty. It fills each detail row's two columns with
 * either an image or a text, and gives alternating rows different backgrounds.
 */
package com.cx.user.ui.adapt

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cx.user.R
import com.cx.user.data.VipDataProvider

class VipPowerShowAdapter2(
        var context: Context?,
        private var dataBean: List<VipDataProvider.ShowVipDataBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    // View type of the header row at position 0
    private var itemIndex = 666

    inner class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var frame: ViewGroup = itemView.findViewById(R.id.frame_vip_item)
        var imageView: ImageView = itemView.findViewById(R.id.image1)
        var image2View: ImageView = itemView.findViewById(R.id.image2)
        var name: TextView = itemView.findViewById(R.id.name)
        var contentView: TextView = itemView.findViewById(R.id.content1)
        var content2View: TextView = itemView.findViewById(R.id.content2)
    }


    /**
     * Header holder with no view fields, so its layout is shown as inflated.
     */
    class MViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == itemIndex) {
            val view =
                    mInflater.inflate(R.layout.item_vip_head_adapt2, parent, false)
            holder = MViewHolder2(view)
        } else {
            val view = mInflater.inflate(R.layout.item_vip_adapt2, parent, false)
            holder = MViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The header counts as a row, so it is the first entry of dataBean rather than an extra
        // position.
        return dataBean.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            itemIndex
        } else {
            // Every other position returns the default type 0, which differs from itemIndex and so
            // gets the detail layout.
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataBean[position]
        // An empty itemName marks the header bean, and the cast there only asserts the holder
        // type, with nothing bound.
        if (bean.itemName == "") {
            holder as MViewHolder2
        } else {
            holder as MViewHolder
            holder.name.text = bean.itemName
            val itemImg = bean.itemImg
            val itemImg2 = bean.itemImg2
            val content = bean.content
            val content2 = bean.content2
            // Each column shows either its image or its text. The image check runs first, so when
            // both itemImg and content are non-null, the later content check wins: the text is set
            // and visible, and the image becomes INVISIBLE while keeping its space.
            if (itemImg != null) {
                holder.imageView.setImageResource(itemImg)
                holder.imageView.visibility = VISIBLE
                holder.contentView.visibility = INVISIBLE
            }
            if (content != null) {
                holder.contentView.text = content
                holder.imageView.visibility = INVISIBLE
                holder.contentView.visibility = VISIBLE
            }
            // The second column follows the same rule using itemImg2 and content2.
            if (itemImg2 != null) {
                holder.image2View.setImageResource(itemImg2)
                holder.image2View.visibility = VISIBLE
                holder.content2View.visibility = INVISIBLE
            }
            if (content2 != null) {
                holder.content2View.text = content2
                holder.image2View.visibility = INVISIBLE
                holder.content2View.visibility = VISIBLE
            }

            // Alternate row background colours
            if (position % 2 == 0) {
                holder.frame.setBackgroundColor(Color.parseColor("#FFF8F8F8"))
            } else {
                holder.frame.setBackgroundColor(Color.parseColor("#FFEFEFEF"))
            }
        }
    }
}
