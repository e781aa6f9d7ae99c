/*
 * Help entry of three text fields plus a mutable isOpen flag, false by default.
 */
package com.cx.tool.bean

data class OnLineHelpBean(
    val q: String,
    val title: String,
    val content: String,
    var isOpen: Boolean = false
)
