/*
 * A warning overlay that inflates its layout into itself and starts invisible; showView animates
 * it and makes it visible, while hideView, also fired by the layout's close view, animates it and
 * then hides it.
 */
package com.valrobex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.tamsiree.rxtool.RxAnimationTool
import com.valrobex.base.BaseApplication
import com.valrobex.base.R

class DistinctWarnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_no_distinct, this, true)
            .findViewById<View>(R.id.close)
            .setOnClickListener { hideView() }
        visibility = INVISIBLE
    }

    fun showView() {
        RxAnimationTool.zoomOut(this, 0.5f)
        visibility = VISIBLE
    }

    fun hideView() {
        RxAnimationTool.zoomIn(this, 0F, 100F)
        // Hiding is deferred 300 ms so the animation can play while the view is still visible.
        BaseApplication.getHandler().postDelayed({ visibility = INVISIBLE }, 300)
    }
}
