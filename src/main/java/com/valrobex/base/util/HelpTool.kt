/*
 * Kotlin extension and top-level helpers for Android screens: short toasts, dialogs, activity
 * launches, view visibility, and sending an image to two external apps. The three toast helpers
 * share the one top-level toast reference, so each new message cancels whatever the previous call
 * put on screen. The two share helpers first check that the target package is installed
 * (isInstallApp), then turn the file into a FileProvider content URI, and then start an explicit
 * ACTION_SEND intent aimed at one component of that package.
 */
package com.valrobex.base.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.valrobex.base.BaseApplication
import java.io.File

/**
 * Shared by every toast overload; holding the last instance is what lets the next call cancel it
 * instead of queueing behind it.
 */
var toast: Toast? = null
/**
 * Toast信息提示
 * @param msg String
 */
fun Any.toast(msg: String) {
    toast?.cancel()
    // Uses the application context, so any object can show a toast even when no Activity is at
    // hand.
    toast = Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT)
    toast?.show()
}

fun Fragment.toast(text: String) {
    // A detached Fragment has a null context, so nothing is shown and the previous toast is left
    // alone.
    context?.apply {
        toast?.cancel()
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
        toast?.show()
    }
}

fun Context.toast(text: String) {
    toast?.cancel()
    toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
    toast?.show()
}

/**
 * 创建透明背景、宽度铺满的dialog
 * @param resId 布局id
 * @return Dialog
 */
fun Activity.createDialog(resId: Int): Dialog {

    val dialog = Dialog(this)
    // The window is styled before setContentView; clearing the decor padding is what lets
    // MATCH_PARENT fill the whole screen width.
    dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    dialog.window?.decorView?.setPadding(0, 0, 0, 0)
    dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    dialog.setContentView(resId)
    return dialog
}

/**
 * 基础显示提示框
 * @receiver Context
 * @param title String
 * @param msg String
 * @param confirm String
 * @param cancel String
 * @param positiveButton Function0<Unit>?
 * @param negativeButton Function1<DialogInterface, Unit>?
 */
fun Context.basicDialog(
        title: String = "提示",
        msg: String = "",
        confirm: String = "前往",
        cancel: String = "取消",
        positiveButton: (() -> Unit)? = null,
        negativeButton: ((DialogInterface) -> Unit)? = null): AlertDialog {
    // Only builds the dialog; the caller must call show(). The positive callback gets no
    // arguments, while the negative one gets the DialogInterface, for example to dismiss it.
    val dialog = AlertDialog.Builder(this).setTitle(title).apply {
        setMessage(msg)
        setPositiveButton(confirm) { _, _ ->
            positiveButton?.invoke()
        }
        setNegativeButton(cancel) { dialog, _ ->
            negativeButton?.invoke(dialog)
        }
    }.create()
    return dialog
}

/**
 * 基础界面跳转
 * @receiver Context
 * @param obj Class<out Activity>
 * @param msgMap Map<String, String>?
 */
fun Context.basicStartActivity(obj: Class<out Activity>, msgMap: Map<String, String>? = null) {
    val intent = Intent(this, obj)
    // SINGLE_TOP reuses the target if it is already at the top of the stack, so it gets
    // onNewIntent instead of a second instance.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    // A null map adds no extras; every value is put as a String extra under its key.
    msgMap?.run {
        for (key in msgMap.keys) {
            intent.putExtra(key, msgMap[key])
        }
    }
    startActivity(intent)
}

/**
 * 带参数返回界面跳转
 * @receiver Activity
 * @param obj Class<out Activity>
 * @param msgMap Map<String, String>?
 * @param code Int 请求码
 */
fun Activity.basicStartActivity(obj: Class<out Activity>, msgMap: Map<String, String>? = null, code: Int = 0) {
    val intent = Intent(this, obj)
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    msgMap?.run {
        for (key in msgMap.keys) {
            intent.putExtra(key, msgMap[key])
        }
    }
    // With the default code of 0, the result still comes back to onActivityResult with requestCode
    // 0.
    startActivityForResult(intent, code)
}

/**
 * 隐藏控件
 * @param views Array<View>
 * @param isGonE Boolean 为true时设为GONE，否则设为INVISIBLE
 */
fun hideView(views:  Array<View>,isGonE: Boolean = true) {
    for (v in views ){
        // Only visible views change, so a view that is already INVISIBLE stays INVISIBLE even when
        // isGonE is true.
        if (v.visibility == View.VISIBLE) {
            if (isGonE)
                v.visibility = View.GONE
            else
                v.visibility = View.INVISIBLE
        }
    }
}

/**
 * 显示控件
 * @param views Array<out View>
 */
fun showView(vararg views: View) {
    for (v in views){
        if (v.visibility != View.VISIBLE) {
            v.visibility = View.VISIBLE
        }
    }

}


/**
 * 判断app是否安装
 * @receiver Context
 * @param app_package String
 * @return Boolean
 */
fun Context.isInstallApp(app_package: String): Boolean {
    val packageInfoList = packageManager.getInstalledPackages(0)
    val count = packageInfoList.size
    // Linear scan of the installed list; returns true on the first exact package-name match.
    for (i in 0 until count) {
        val pn = packageInfoList[i].packageName
        if (app_package == pn) return true
    }
    return false
}

/**
 * 微信分享
 * @receiver Context
 * @param isFriend Boolean
 * @param imagePath String?
 */
fun Context.setShareWxIntent(isFriend: Boolean, imagePath: String?) {
    val intent = Intent()
    // The install check comes before the URI is built, so a missing app only produces a toast.
    if(!this.isInstallApp("com.tencent.mm")) {
        toast("您需要安装微信客户端")
        return
    }
    // getUriForFile throws unless a provider with the authority "<packageName>.fileprovider" is
    // declared and its paths cover this file.
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(imagePath))
    // true picks the one-to-one share screen; false picks the timeline screen.
    val className = if (isFriend) {// 分享给好友
        "com.tencent.mm.ui.tools.ShareImgUI"
    } else {// 分享到朋友圈
        "com.tencent.mm.ui.tools.ShareToTimeLineUI"
    }
    uri?.run {
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val comp = ComponentName("com.tencent.mm", className)
        intent.component = comp
        // Assigning flags replaces any earlier flags. NEW_TASK is needed because the receiver may
        // be a non-Activity Context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "image/*"
        startActivity(intent)
    }
}

/**
 * Qq分享会话图片
 * @receiver Context
 * @param imagePath String?
 */
fun Context.setShareQQIntent(imagePath: String?) {
    val intent = Intent()
    if(!this.isInstallApp("com.tencent.mobileqq")) {
        toast("您需要安装QQ客户端")
        return
    }
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(imagePath))
    uri?.run {
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val comp = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        intent.component = comp
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "image/*"
        startActivity(intent)
    }
}
