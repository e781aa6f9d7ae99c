/*
 * Shows a RecyclerView list of language rows, each with a country name, an icon and a hook mark.
 * One selection index decides which row shows the hook, and until a row is chosen it falls back to
 * matching nowLanguage. Tapping a row or calling choiceItem sets that index and rebinds every row
 * through notifyDataSetChanged. A tap also reports the row's country and language to the
 * registered CallBack.
 */
package com.cx.translate.adapt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.cx.translate.view.DrawHookView

class LanguageAdapter(var listData: List<LanguageBean>, private val nowLanguage: String) : RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

    private var layoutId: Int = 0
    /**
     * Holds the position of the chosen row, and -1 means no row has been chosen yet.
     */
    private var index = -1
    var callback: CallBack? = null

    interface CallBack {
        fun callBack(country: String, language: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        layoutId = R.layout.adapt_language_item
        val inflate = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val size = listData.size
        if (position in 0 until size) {
            val languageBean = listData[position]
            holder.textView!!.text = languageBean.country
            holder.imageView!!.setImageResource(languageBean.icon)
            // While index is -1 only the nowLanguage row shows the hook; every other row is set
            // INVISIBLE.
            if (index == -1) {
                if (languageBean.language == nowLanguage) {
                    holder.hookView!!.visibility = View.VISIBLE
                    // startDraw runs on every bind of the hooked row, including each rebind after
                    // notifyDataSetChanged.
                    holder.hookView!!.startDraw()
                } else {
                    holder.hookView!!.visibility = View.INVISIBLE
                }
            } else {
                if (index == position) {
                    holder.hookView!!.visibility = View.VISIBLE
                    holder.hookView!!.startDraw()
                } else {
                    holder.hookView!!.visibility = View.INVISIBLE
                }
            }
            holder.itemView.setOnClickListener {
                // The position captured at bind time is stored, and notifyDataSetChanged then
                // rebinds all rows so that the previously hooked row turns INVISIBLE.
                index = position
                callback?.callBack(languageBean.country, languageBean.language)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets the index to the last row whose language equals the argument and notifies once for each
     * match; if nothing matches, the index and the display stay unchanged.
     */
    fun choiceItem(language: String) {
        val size = listData.size
        for (i in 0 until size) {
            if (listData[i].language == language) {
                index = i
                this.notifyDataSetChanged()
            }
        }
    }


    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * findViewById can return null, so these fields are nullable and onBindViewHolder
         * dereferences them with !!.
         */
        var textView: TextView? = view.findViewById(R.id.language_tv)
        var hookView: DrawHookView? = view.findViewById(R.id.language_choice)
        var imageView: ImageView? = view.findViewById(R.id.language_image)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    fun setCallBack(callback: CallBack) {
        this.callback = callback
    }


}
