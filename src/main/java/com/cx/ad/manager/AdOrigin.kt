/*
 * Ad sources; randomAdOrigin maps config names to these through exact valueOf.
 */
package com.cx.ad.manager

enum class AdOrigin{
    kwai,
    toutiao
}
