/*
 * Exposes clickStatistics, which logs an event name and then records it with
 * MobclickAgent.onEvent; Java callers reach it as UMStatisticsKt.clickStatistics.
 */
@file:JvmName("UMStatisticsKt")

package com.valrobex.base.constant

import com.valrobex.base.BaseApplication
import com.valrobex.base.util.LogUtils
import com.umeng.analytics.MobclickAgent

/**
 * 点击事件统计方法
 * @param eventName String
 */
fun clickStatistics(eventName:String){
    LogUtils.showLog("发送埋点："+eventName)
    MobclickAgent.onEvent(BaseApplication.getContext(), eventName);
}
