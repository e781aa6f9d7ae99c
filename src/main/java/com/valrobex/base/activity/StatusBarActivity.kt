/*
 * Base activity that sets up the status bar and navigation bar style on creation, checks the
 * network state and shows a toast when it does not count as connected, and offers a
 * storage-permission gate around a callback. The dark-font flag set by setBlack is read by
 * initTopTheme, and netMobile is filled by inspectNet before isNetConnect reads it.
 */
package com.valrobex.base.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valrobex.base.R
import com.valrobex.base.util.NetUtils

open class StatusBarActivity : AppCompatActivity() {

    /**
     * Last state returned by NetUtils.getNetWorkState; its default of 0 makes isNetConnect return
     * true until inspectNet has run.
     */
    private var netMobile: Int = 0
    private var isBlack = false

    /** 设置状态栏字体是否为黑色；界面创建后调用时立即重新应用 */
    protected fun setBlack(black: Boolean) {
        isBlack = black
        // Before the lifecycle reaches CREATED only the flag is stored, to be applied by a later
        // initTopTheme call.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) initTopTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //顶部主题样式
        initTopTheme()
        //检查网络
        if (!inspectNet()) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show()
        }
    }

    //region 网络状态
    /**
     * 检测网络
     */
    open fun inspectNet(): Boolean {
        netMobile = NetUtils.getNetWorkState(this)
        return isNetConnect()
    }

    /**
     * 判断是否有网络连接
     */
    open fun isNetConnect(): Boolean {
        // True only for states 0 and 1; -1 and any other value count as not connected.
        return netMobile != -1 && (netMobile == 0 || netMobile == 1)
    }
    //endregion

    //设置状态栏颜色
    protected fun initTopTheme() {
        ImmersionBar.with(this)
            .statusBarColor(android.R.color.transparent)
            .statusBarDarkFont(isBlack)
            .navigationBarColor(R.color.white)
            .init()
    }


    /**
     * 检测权限，然后运行run
     */
    fun checkPower(run: () -> Unit) {
        // When storage permission is already granted, run is called at once and no dialog appears.
        if (XXPermissions.isGranted(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            run()
            return
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("保存文件时需要用到存储权限")
        // The dialog cannot be dismissed by back or outside taps, so the only way out is the
        // request button.
        builder.setCancelable(false)
        builder.setPositiveButton(
            "去获取"
        ) { dialog: DialogInterface, n: Int ->
            XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        if (all) {
                            // run is called only when every requested permission is granted.
                            run()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        if (permissions != null && never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@StatusBarActivity, permissions)
                        } else if (permissions != null) {
                            // A denial that is not permanent closes the whole activity.
                            this@StatusBarActivity.finish()
                        }

                    }
                })
            // The dialog closes right after the request is issued, without waiting for the result.
            dialog.dismiss()
        }.show()
    }

}
