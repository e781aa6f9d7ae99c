/*
 * Generic RecyclerView holder that keeps a ViewBinding next to the item view for subclasses to
 * use.
 */
package com.cx.tool.adapt

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder<VB: ViewBinding>(itemView: View, val viewBinding: VB): RecyclerView.ViewHolder(itemView) {
    private val context: Context by lazy { itemView.context }

    /**
     * The Int goes to TextView.setText(int), which reads it as a string resource id.
     */
    fun setText(viewId: TextView, text: Int){
        viewId.setText(text);
    }

}
