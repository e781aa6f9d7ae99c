package com.cx.user.ui.login

/**
 * 注册/找回密码结果：成功提示或错误信息
 */
data class RegisterResult(
    val success: String? = null,
    val error: String? = null
)
