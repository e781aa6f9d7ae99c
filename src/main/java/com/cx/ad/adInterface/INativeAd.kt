/*
 * Contract for showing native ads in a container, with an optional fallback callback.
 */
package com.cx.ad.adInterface

import android.view.ViewGroup

interface INativeAd {
    fun showNativeAd(container: ViewGroup, adCount: Int = 1, reRequestAction: ((AbstractAd) -> Unit)? = null)
}
