/*
 * Finds the CropView and FrameOverlayView inside a page view by a depth-first search, once at
 * construction. The non-null assertions throw if the view tree lacks either one.
 */
package com.valrobex.base.bean

import android.view.View
import android.view.ViewGroup
import com.valrobex.base.view.camera.CropView
import com.valrobex.base.view.camera.FrameOverlayView

/**
 * 裁剪页（layout_image_cut，即view）中的图片控件和其上的裁剪框
 */
class CutViewBean(val view: View) {
    val cropView: CropView = find(view, CropView::class.java)!!
    val overlayView: FrameOverlayView = find(view, FrameOverlayView::class.java)!!

    private fun <T : View> find(v: View, type: Class<T>): T? {
        if (type.isInstance(v)) return type.cast(v)
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                find(v.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }
}
