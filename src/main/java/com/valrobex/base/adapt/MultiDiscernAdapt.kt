/*
 * Supplies a ViewPager with one page per list element: a CutViewBean's view, or otherwise a
 * PhotoCutBean's cropImageView. The key object returned for each page is the view itself, which
 * isViewFromObject checks by identity.
 */
package com.valrobex.base.adapt

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.valrobex.base.bean.CutViewBean
import com.valrobex.base.bean.PhotoCutBean

/**
 * 裁剪界面的多页适配器，每页是一张图片的裁剪控件：PhotoCutBean的控件，或CutViewBean的整页
 */
class MultiDiscernAdapt(private val cutList: List<*>) : PagerAdapter() {

    override fun getCount(): Int = cutList.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = when (val page = cutList[position]) {
            is CutViewBean -> page.view
            else -> (page as PhotoCutBean).cropImageView
        }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
