/*
 * Holds a rectangle as left and top offsets with width and height.
 */
package com.valrobex.base.bean

data class Location(
    val height: Int,
    val left: Int,
    val top: Int,
    val width: Int
)
