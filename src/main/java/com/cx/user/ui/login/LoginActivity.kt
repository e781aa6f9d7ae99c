/*
 * Hosts a sign-in screen with two panels, a phone/password login panel and a phone registration
 * panel, switched by two title tabs. User actions check input, show one shared loading dialog and
 * hand the work to LoginViewModel. LiveData observers set up in initLoginUi and initRegisterUi
 * then read the results, dismiss the dialog, show toasts and, on success, finish the activity with
 * RESULT_OK. QQ sign-in returns through onActivityResult into BaseUiListener, which passes the
 * open id to the view model, while WeChat outcomes arrive as broadcasts handled by
 * WxLoginBroadcast. onCreate must bind the views and create the view model before the two init
 * methods run, because both read those lateinit fields.
 */
package com.cx.user.ui.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cx.user.R
import com.cx.user.databinding.ActivityLoginBinding
import com.cx.user.databinding.LayoutLoginBinding
import com.cx.user.databinding.LayoutRegisterBinding
import com.cx.user.util.OneClickLogin
import com.tamsiree.rxtool.view.RxToast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.constant.clickStatistics
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.LogUtils

import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

class LoginActivity : StatusBarActivity() {
    /** QQ登录配置 */
    private var mTencent: Tencent? = null

    /** QQ登陆返回OpenID */
    private var qqOpenId: String? = null

    /** 授权 */
    private var baseUiListener: BaseUiListener? = null
    /**
     * Assigned in onCreate before initLoginUi and initRegisterUi run; any read before that throws
     * UninitializedPropertyAccessException, and the same holds for the two panel bindings and the
     * view model below.
     */
    private lateinit var binding: ActivityLoginBinding
    private lateinit var loginFrame: LayoutLoginBinding
    private lateinit var registerFrame: LayoutRegisterBinding

