/*
 * Exposes the application context and app facts read from the package manager; each lazy value is
 * read on first use and then kept for the life of the process.
 */
package com.cx.user.util

import android.content.Context
import android.content.pm.PackageManager
import com.valrobex.base.BaseApplication

/**
 * 登录请求里带的应用信息：上下文、应用名、渠道(清单meta-data CHANNEL)、版本名
 */
object LoginConstant {
    val context: Context
        get() = BaseApplication.getContext()

    val appName: String by lazy {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * Falls back to um both when the manifest has no meta-data bundle and when it has no CHANNEL
     * entry.
     */
    val channel: String by lazy {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL", "um") ?: "um"
    }

    val versionName: String by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
