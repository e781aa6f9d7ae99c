/*
 * Holds a file path and name with two strings; getNowText picks feiD when flagged, else nFeiD.
 */
package com.cx.discern.bean

class DiscernResultBean(
    var filePath: String,
    var fileName: String?,
    var feiD: String = "",
    var nFeiD: String = "",
    var lineHe: Int = 1
) {
    fun getNowText(isFeiD: Boolean) = if (isFeiD) feiD else nFeiD
}
