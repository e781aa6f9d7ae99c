/*
 * Supplies a ViewPager with the views held in a SparseArray, one page per entry. Each view is
 * detached from any previous parent before it is added, and the view itself is the page key.
 */
package com.valrobex.base.adapt

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以SparseArray<View>为数据源的PagerAdapter，按键的顺序分页
 */
class MyViewAdapter(private val viewArray: SparseArray<View>) : PagerAdapter() {

    override fun getCount(): Int = viewArray.size()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 键可能不连续，按序号取值
        val view = viewArray.valueAt(position)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
