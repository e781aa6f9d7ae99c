/*
 * Contract for showing a splash ad, calling finishAction or the fallback afterward.
 */
package com.cx.ad.adInterface

import android.view.ViewGroup

interface ISplashAd{
    fun showSplashAd(container: ViewGroup, finishAction: () -> Unit, reRequestAction: ((AbstractAd) -> Unit)? = null)
}
