/*
 * Ad configuration bean: optional AdPager settings for five screens, plus an Advertisement_ block
 * that holds the app and slot keys for two SDKs.
 */
package com.cx.ad.bean

import com.cx.ad.util.AdConstants

class AdData {

    var start_page :AdPager?=null
    var exit_page :AdPager?=null
    var file_page :AdPager?=null
    var scanning_page :AdPager?=null
    var setting_page :AdPager?=null
    var Advertisement:Advertisement_?=null

    /**
     * Each key starts from the matching AdConstants value, so a block that is never overwritten
     * keeps the built-in ids.
     */
    class  Advertisement_{
         var kTouTiaoAppKey : String=           AdConstants.kTouTiaoAppKey
         var kTouTiaoKaiPing : String=          AdConstants.kTouTiaoKaiPing
         var kTouTiaoBannerKey : String=        AdConstants.kTouTiaoBannerKey
         var kTouTiaoChaPingKey : String=       AdConstants.kTouTiaoChaPingKey
         var kTouTiaoJiLiKey : String=          AdConstants.kTouTiaoJiLiKey
         var kTouTiaoSeniorKey : String=        AdConstants.kTouTiaoSeniorKey
         var kWaiAppKey : String=               AdConstants.kWaiAppKey
         var kWaiKaiPing : String=              AdConstants.kWaiKaiPing
         var kWaiBannerKey : String=            AdConstants.kWaiBannerKey
         var kWaiChaPingKey : String=           AdConstants.kWaiChaPingKey
         var kWaiJiLiKey : String=              AdConstants.kWaiJiLiKey
         var kWaiSeniorKey : String=            AdConstants.kWaiSeniorKey
    }
}
