package com.valrobex.base.adapt

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.valrobex.base.bean.PhotoCutBean

/**
 * 裁剪界面的多页适配器，每页是一张图片的裁剪控件
 */
class MultiDiscernAdapt(private val cutList: MutableList<PhotoCutBean>) : PagerAdapter() {

    override fun getCount(): Int = cutList.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = cutList[position].cropImageView
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
