/*
 * Holds ad unit identifiers and fixed string keys for the ad module. The identifier values are
 * read from a shared preference store through SPUtil on first access. Each read has a placeholder
 * fallback, and the result is then cached for the process lifetime. The const strings are plain
 * compile-time names for pages, per-format time keys, request/show event names and splash
 * settings.
 */
package com.cx.ad.util

import com.valrobex.base.util.SPUtil

object AdConstants {
    /**
     * `by lazy` reads the preference once, so a value written to SPUtil after first access is not
     * seen here. The elvis fallback repeats the default so the property stays non-null even if
     * getString yields null.
     */
    val kTouTiaoAppKey:String by lazy { SPUtil.getInstance().getString("kTouTiaoAppKey","YOUR_TOUTIAO_APP_ID") ?: "YOUR_TOUTIAO_APP_ID" }
    val kTouTiaoKaiPing:String by lazy { SPUtil.getInstance().getString("kTouTiaoKaiPing","YOUR_TOUTIAO_SPLASH_ID") ?: "YOUR_TOUTIAO_SPLASH_ID" }
    val kTouTiaoBannerKey:String by lazy { SPUtil.getInstance().getString("kTouTiaoBannerKey","YOUR_TOUTIAO_BANNER_ID") ?: "YOUR_TOUTIAO_BANNER_ID" }
    val kTouTiaoChaPingKey:String by lazy { SPUtil.getInstance().getString("kTouTiaoChaPingKey","YOUR_TOUTIAO_INTERSTITIAL_ID") ?: "YOUR_TOUTIAO_INTERSTITIAL_ID" }
    val kTouTiaoJiLiKey:String by lazy { SPUtil.getInstance().getString("kTouTiaoJiLiKey","YOUR_TOUTIAO_REWARD_ID") ?: "YOUR_TOUTIAO_REWARD_ID" }
    val kTouTiaoSeniorKey:String by lazy { SPUtil.getInstance().getString("kTouTiaoSeniorKey","YOUR_TOUTIAO_NATIVE_ID") ?: "YOUR_TOUTIAO_NATIVE_ID" }

    /**
     * Same read-once-and-fallback pattern as the kTouTiao group, with its own preference keys.
     */
    val kWaiAppKey:String by lazy { SPUtil.getInstance().getString("kWaiAppKey","YOUR_KWAI_APP_ID") ?: "YOUR_KWAI_APP_ID" }
    val kWaiKaiPing:String  by lazy {  SPUtil.getInstance().getString("kWaiKaiPing","YOUR_KWAI_SPLASH_ID") ?: "YOUR_KWAI_SPLASH_ID"  }
    val kWaiBannerKey:String by lazy {   SPUtil.getInstance().getString("kWaiBannerKey","") ?: ""  }
    val kWaiChaPingKey:String by lazy {  SPUtil.getInstance().getString("kWaiChaPingKey","YOUR_KWAI_INTERSTITIAL_ID") ?: "YOUR_KWAI_INTERSTITIAL_ID"  }
    val kWaiJiLiKey:String by lazy {  SPUtil.getInstance().getString("kWaiJiLiKey","YOUR_KWAI_REWARD_ID") ?: "YOUR_KWAI_REWARD_ID"  }
    val kWaiSeniorKey:String  by lazy {  SPUtil.getInstance().getString("kWaiSeniorKey","YOUR_KWAI_NATIVE_ID") ?: "YOUR_KWAI_NATIVE_ID"  }

    const val START_PAGE:String ="start_page"
    const val exit_page:String ="exit_page"
    const val setting_page:String ="setting_page"
    /**
     * One short key per ad format (insert, banner, splash, native), kept distinct so each format
     * has its own time entry.
     */
    const val INSERT_TIME_KEY="insert"
    const val BANNER_TIME_KEY="banner"
    const val SPLASH_TIME_KEY="splash"
    const val NATIVE_TIME_KEY="native"

    /**
     * Event names follow a request, success, error, show pattern. The suffix names the network,
     * and only the `_gdt` native set adds a render-failure event.
     */
    const val NATIVE_REQUEST_TT="nativeRequest_toutiao"
    const val NATIVE_REQUEST_SUCCESS_TT="nativeRequestSuccess_toutiao"
    const val NATIVE_ERROR_TT="nativeRequestError_toutiao"
    const val NATIVE_SHOW_TT="nativeShow_toutiao"
    const val NATIVE_REQUEST_GDT="nativeRequest_gdt"
    const val NATIVE_REQUEST_SUCCESS_GDT="nativeRequestSuccess_gdt"
    const val NATIVE_ERROR_GDT="nativeRequestError_gdt"
    const val NATIVE_FAIL_GDT="nativeonRenderFail_gdt"
    const val NATIVE_SHOW_GDT="nativeShow_gdt"

    /**
     * The `_toutiao` splash set has a timeout event that the `_gdt` splash set lacks.
     */
    const val SPLASH_REQUEST_TT="spreadRequest_toutiao"
    const val SPLASH_REQUEST_SUCCESS_TT="spreadRequestSuccess_toutiao"
    const val SPLASH_ERROR_TT="spreadRequestError_toutiao"
    const val SPLASH_SHOW_TT="spreadShow_toutiao"
    const val SPLASH_TIME_OUT_TT="spreadTimeOut_toutiao"
    const val SPLASH_REQUEST_GDT="spreadRequest_gdt"
    const val SPLASH_REQUEST_SUCCESS_GDT="spreadRequestSuccess_gdt"
    const val SPLASH_ERROR_GDT="spreadRequestError_gdt"
    const val SPLASH_SHOW_GDT="spreadShow_gdt"

    const val AD_SPLASH_STATUS="ad_splash_status"
    const val AD_SPREAD_PERIOD="ad_spread_period"
}
