/*
 * Fetches the ad configuration for this app from a server and caches it in SPUtil preferences for
 * other ad code to read. askADConfig builds a GET URL from the app's package name, version name
 * and channel, then sends it through Volley. The response's "data" object supplies three page
 * configurations, the splash switch and its period, and the optional set of ad keys. Network and
 * parsing failures are only logged, so any values already stored stay in place.
 */
package com.cx.ad.util

import android.content.pm.PackageManager
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.cx.ad.bean.AdData
import com.google.gson.Gson
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil

object AdUtil {
    /**
     * Default arguments are evaluated on each call, so each omitted parameter is read fresh from
     * the installed package and its manifest.
     */
    fun askADConfig(
        version: String =
            BaseApplication.getContext().packageManager.getPackageInfo(BaseApplication.getContext().packageName,0).versionName,
        channel: String = getChannelName(),
        name: String = BaseApplication.getContext().packageName
    ) {
        // The server base comes from the "scanner.server.adconfig" system property when it is set,
        // otherwise from the fixed default.
        val URL="${System.getProperty("scanner.server.adconfig", "http://203.0.113.10:8080")}/adconfig/scanner?name=$name&version=$version&channel=$channel"
        LogUtils.showLogAd("URL=$URL")
        val jsonObtect=JsonObjectRequest(Request.Method.GET, URL,null, Response.Listener {
            // A missing key or wrong type throws partway through, so preferences written before
            // that point keep their new values while later ones keep their old values.
            try {
                val jsonObject = it.getJSONObject("data")
                val adData = Gson().fromJson(jsonObject.toString(), AdData::class.java)
                LogUtils.showLogAd("广告配置数据："+jsonObject)
                // getString on a nested object stores its JSON text, which readers must parse
                // themselves.
                SPUtil.getInstance().putString(AdConstants.START_PAGE,jsonObject.getString(AdConstants.START_PAGE))
                SPUtil.getInstance().putString(AdConstants.exit_page,jsonObject.getString(AdConstants.exit_page))
                SPUtil.getInstance().putString(AdConstants.setting_page,jsonObject.getString(AdConstants.setting_page))
                // The splash settings sit inside the start-page object under "spread_screen".
                val jsonObjectSpread = jsonObject.getJSONObject(AdConstants.START_PAGE).getJSONObject("spread_screen")
                val status = jsonObjectSpread.getBoolean("status")
                val times = jsonObjectSpread.getInt("times")
                SPUtil.getInstance().putBoolean(AdConstants.AD_SPLASH_STATUS,status)
                SPUtil.getInstance().putInt(AdConstants.AD_SPREAD_PERIOD,times)
                // When the response has no Advertisement block, the previously saved ad keys are
                // left unchanged.
                adData.Advertisement?.let {
                    SPUtil.getInstance()
                        .putString("kTouTiaoAppKey",it.kTouTiaoAppKey)
                        .putString("kTouTiaoKaiPing",it.kTouTiaoKaiPing)
                        .putString("kTouTiaoBannerKey",it.kTouTiaoBannerKey)
                        .putString("kTouTiaoChaPingKey",it.kTouTiaoChaPingKey)
                        .putString("kTouTiaoJiLiKey",it.kTouTiaoJiLiKey)
                        .putString("kTouTiaoSeniorKey",it.kTouTiaoSeniorKey)
                        .putString("kWaiAppKey",it.kWaiAppKey)
                        .putString("kWaiKaiPing",it.kWaiKaiPing)
                        .putString("kWaiBannerKey",it.kWaiBannerKey)
                        .putString("kWaiChaPingKey",it.kWaiChaPingKey)
                        .putString("kWaiJiLiKey",it.kWaiJiLiKey)
                        .putString("kWaiSeniorKey",it.kWaiSeniorKey)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        },Response.ErrorListener {
            LogUtils.e("广告KEY获取失败")
        })
        // Each call creates a new request queue.
        val queue: RequestQueue = Volley.newRequestQueue(BaseApplication.getContext())
        queue.add(jsonObtect)
    }

    /**
     * 获取渠道
     */
    private fun getChannelName(): String {
        // This runs only when askADConfig is called without an explicit channel.
        val context = BaseApplication.getContext()
        // 渠道写在 application 标签的 meta-data 中，所以读取 ApplicationInfo
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // 未配置时默认为 um
        return metaData?.getString("CHANNEL", "um") ?: "um"
    }
}
