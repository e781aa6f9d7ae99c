/*
 * Pairs a color string, possibly null, with a mutable selection flag.
 */
package com.cx.tool.bean

data class ColorBean(
    val color: String?,
    var isSelect: Boolean = false
)
