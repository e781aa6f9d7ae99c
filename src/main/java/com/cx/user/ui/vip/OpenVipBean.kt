/*
 * Fields match the JSON keys by exact name; an absent level stays 0.
 */
package com.cx.user.ui.vip

/**
 * 会员开通查询结果(Gson解析)：会员等级和到期时间
 */
class OpenVipBean {
    var USERATTR_VIP: Int = 0
    var USERATTR_VIP_EXPIRETIME: String? = null
}
