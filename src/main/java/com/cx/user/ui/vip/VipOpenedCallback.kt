/*
 * Runs once VIP is found opened: it logs the user id, level and expiry, passes the bean to
 * LoggedInUser.resumeVipState, shows a success toast and finishes the given activity.
 */
package com.cx.user.ui.vip

import com.cx.user.data.LoggedInUser
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.util.LogUtils

/**
 * 支付后查询到会员已开通：更新本地用户的会员状态并关闭开通页
 */
class VipOpenedCallback(
    private val user: LoggedInUser,
    private val activity: OpenVipActivity
) : (OpenVipBean) -> Unit {
    override fun invoke(vipBean: OpenVipBean) {
        LogUtils.showLog("用户${user.id}会员已开通：等级${vipBean.USERATTR_VIP}，到期${vipBean.USERATTR_VIP_EXPIRETIME}")
        LoggedInUser.resumeVipState(vipBean)
        RxToast.success("会员开通成功")
        activity.finish()
    }
}
