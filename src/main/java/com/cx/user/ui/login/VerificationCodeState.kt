package com.cx.user.ui.login

/**
 * 验证码状态：发送成功提示、倒计时剩余秒数、倒计时结束、错误提示(字符串资源)
 */
data class VerificationCodeState(
    val sendOk: Int? = null,
    val countdown: Int? = null,
    val countdownEnd: Int? = null,
    val error: Int? = null
)
