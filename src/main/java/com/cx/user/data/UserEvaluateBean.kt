/*
 * Holds one user review: a head value, a name, a type and the review text, all mutable.
 */
package com.cx.user.data

/**
 * 用户评价数据
 */
data class UserEvaluateBean(var head:Int,var name:String,var type:String,var content:String) {
    override fun toString(): String {
        return "UserEvaluateBean(head=$head, name=$name, type=$type, content=$content)"
    }
}
