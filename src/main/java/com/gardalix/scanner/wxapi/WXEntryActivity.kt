/*
 * Handles WeChat SDK callbacks for login: onCreate hands the launching intent to the SDK, which
 * calls onResp with the authorization result. On success the chain runs in order: the one-time
 * code is exchanged for an access token, the openid is registered, and then it is logged in.
 * Broadcasts tell other components about registration and about login success or failure. The
 * denied, cancelled and unknown error codes, and the token and registration failure callbacks,
 * finish the activity.
 */
package com.gardalix.scanner.wxapi

import android.content.Intent
import android.os.Bundle
import com.cx.user.util.RegisterLogin
import com.tamsiree.rxtool.view.RxToast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.util.LogUtils

class WXEntryActivity : StatusBarActivity(), IWXAPIEventHandler {
    init {
        LogUtils.showLog("微信回调成功")
    }

    private val registerLogin: RegisterLogin by lazy { RegisterLogin(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // Makes the SDK call onReq or onResp on this handler for the intent that opened the
        // activity.
        iwxapi.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are only logged.
     */
    override fun onReq(baseReq: BaseReq?) {
        LogUtils.showLog("微信回调onReq()方法")
    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response does nothing, and the activity stays open.
        if (baseResp != null) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    LogUtils.showLog("用户拒绝授权")
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    LogUtils.showLog("用户取消授权")
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    //用户同意
                    LogUtils.showLog("用户同意授权")
                    // A successful response is read as an authorization response to get the code
                    // that the token call needs.
                    val code = (baseResp as SendAuth.Resp).code
                    LogUtils.d("微信CODE=${code}")
                    registerLogin.getWechatAccessToken(code,
                        { msg ->
                            RxToast.success("授权成功")
                            // With a null openid, neither registration nor finish runs.
                            msg.openid?.let {
                                doWechatRegister(it)
                                finish()
                            }

                        },
                        {
                            RxToast.error("授权失败")
                            finish()
                        })
                }
                else -> {
                    finish()
                }
            }
        }
    }

    /**
     * 微信注册
     */
    private fun doWechatRegister(openId: String) {
        // The "0" passed with the openid goes to thirdRegister as it stands.
        registerLogin.thirdRegister(openId,"0",
            {
                var intent = Intent()
                // Sent on every registration reply, before its ret code is checked.
                intent.action = "com.gardalix.scannerWxLoginBroadcast"
                sendBroadcast(intent)
                // 200 and 700 both go on to login. Any other ret neither logs in nor finishes the
                // activity.
                if (it.ret == 200) {
                    doWechatLogin(openId)
                } else if (it.ret == 700) {
                    doWechatLogin(openId)
                }
            },
            {
                RxToast.error("注册失败")
                finish()
            })
    }

    /**
     * 微信登录
     */
    private fun doWechatLogin(openId: String) {
        // One intent is shared by both callbacks, and whichever callback runs sets its action.
        var intent = Intent()
        registerLogin.doThirdlyLogin(openId,"0",
            {
                intent.action = "com.gardalix.scannerWxLoginSucceedBroadcast"
                sendBroadcast(intent)
                finish()
            },
            {
                intent.action = "com.gardalix.scannerWxLoginErrorBroadcast"
                sendBroadcast(intent)
                finish()
            })
    }
}
