/*
 * Per-page ad settings: optional configs for splash, native and incentive-video slots.
 */
package com.cx.ad.bean

class AdPager {
    var spread_screen: AdType?=null
    var native_screen: AdType?=null
    var incentive_video: AdType?=null
}
