/*
 * Base type for ad managers; takes an Activity but keeps no reference.
 */
package com.cx.ad.adInterface

import android.app.Activity

abstract class AbstractAd constructor(activity: Activity)
