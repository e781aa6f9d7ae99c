/*
 * Runs a phone-number one-click login for the given activity. getLoginToken shows a loading dialog
 * and asks PhoneNumberAuthHelper for a token, and the SDK answers through tokenResultListener. A
 * result carrying a token goes to oneClickLogin2, which chains RegisterLogin calls: resolve the
 * user from the token, register, then log in, with any failure ending in loginError. Failed
 * results close the auth page, show a toast and open LoginActivity when the host is another
 * activity.
 */
package com.cx.user.util

import android.content.Intent
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.cx.user.R
import com.cx.user.ui.login.LoginActivity
import com.cx.user.ui.login.LoginViewModel
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.clickStatistics
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.LogUtils
import org.json.JSONObject

class OneClickLogin(val activity: ComponentActivity) {

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(activity).get(LoginViewModel::class.java)
    }
    internal val registerLogin: RegisterLogin by lazy { RegisterLogin(activity) }
    private val mProgressDialog: LoadingDialog by lazy { LoadingDialog(activity) }
    private val tokenResultListener: TokenResultListener = object : TokenResultListener {
        // Every result dismisses the loading dialog. Code 600001 is only logged, only 600000
        // passes its token on, and other codes do nothing here; parse errors are printed, not
        // rethrown.
        override fun onTokenSuccess(s: String?) {
            mProgressDialog.dismiss()
            try {
                val tokenRet = TokenRet.fromJson(s)
                if ("600001" == tokenRet.code) {
                    LogUtils.showLog("唤起授权页成功：$s")
                }
                if ("600000" == tokenRet.code) {
                    LogUtils.showLog("获取token成功：$s")
                    oneClickLogin2(tokenRet.token)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onTokenFailed(s: String?) {
            phoneNumberAuthHelper.quitLoginPage()
            mProgressDialog.dismiss()
            // Parsed before the try block, so a null result leaves jsonObj null and every lookup
            // below yields null.
            val jsonObj = if (s != null) JSONObject(s) else null
            try {
                val code = jsonObj?.getString("code")

                // Codes 700000 and 700001 return at once: no toast, no redirect and no failure
                // log.
                if ("700000" == code) {
                    return
                }
                if ("700001" == code) {
                    return
                }
                // getString throws when the key is absent, which lands in the catch and skips the
                // toast and redirect; msg is null only when jsonObj is null, which triggers the
                // fallback toast below.
                val msg = jsonObj?.getString("msg")
                if (msg != null && msg.isNotEmpty()) {
                    RxToast.showToast(msg)
                }
                if (msg == null) {
                    RxToast.showToast("该功能暂不可用，请切换其它登录方式")
                }
                // Inside LoginActivity the user stays on the current screen; from any other host,
                // LoginActivity is started.
                if (activity !is LoginActivity) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    LogUtils.e("跳转")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtils.e("获取Token失败:$s")
        }
    }

    /**
     * Built during construction, after tokenResultListener is assigned; property initializers run
     * in declaration order, so moving this above the listener would hand getInstance a null
     * listener. Images are given by resource entry name, not by id.
     */
    private var phoneNumberAuthHelper: PhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity.application, tokenResultListener).apply {
        reporter.setLoggerEnable(false)
        setAuthSDKInfo(AUTH_SECRET)
        val config = AuthUIConfig.Builder().apply {
            setStatusBarColor(Color.WHITE)//状态栏颜色
            setLogoImgPath(BaseApplication.getContext().resources.getResourceEntryName(R.drawable.default_user_head))
            setLogBtnBackgroundPath(BaseApplication.getContext().resources.getResourceEntryName(R.drawable.theme_color_bg4))
            setSloganOffsetY(160)
            setNumberSize(24)
            setNumFieldOffsetY(200)
            setLogBtnHeight(54)
            setLogBtnWidth(225)
            setLogBtnText("本机号码，一键登录")
            setLogBtnTextSize(18)
            setSwitchAccText("手机验证码登录 >")
            setSwitchAccTextColor(Color.parseColor("#FF07C874"))
            setLightColor(true)
            setNavColor(Color.WHITE)
            setNavText("")
            setNavTextColor(Color.parseColor("#111111"))
            setNavReturnImgPath(BaseApplication.getContext().resources.getResourceEntryName(R.drawable.ic_back_black))
            setPrivacyState(false)
            setPrivacyTextSize(15)
        }.create()
        setAuthUIConfig(config)
    }

    fun getLoginToken(){
        mProgressDialog.setTitleText("请稍后...")
        mProgressDialog.show()
        // The second argument is the SDK's timeout; the result arrives later through
        // tokenResultListener, which dismisses the dialog.
        phoneNumberAuthHelper.getLoginToken(activity.application, 3000)
        LogUtils.showLog("getLoginToken")
    }

    private fun oneClickLogin(token: String) {
        loginViewModel.oneClickLogin(token, {
            phoneNumberAuthHelper.quitLoginPage()
            if (activity is LoginActivity) {
                RxToast.success("一键登录成功")
                activity.finish()
            }
        }, { loginError() })
    }

    /**
     * Three nested steps: the token yields a user, and only a non-null mobile and passwd go on to
     * registerPhone, with user.code as text, then to loginPhone with the same credentials. A
     * missing field or any error callback calls loginError.
     */
    private fun oneClickLogin2(token: String) {
        registerLogin.getPhoneNumber(token, { user ->
            if (user.mobile != null && user.passwd != null) {
                registerLogin.registerPhone(user.mobile, user.passwd, user.code.toString(), {
                    registerLogin.loginPhone(user.mobile, user.passwd, {
                        // The auth page always closes on success, but the statistic, toast and
                        // finish happen only when the host is LoginActivity.
                        phoneNumberAuthHelper.quitLoginPage()
                        if (activity is LoginActivity) {
                            clickStatistics("13002_login_one_click_login_sucess")
                            RxToast.success("一键登录成功")
                            activity.finish()
                        }
                    }, { loginError() })
                }, { loginError() })
            } else {
                loginError()
            }
        }, { loginError() })
    }

    /**
     * Shared failure path: shows a toast, closes the auth page and records the failure statistic.
     * Internal, so other code in this module can call it.
     */
    internal fun loginError() {
        RxToast.error("登录失败，请切换登录方式")
        phoneNumberAuthHelper.quitLoginPage()
        clickStatistics("13003_login_one_click_login_fail")
    }

    companion object {
        private const val AUTH_SECRET = "YOUR_AUTH_SECRET"
    }
}
