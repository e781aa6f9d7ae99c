/*
 * Names the two agreement pages, whose constant names travel through intents.
 */
package com.cx.user.data

enum class AgreementType {
    YinSi,FuWu
}
