/*
 * Logs the failure message and shows a fixed error toast; msg itself never reaches the user.
 */
package com.cx.user.ui.vip

import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.util.LogUtils

/**
 * 支付后没有查询到会员开通(未支付或查询失败)：只提示，用户状态不变
 */
object VipCheckFailedCallback : (String) -> Unit {
    override fun invoke(msg: String) {
        LogUtils.e("会员开通查询：$msg")
        RxToast.error("未查询到支付结果，如已支付请稍后重新登录")
    }
}
