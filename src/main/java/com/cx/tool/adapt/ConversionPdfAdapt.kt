/*
 * Shows a list of FileBean entries as rows of name, size and time, and forwards row taps to a
 * callback the caller supplies. onBindViewHolder reads the list by index and getItemCount reads
 * its size, so both must see the same list.
 */
package com.cx.tool.adapt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cx.tool.R
import com.valrobex.base.bean.FileBean

class ConversionPdfAdapt(var context: Context?, private var dataBean: List<FileBean>) :
    RecyclerView.Adapter<ConversionPdfAdapt.PdfViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    class PdfViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pdfName: TextView = itemView.findViewById(R.id.item_pdf_name)
        var pdfSizeTv: TextView = itemView.findViewById(R.id.item_pdf_size)
        var pdfDate: TextView = itemView.findViewById(R.id.item_pdf_date)
        var frame: ViewGroup = itemView.findViewById(R.id.item_pdf_frame)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder =
        PdfViewHolder(mInflater.inflate(R.layout.item_pdf, parent, false))


    override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
        var file = dataBean[position]
        holder.pdfName.text = file.fileName
        holder.pdfSizeTv.text = file.fileSizeString
        holder.pdfDate.text = file.showTimeStr

        // The lambda reads onItemClick only when the row is tapped, so a callback set after
        // binding still gets the tap. With none set, taps do nothing.
        holder.frame.setOnClickListener {
            onItemClick?.invoke(file)
        }
    }

    private var onItemClick: ((file: FileBean) -> Unit)? = null

    fun setOnItemClick(onItemClick: (file: FileBean) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }


}
