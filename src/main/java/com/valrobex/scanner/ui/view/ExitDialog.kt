/*
 * A full-width confirmation dialog pinned to the bottom of the screen over a FragmentActivity. The
 * "yes" view finishes that activity and closes the dialog, while the "no" view only closes it.
 * During onCreate it also gives its frameAd FrameLayout to an AdManageController keyed "exit_page"
 * and calls showAd, so that controller's content is shown inside the dialog.
 */
package com.valrobex.scanner.ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.cx.ad.AdManageController
import com.valrobex.scanner.R

class ExitDialog(private val activity: FragmentActivity) :
    Dialog(activity, R.style.MyDialog){
    /**
     * Built in the constructor, so it already exists when initView hands it the container.
     */
    private val adController = AdManageController(activity, "exit_page")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_back)
        val window = this.window
        // The attributes are changed in place; if window is null, the null-safe chain skips all
        // sizing.
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        initView()
    }

    private fun initView() {
        // R.id.no and R.id.yes must exist in dialog_back, or findViewById returns null and this
        // throws.
        findViewById<View>(R.id.no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        findViewById<View>(R.id.yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.finish()
                dismiss()
            }
        })

        // This runs after setContentView, which is what lets findViewById find frameAd in the
        // dialog's layout.
        val container = findViewById<FrameLayout>(R.id.frameAd)
        adController.setContainer(container)
        adController.showAd()

    }
}