    private lateinit var loginViewModel: LoginViewModel
    /**
     * Built lazily on first access, which is the WeChat button click, so the API object is never
     * created if the user never taps it.
     */
    private val mWxApi by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false) }

    /**
     * The two panel ids; nowUse holds one of them and changeUi reads it. nowUse starts at login,
     * but changeUi is not called in onCreate, so the first panel visibility comes from the layout.
     */
    private val login = 1
    private val register = 2
    private var nowUse = login
    /**
     * Shared by every login path: it is shown when a request starts and dismissed by whichever
     * observer or broadcast reports the outcome.
     */
    private val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val oneClickLogin: OneClickLogin by lazy {
        OneClickLogin(this)
    }
    /**
     * Created on the first WeChat click and then kept; a non-null value is what tells onDestroy to
     * unregister it.
     */
    private var wxLoginBroadcast: WxLoginBroadcast? = null// 微信登录广播接收器

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        clickStatistics("13000_login")
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //登录布局
        loginFrame = binding.loginFrame

        //注册布局
        registerFrame = binding.registerFrame

        // Obtained through ViewModelProvider with this activity as owner, so the same instance and
        // its LiveData outlive configuration changes.
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)


        //返回
        binding.loginBackIv.setOnClickListener {
            finish()
        }

        //登录
        binding.loginTitleTv.setOnClickListener {
            nowUse = login
            changeUi()
        }
        //注册
        binding.regTitleTv.setOnClickListener {
            nowUse = register
            changeUi()
            clickStatistics("13006_login_quick_registration")
        }

        // Both init methods observe with this activity as lifecycle owner, so results posted while
        // the screen is stopped are delivered once it is started again.
        initLoginUi()
        initRegisterUi()
    }

    /**
     * Panel visibility is swapped on every API level, but title colour, size and typeface change
     * only on API 23+, where Context.getColor(int) exists; below that both tabs keep their layout
     * styling. Example: tapping the register tab hides the login panel and makes the register
     * title 18dip, bold and in theme_color.
     */
    private fun changeUi() {
        if (nowUse == login) {
            loginFrame.containerLogin.visibility = View.VISIBLE
            registerFrame.containerRegister.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.loginTitleTv.setTextColor(getColor(R.color.theme_color))
                binding.loginTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.loginTitleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                binding.regTitleTv.setTextColor(getColor(R.color.black_rgb3))
                binding.regTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                binding.regTitleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            }
        }

        if (nowUse == register) {
            loginFrame.containerLogin.visibility = View.GONE
            registerFrame.containerRegister.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.loginTitleTv.setTextColor(getColor(R.color.black_rgb3))
                binding.loginTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                binding.loginTitleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                binding.regTitleTv.setTextColor(getColor(R.color.theme_color))
                binding.regTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.regTitleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    private fun initRegisterUi() {
        val userPhone = registerFrame.userPhone
        val password = registerFrame.password
        val confirmPassword = registerFrame.confirmPassword
        val register = registerFrame.register
        val yzPhone = registerFrame.yzPhone
        val sendYzm = registerFrame.sendYzm
        val passwordToggle = registerFrame.passwordToggle
        val confirmPasswordToggle = registerFrame.confirmPasswordToggle

        // 第一个密码输入框的显示/隐藏密码按钮点击事件
        passwordToggle.setOnClickListener {
            // Visibility is detected by comparing with the shared HideReturnsTransformationMethod
            // instance; any other method, including the initial password one, counts as hidden, so
            // the first tap reveals the text.
            if (password.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                // 如果密码当前可见，则将其设置为不可见
                password.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordToggle.setImageResource(R.mipmap.pass_hide) // 更改按钮图标
            } else {
                // 如果密码当前不可见，则将其设置为可见
                password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                passwordToggle.setImageResource(R.mipmap.pass_show) // 更改按钮图标
            }
        }

// 第二个密码输入框的显示/隐藏密码按钮点击事件
        confirmPasswordToggle.setOnClickListener {
            // Same toggle logic as the first field, applied to the confirmation field and its own
            // icon.
            if (confirmPassword.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                // 如果密码当前可见，则将其设置为不可见
                confirmPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                confirmPasswordToggle.setImageResource(R.mipmap.pass_hide) // 更改按钮图标
            } else {
                // 如果密码当前不可见，则将其设置为可见
                confirmPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                confirmPasswordToggle.setImageResource(R.mipmap.pass_show) // 更改按钮图标
            }
        }

        //注册
        register.setOnClickListener {
            // Checks run in order and stop at the first failure, so only one toast shows: exactly
            // 11 characters of phone (no pattern check here, unlike sendYzm), a non-blank code, a
            // non-blank password of at least 6 characters, and an identical confirmation. Example:
            // phone 13812345678, code 1234 and passwords abc12/abc12 stop at the length check.
            val phone = userPhone.text.toString()
            val yzmPhone = yzPhone.text.toString()
            val password1 = password.text.toString()
            val password2 = confirmPassword.text.toString()

            //验证
            if (phone.length != 11) {
                errorToast("手机号格式错误")
                return@setOnClickListener
            }

            if (yzmPhone.isBlank()) {
                errorToast("验证码不能为空")
                return@setOnClickListener
            }

            if (password1.isBlank()) {
                errorToast("密码不能为空")
                return@setOnClickListener
            }

            if (password1.length < 6) {
                errorToast(getString(R.string.invalid_password))
                return@setOnClickListener
            }

            if (password2 != password1) {
                errorToast("两次密码不一致")
                return@setOnClickListener
            }

            // The dialog is shown before the request; the registerResult observer dismisses it
            // only on error.
            loadDialog.show()
            loginViewModel.register(phone, password1, yzmPhone)
        }

        //发送验证码
        sendYzm.setOnClickListener {
            // Empty input gets its own message before the pattern check, so "" never reaches
            // isMobileNO.
            val phone = userPhone.text.toString()
            if (phone.isEmpty()) {
                errorToast("请先输入手机号，再获取验证码")
                return@setOnClickListener
            }
            if (!isMobileNO(phone)) {
                errorToast("请输入正确的手机号码")
                return@setOnClickListener
            }

            // The enabled flag doubles as the countdown lock: the sendOk state clears it and
            // countdownEnd restores it.
            if (!it.isEnabled) {
                errorToast("请等满60s后再试")
                return@setOnClickListener
            }
            loadDialog.show()
            loginViewModel.requestVerification(phone)
        }

        // On error the dialog is dismissed; on success it is only retitled and left on screen,
        // since this observer never dismisses it in that case.
        loginViewModel.registerResult.observe(this) {
            if (it != null) {
                if (it.error != null) {
                    errorToast(it.error)
                    loadDialog.dismiss()
                }
                if (it.success != null) {
                    loadDialog.setTitleText("注册成功，正在为您自动登录...")
                }
            }
        }

        // Each field is checked on its own, so one state may trigger several branches; every
        // non-null state ends by dismissing the dialog, countdown ticks included, and each tick
        // replaces the button text with the remaining count.
        loginViewModel.verificationCodeState.observe(this) {
            if (it != null) {
                if (it.error != null) {
                    showLoginFailed(it.error)
                }
                if (it.sendOk != null) {
                    showLoginFailed(it.sendOk)
                    sendYzm.isEnabled = false
                }
                if (it.countdown != null) {
                    sendYzm.text = it.countdown.toString()
                }
                if (it.countdownEnd != null) {
                    sendYzm.isEnabled = true
                    sendYzm.text = "发送验证码"
                }
                loadDialog.dismiss()
            }
        }
    }


    /**
     * 验证手机号码
     */
    private fun isMobileNO(mobiles: String): Boolean {
        // Optional prefix 0, 86 or 17951, then 13x, 14x, 15x, 17x or 18x, then exactly eight
        // digits. Example: "8613812345678" matches as 86 + 138 + 12345678, while "16612345678"
        // fails because 16 is not listed. The pattern is compiled again on each call.
        val p3 = Pattern.compile("^(0|86|17951)?(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$")
        return p3.matcher(mobiles).matches()
    }

    private fun errorToast(msg: String) {
        RxToast.error(msg)
    }

    private fun initLoginUi() {
        val userPhone: EditText = loginFrame.userPhone
        val password = loginFrame.password
        val loginButton = loginFrame.login
        val zhaoHuiMim = loginFrame.zhaoHuiMim


        //qq登录
        loginFrame.loginQqTv.setOnClickListener {
            clickStatistics("13004_login_qq_login")
            initQQ()
        }

        //一键登录
        loginFrame.oneClick.setOnClickListener {
            clickStatistics("13001_login_one_click_login")
            oneClickLogin.getLoginToken()
        }

        //微信登录
        loginFrame.loginWxTv.setOnClickListener {
            // Without the client only a toast is shown; the log line below runs in both branches.
            if (!mWxApi.isWXAppInstalled) {//是否安装微信的客户端
                errorToast("您的设备未安装微信客户端")
            } else {
                clickStatistics("13005_login_wx_login")

                // 注册微信登录广播接收器
                registerReceiver()

                // The receiver is registered before the request is sent, so broadcasts sent during
                // or after authorization reach this screen.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                mWxApi.sendReq(req)
            }
            LogUtils.showLog("微信登录...")
        }


        // A success sets RESULT_OK and finishes; the dialog is dismissed for every result, error
        // or success.
        loginViewModel.qqLoginResult.observe(this) {
            //登录失败
            if (it.error != null) {
                errorToast(getString(it.error!!))
            }
            //登录成功
            if (it.success != null) {
                updateUiWithUser(it.success!!)
                setResult(Activity.RESULT_OK)
                finish()
            }
            loadDialog.dismiss()
            LogUtils.showLog("qqLoginResult")
        }


        // login shows the dialog before its result is known, so a form-state update with field
        // errors must dismiss it here.
        loginViewModel.loginFormState.observe(this) {
            if (it != null) {
                if (it.usernameError != null) {
                    userPhone.error = getString(it.usernameError!!)
                }
                if (it.passwordError != null) {
                    password.error = getString(it.passwordError!!)
                }
                loadDialog.dismiss()
            }
        }

        // Null results are skipped before the dialog is touched; errors arrive as string resource
        // ids for showLoginFailed.
        loginViewModel.loginResult.observe(this@LoginActivity, Observer {
            val loginResult = it ?: return@Observer

            loadDialog.dismiss()

            if (loginResult.error != null) {
                showLoginFailed(loginResult.error)
            }
            if (loginResult.success != null) {
                updateUiWithUser(loginResult.success)
                //登录成功
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // Action id 6 starts the same login as the button; returning false leaves the keyboard's
        // default handling in place.
        password.setOnEditorActionListener { _, i, _ ->
            if (i == 6) {
                loadDialog.show()
                loginViewModel.login(userPhone.text.toString(), password.text.toString())
            }
            false
        }

        // No check is done here; invalid fields come back through the loginFormState observer as
        // field errors.
        loginButton.setOnClickListener {
            loadDialog.show()
            loginViewModel.login(userPhone.text.toString(), password.text.toString())

        }
        //找回密码
        zhaoHuiMim.setOnClickListener {
            clickStatistics("13007_login_retrieve_password")
            // This activity finishes, so leaving the password screen returns to whatever preceded
            // login rather than to this screen.
            startActivity(Intent(this, ForgetPasswordActivity::class.java))
            finish()
        }

    }

    /**
     * The toast reads the welcome string, a space, then the display name.
     */
    private fun updateUiWithUser(model: LoggedInUserView) {
        val welcome = getString(R.string.welcome)
        val displayName = model.displayName
        RxToast.success("$welcome $displayName")
    }

    /**
     * Takes a string resource id, which Toast.makeText resolves; the application context is used
     * for the toast.
     */
    private fun showLoginFailed(errorString: Int) {
        Toast.makeText(applicationContext, errorString, Toast.LENGTH_LONG).show()
    }

    /**
     * Receives QQ authorization callbacks; only onComplete continues the login, while error,
     * cancel and warning only log and leave the dialog as it is.
     */
    private inner class BaseUiListener : IUiListener {
        override fun onComplete(response: Any) {
            try {
                // doComplete runs inside the try, so a missing key, which makes getString throw
                // JSONException, is also caught: a response without "openid" prints a stack trace
                // and no check-register call is made.
                val jo = JSONObject(response.toString())

                doComplete(jo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            LogUtils.showLog("onComplete")
        }

        fun doComplete(values: JSONObject) {
            val accessToken = values.getString("access_token")
            val expires = values.getString("expires_in")
            // The token and open id are set on the Tencent instance before the dialog is shown and
            // the view model call starts.
            qqOpenId = values.getString("openid")
            mTencent?.setAccessToken(accessToken, expires)
            mTencent?.openId = qqOpenId
            loadDialog.show()
            qqOpenId?.let { loginViewModel.doCheckRegister(it, "1") }
        }

        override fun onError(err: UiError) {
            LogUtils.showLog("Error code:" + err.errorCode
                    + ", msg:" + err.errorMessage
                    + ", detail:" + err.errorDetail)
        }

        override fun onCancel() {
            LogUtils.showLog("onCancel")
        }

        override fun onWarning(arg0: Int) {
            LogUtils.showLog("onWarning")
        }

    }


    /** QQ */
    private fun initQQ() {
        // The Tencent instance and its listener are created together once and reused, so later
        // clicks pass the same listener to login.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext, "com.gardalix.scanner.fileprovider")
            Tencent.setIsPermissionGranted(true)
            baseUiListener = BaseUiListener()
        }
        qqLogin()
    }

    /**
     * The branch only picks a log message; login is called whatever the session state.
     */
    private fun qqLogin() {
        mTencent?.let {
            if (!it.isSessionValid) {
                LogUtils.showLog("qqLogin--->")
            } else {
                LogUtils.showLog("it.isSessionValid=false--->")
            }
            it.login(this, "get_simple_userinfo", baseUiListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ登录请求码
        if (requestCode == 11101) {
            // Only this request code is forwarded, to the same listener that login received.
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener)
        }
    }

    /**
     * The same receiver object is reused; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
     * this app and the system. Each WeChat click registers it again with the same filter.
     */
    private fun registerReceiver() {
        if (wxLoginBroadcast == null) {
            wxLoginBroadcast = WxLoginBroadcast()
        }
        val filter = IntentFilter()
        filter.addAction("com.gardalix.scannerWxLoginBroadcast")
        filter.addAction("com.gardalix.scannerWxLoginSucceedBroadcast")
        filter.addAction("com.gardalix.scannerWxLoginErrorBroadcast")
        ContextCompat.registerReceiver(this, wxLoginBroadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
    /**
     * Start shows the dialog; success toasts and finishes without calling setResult, unlike the
     * password and QQ paths; failure toasts and keeps the screen open for another method.
     */
    inner class WxLoginBroadcast :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action=="com.gardalix.scannerWxLoginBroadcast"){
                loadDialog.show()
            }
            if (intent?.action=="com.gardalix.scannerWxLoginSucceedBroadcast"){
                RxToast.success("登录成功")
                loadDialog.dismiss()
                this@LoginActivity.finish()
            }
            if (intent?.action=="com.gardalix.scannerWxLoginErrorBroadcast"){
                RxToast.error("登录失败，可切换其它登录方式")
                loadDialog.dismiss()
            }
        }
    }

    /**
     * Unregisters only when a receiver was created, that is, after at least one WeChat click.
     */
    override fun onDestroy() {
        super.onDestroy()
        wxLoginBroadcast?.let {
            unregisterReceiver(it)
        }
    }
}
