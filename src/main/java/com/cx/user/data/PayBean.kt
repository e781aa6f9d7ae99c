/*
 * Holds a payment request's user, grade, price and subject, and toString quotes the string fields.
 */
package com.cx.user.data

data class PayBean(val userId:String,val grade:String,val price:Float,val subject:String) {
    override fun toString(): String {
        return "PayBean(userId='$userId', grade='$grade', price=$price, subject='$subject')"
    }
}
