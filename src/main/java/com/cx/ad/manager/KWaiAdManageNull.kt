/*
 * An ad manager for both splash and native ads whose display methods and SDK init hook have empty
 * bodies, so it shows nothing and never calls finishAction or reRequestAction.
 */
package com.cx.ad.manager

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.cx.ad.adInterface.AbstractAd
import com.cx.ad.adInterface.INativeAd
import com.cx.ad.adInterface.ISplashAd

/**
 * 快手空广告
 */
class KWaiAdManageNull(var activity: Activity) : AbstractAd(activity), ISplashAd, INativeAd {
    override fun showSplashAd(container: ViewGroup, finishAction: () -> Unit, reRequestAction: ((AbstractAd) -> Unit)?){
    }

    override fun showNativeAd(container: ViewGroup, adCount: Int, reRequestAction: ((AbstractAd) -> Unit)?){
    }


    companion object {
        fun initKSSDK(con: Context) {
        }

    }

}
