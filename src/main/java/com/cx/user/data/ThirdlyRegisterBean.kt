/*
 * Like RegisterBean, but its data payload may be of any type.
 */
package com.cx.user.data

class ThirdlyRegisterBean {
    val data: Any ?=null
    val msg: String ?=null
    val ret: Int = 0
}
