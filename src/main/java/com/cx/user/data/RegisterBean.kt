/*
 * Response holding a string payload, a message and a ret code.
 */
package com.cx.user.data

class RegisterBean {
    val data: String?=null
    val msg: String?=null
    val ret: Int=0
}
