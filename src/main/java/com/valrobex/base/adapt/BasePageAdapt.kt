/*
 * Pages are the given views in list order; the adapter never creates or recycles views, so each
 * position always shows the same instance.
 */
package com.valrobex.base.adapt

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以View列表为数据源的PagerAdapter，每页显示列表中对应位置的View
 */
class BasePageAdapt<T : View>(private val viewList: List<T>) : PagerAdapter() {

    override fun getCount(): Int = viewList.size

    /**
     * The identity check works because instantiateItem returns the view itself as the page key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        // 同一个View再次使用时（重新设置适配器）先从原父布局移除
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
