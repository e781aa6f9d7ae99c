/*
 * A loading dialog that shows a spinning LVCircularRing above a message. Its setters return this
 * so they can be chained before show(). Each show() builds a new Dialog and starts the animation,
 * and dismiss() stops the animation and drops the Dialog. isShowing is changed only by those two
 * methods.
 */
package com.valrobex.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valrobex.base.R
import com.valrobex.base.view.LVCircularRing

class LoadingDialog(private val context: Context) {
    private var mLoadingDialog: Dialog? = null
    private var mLoadingView: LVCircularRing? = null
    private var cancelable: Boolean = false
    var isShowing: Boolean = false
        private set
    /**
     * A message set through a setter stays for later show() calls until resetContent restores this
     * default.
     */
    private var msg = "加载中..."

    /** 设置提示内容-string */
    fun setTitleText(msg: String): LoadingDialog {
        this.msg = msg
        return this
    }

    /** 设置提示内容-resId */
    fun setTitleText(msg: Int): LoadingDialog {
        // The resource id is resolved to text right away, so the string is fixed at call time.
        this.msg = context.resources.getString(msg)
        return this
    }
    fun resetContent() {
        this.msg = "加载中..."
    }

    /** 设置能否强制关闭 */
    fun setCancelable(cancelable: Boolean): LoadingDialog {
        this.cancelable = cancelable
        return this
    }

    /**
     * 显示View
     */
    fun show() {
        //加载布局并获得载体外层LinearLayout
        val v = View.inflate(context, R.layout.dialog_loading, null)
        val layout = v.findViewById<LinearLayout>(R.id.dialog_view)
        //获取载入页面组件
        mLoadingView = v.findViewById(R.id.lvcr_loading)
        val loadingText = v.findViewById<TextView>(R.id.loading_text)
        //设置提示语句
        loadingText.text = msg
        //获取Dialog对象
        mLoadingDialog = Dialog(context, R.style.loadingDialog)
        //设置能否取消
        mLoadingDialog?.setCancelable(cancelable) //true点击关闭

        //设置点击外部能否关闭
        mLoadingDialog?.setCanceledOnTouchOutside(cancelable)

        //设置窗口界面为自定义UI
        mLoadingDialog?.setContentView(
            layout,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        //显示画面
        mLoadingDialog?.show()
        //开始动画
        mLoadingView?.startAnim()

        isShowing = true
    }

    /**
     * 关闭Dialog
     */
    fun dismiss() {
        // The guard makes dismiss do nothing when no dialog is showing, so it can be called
        // repeatedly.
        if (mLoadingDialog != null && isShowing) {
            mLoadingView?.stopAnim()
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
            isShowing = false
        }
    }
}
