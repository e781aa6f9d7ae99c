/*
 * Drives the login, registration, password-recovery, verification-code and QQ login screens. It
 * turns user input into RegisterLogin calls and publishes each outcome through LiveData that the
 * UI observes. Every callback writes a private or internal MutableLiveData, and the UI sees only
 * the read-only LiveData views. Registration and password recovery chain into login on success,
 * and the QQ path runs checkRegister, then thirdRegister if needed, then doQQLogin. A successful
 * code request starts a one-second countdown on the shared timer, which posts each tick from the
 * timer thread.
 */
package com.cx.user.ui.login

import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cx.user.R
import com.cx.user.data.LoggedInUser
import com.cx.user.util.LoginConstant
import com.cx.user.util.RegisterLogin
import com.valrobex.base.BaseApplication
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.SPUtil
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class LoginViewModel:ViewModel() {
    /**
     * Holds the current countdown task so that the task can cancel itself when the count reaches
     * zero; each successful code request replaces it.
     */
    internal var timerTask: TimerTask? = null
    /**
     * One Timer serves every countdown, so tasks from repeated requests all run on its single
     * background thread.
     */
    internal var timer = Timer()
    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult
    /**
     * Written both by the checkRegister chain and by doQQLogin, so observers get the outcome of
     * whichever step ends the QQ flow.
     */
    internal val _qqLoginResult = MutableLiveData<LoginResult>()
    val qqLoginResult: LiveData<LoginResult> = _qqLoginResult
    private val _registerResult = MutableLiveData<RegisterResult>()
    val registerResult: LiveData<RegisterResult> = _registerResult

    /**
     * Carries, one per value, a send confirmation, countdown ticks, the countdown end or an error
     * resource.
     */
    internal val _verificationCodeState = MutableLiveData<VerificationCodeState>()
    val verificationCodeState: LiveData<VerificationCodeState> = _verificationCodeState

    /**
     * Created on first use with the application context, so no RegisterLogin exists until some
     * action runs.
     */
    internal val registerLogin by lazy { RegisterLogin(BaseApplication.getContext()) }

    /**
     * 登录账号密码
     */
    fun login(userPhone: String, password: String) {
        // Checks run in order and only the first failure is reported: a bad user name, then a
        // short password, then a short phone number.
        if (!isUserNameValid(userPhone)) {
            _loginForm.value = LoginFormState(usernameError = R.string.invalid_username)
            return
        }
        if (!isPasswordValid(password)) {
            _loginForm.value = LoginFormState(passwordError = R.string.invalid_password)
            return
        }
        // For example "1380013" passes both earlier checks, but its length is 7, so the error goes
        // to loginResult rather than loginFormState.
        if(userPhone.length < 11){
            _loginResult.value = LoginResult(error = R.string.phone_error)
            return
        }
        registerLogin.loginPhone(
            userPhone,
            password,
            {loggedInUser ->
                _loginResult.value =
                    LoginResult(success = LoggedInUserView(loggedInUser.id.toString()))
            },
            {
                _loginResult.value = LoginResult(error = R.string.login_failed)
            }
        )
    }
    /**
     * 注册
     */
    fun register(phoneNum: String,password: String,code: String){
        registerLogin.registerPhone(phoneNum, password, code, {
            // JSONObject and getInt throw if the body is not JSON or has no integer "ret".
            val jsonObject = JSONObject(it)
            val ret = jsonObject.getInt("ret")
                when (ret) {
                    200 -> {
                        //注册成功
                        SPUtil.getInstance().putString("phone_number_k", phoneNum)
                            .putString("password_k", password)
                        // The credentials are saved and success is published before login starts,
                        // so observers see registration success first and the login outcome later
                        // on loginResult.
                        _registerResult.value = RegisterResult(success = "注册成功")
                        login(phoneNum,password)
                    }
                    // A 700 code publishes the server's "msg" text as the error; any other code
                    // publishes nothing and is only logged.
                    700 -> {
                        //注册失败
                        val message = jsonObject.optString("msg")
                        _registerResult.value = RegisterResult(error = message)
                    }
                    else -> {
                    }
                }
            LogUtils.v("注册信息：$it")
        }, {
            _registerResult.value = RegisterResult(error = "注册失败")
            LogUtils.e("注册异常信息：$it")
        })
    }

    /**
     *找回密码
     */
    fun retrievePassword(phoneNum: String,password: String,code: String){
        registerLogin.modifyPassword(phoneNum, password, code, {
            val jsonObject = JSONObject(it)
            val ret = jsonObject.getInt("ret")
            // On 200 the new password is stored and used for an immediate login; any other code
            // gets one fixed error message.
            if (ret == 200) {
                //修改成功
                SPUtil.getInstance().putString("phone_number_k", phoneNum)
                    .putString("password_k", password)

                //登录
                login(phoneNum, password)
                _registerResult.value = RegisterResult(success = "注册成功")
            } else {
                _registerResult.value = RegisterResult(error = "验证码错误或网络超时")
            }
        }, {
            LogUtils.e("找回密码失败：$it")
            _registerResult.value = RegisterResult(error = "找回密码失败")
        })
    }

    /**
     * 注销
     */
    private fun clearUserData() {
        // Does nothing when no user is held in LoggedInUser.liveData; the outcome is only logged
        // and never published.
        LoggedInUser.liveData.value?.apply {
            registerLogin.writeOff(id, {
                LogUtils.v("注销成功：$it")
            }, {
                LogUtils.e("注销失败：$it")
            })
        }

    }

    /**
     * 获取验证码
     */
    fun requestVerification(phoneNum: String) {
        registerLogin.requestVerificationCode(phoneNum, {
            val returnCode = it.ret
            when (returnCode) {
                200 -> {
                    _verificationCodeState.value = VerificationCodeState(sendOk = R.string.send_ok)
                    // Trace: time starts at 60, and the first run after one second posts 59; the
                    // sixtieth run posts 0, then countdownEnd, then cancels the task.
                    timerTask = object : TimerTask() {
                        var time = 60
                        override fun run() {
                            time--
                            _verificationCodeState.postValue(VerificationCodeState(countdown = time))
                            if (time <= 0) {
                                _verificationCodeState.postValue(VerificationCodeState(countdownEnd = 0))
                                timerTask?.cancel()
                            }
                        }
                    }
                    // The first tick comes after 1000 ms and later ticks every 1000 ms.
                    timer.schedule(timerTask, 1000, 1000)
                }
                700 -> {
                    _verificationCodeState.value = VerificationCodeState(error = R.string.phone_ar_zc)
                }
                else ->{
                    _verificationCodeState.value = VerificationCodeState(error = R.string.verification_error)
                }
            }
            LogUtils.v("手机号获取结果：$returnCode \t ${it.data}")
        }, {
            LogUtils.e("手机号获取失败：$it")
            _verificationCodeState.value = VerificationCodeState(error = R.string.verification_error)
        })
    }

    /**
     * 一键登录
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun oneClickLogin(token:String,successAction:()->Unit,failAction:(msg:String)->Unit){
        // The device's ANDROID_ID is sent as user_unique alongside app version, channel, package
        // and name from LoginConstant.
        val idStr = Settings.System.getString(LoginConstant.context.contentResolver, Settings.Secure.ANDROID_ID)

        registerLogin.sendPostSecret("https://api.example/location/user/keyLogin", mapOf(
            "ali_token" to token,
            "user_unique" to idStr,
            "user_version" to LoginConstant.versionName,
            "user_platform" to LoginConstant.channel,
            "user_package" to LoginConstant.context.packageName,
            "user_system" to 1,
            "user_pkg_chn" to LoginConstant.appName,
            "user_type" to 16
        ),
            {
                LogUtils.showLog("一键登录结果--->$it")
                // A parsing error, a missing "code" or "msg", or an exception thrown by
                // updateUserInfoOneClickLogin or successAction all land in the catch and report a
                // generic failure.
                try {
                    val jsonObject = JSONObject(it)
                    val code = jsonObject.getInt("code")
                    val msg = jsonObject.getString("msg")
                    // "code" and "msg" are read before "data", so a failure response only needs
                    // those two fields.
                    if(code != 200){
                        failAction(msg)
                    }else{
                        val data = jsonObject.getString("data")
                        LoggedInUser.updateUserInfoOneClickLogin(data)
                        successAction()
                    }
                }catch (exception:Exception){
                    failAction("登录失败")
                }
            },{
                LogUtils.e("一键登录异常$it")
                failAction(it)
            })
    }


    /**检查注册*/
    fun doCheckRegister(openId: String, type: String) {
        // With ret 200, data "0" registers with type "1" and then logs in, data "1" logs in
        // directly, and any other data publishes nothing; a ret other than 200 publishes an error.
        registerLogin.checkRegister(openId, type, Response@{
            if (it.ret == 200) {
                if (it.data == "0") {  //没有注册先注册
                    registerLogin.thirdRegister(openId,"1",    Response@{ bean ->
                        if(bean.ret ==200){
                            doQQLogin(openId)
                        }
                    },   Error@{
                        _qqLoginResult.value = LoginResult(error = R.string.qq_login_error)
                    })

                } else if (it.data == "1") {
                    doQQLogin(openId)
                }
            } else {
                _qqLoginResult.value = LoginResult(error = R.string.qq_login_error)
            }


        }, { _qqLoginResult.value = LoginResult(error = R.string.qq_login_error) })

    }


    /**
     * QQ登陆
     */
    internal fun doQQLogin(qqOpenId: String?) {
        // A null open id publishes nothing, so observers get no result.
        if (qqOpenId != null) {
            registerLogin.doThirdlyLogin(qqOpenId, "1",   Response@{
                val loggedInUser = LoggedInUserView(it.id.toString())
                _qqLoginResult.value = LoginResult(success = loggedInUser)
                LogUtils.showLog("doQQLogin")
            }, {
                _qqLoginResult.value = LoginResult(error = R.string.qq_login_error)
                LogUtils.showLog("doQQLogin error")
            })

        }

    }
    /**
     * A placeholder username validation check
     */
    private fun isUserNameValid(username: String): Boolean {
        // Names containing '@' must match Android's email pattern; any other name only needs one
        // non-whitespace character, so "abc" passes.
        return if (username.contains('@')) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            username.isNotBlank()
        }
    }

    /**
     * A placeholder password validation check
     */
    private fun isPasswordValid(password: String): Boolean {
        // At least six characters are required: "12345" fails and "123456" passes.
        return password.length > 5
    }
}
