/*
 * Runs the password-reset screen. It reuses the register layout's phone, code and two password
 * fields, checks them locally and passes requests to LoginViewModel. The send-code and confirm
 * buttons show the shared loading dialog and call the view model. Three LiveData observers set up
 * in initRegisterUi then handle the results: they dismiss the dialog, show toasts, drive the
 * send-code countdown and, on a login success, set RESULT_OK and finish. The send button's enabled
 * flag holds the countdown state between the sendOk and countdownEnd events.
 */
package com.cx.user.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cx.user.R
import com.cx.user.databinding.ActivityForgetPwBinding
import com.cx.user.databinding.LayoutRegisterBinding
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.dialog.LoadingDialog
import java.util.regex.Matcher
import java.util.regex.Pattern

class ForgetPasswordActivity : StatusBarActivity() {
    /**
     * Built on first show and shared by both buttons and all three observers, so whichever result
     * arrives dismisses the same dialog.
     */
    private val loadDialog: LoadingDialog by lazy {
        LoadingDialog(this@ForgetPasswordActivity)
    }
    private lateinit var forgetIBinder: ActivityForgetPwBinding
    //注册账号
    private lateinit var registerFrame: LayoutRegisterBinding
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        forgetIBinder = ActivityForgetPwBinding.inflate(layoutInflater)
        setContentView(forgetIBinder.root)

        // LoginViewModelFactory supplies the instance, and ViewModelProvider keeps it for this
        // activity's lifetime across configuration changes.
        loginViewModel =
            ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
        // Must be assigned before initRegisterUi, which reads every input view from this binding.
        registerFrame = forgetIBinder.registerFrame
        initRegisterUi()
    }

    private fun initRegisterUi() {
        forgetIBinder.loginBackIv.setOnClickListener {
            finish()
        }
        val username = registerFrame.userPhone
        val password = registerFrame.password
        val passwordAgain = registerFrame.confirmPassword
        val register = registerFrame.register
        val yzPhone = registerFrame.yzPhone
        val sendYzmTv = registerFrame.sendYzm

        val passwordToggle = registerFrame.passwordToggle
        val confirmPasswordToggle = registerFrame.confirmPasswordToggle
        // The layout is shared with registration, so only the button label changes for the reset
        // flow.
        register.text = "确认修改"
        // Only the HideReturnsTransformationMethod singleton counts as "visible": if the field has
        // any other method, a click reveals the text and shows pass_show, and the next click masks
        // it again.
        passwordToggle.setOnClickListener {
            val transformation = HideReturnsTransformationMethod.getInstance()
            if (password.transformationMethod == transformation) {
                password.transformationMethod = PasswordTransformationMethod.getInstance()

                passwordToggle.setImageResource(R.mipmap.pass_hide)
            } else {
                password.transformationMethod = transformation

                passwordToggle.setImageResource(R.mipmap.pass_show)
            }
        }
        confirmPasswordToggle.setOnClickListener {
            val transformation = HideReturnsTransformationMethod.getInstance()
            if (passwordAgain.transformationMethod == transformation) {
                passwordAgain.transformationMethod = PasswordTransformationMethod.getInstance()

                confirmPasswordToggle.setImageResource(R.mipmap.pass_hide)
            } else {
                passwordAgain.transformationMethod = transformation

                confirmPasswordToggle.setImageResource(R.mipmap.pass_show)
            }
        }

        // Checks run in order and stop at the first failure with one toast. Only the phone's
        // length of 11 is checked here, not the pattern in isMobileNO.
        register.setOnClickListener {
            val username = username.text.toString()
            val yzm = yzPhone.text.toString()
            val password = password.text.toString()
            val passwordAgain = passwordAgain.text.toString()
            if (username.length != 11) {
                errorToast("手机号格式错误")
                return@setOnClickListener
            }
            if (yzm.isBlank()) {
                errorToast("验证码不能为空")
                return@setOnClickListener
            }
            // A password of spaces fails here with the blank message before the length check is
            // reached.
            if (password.isBlank()) {
                errorToast("密码不能为空")
                return@setOnClickListener
            }
            // For example, "12345" fails here, while any password of 6 or more characters passes.
            if (password.length < 6) {
                errorToast(getString(R.string.invalid_password))
                return@setOnClickListener
            }
            if (passwordAgain != password) {
                errorToast("两次密码不一致")
                return@setOnClickListener
            }
            // The dialog is dismissed by a registerResult error or by the loginResult observer.
            loadDialog.show()
            loginViewModel.retrievePassword(username, password, yzm)
        }
        sendYzmTv.setOnClickListener { view ->
            val username = username.text.toString()
            if (username.isEmpty()) {
                errorToast("请先输入手机号，再获取验证码")
                return@setOnClickListener
            }
            // The field is known to be non-empty here, so this catches numbers that have the wrong
            // prefix or the wrong digit count.
            if (!isMobileNO(username)) {
                errorToast("请输入正确的手机号码")
                return@setOnClickListener
            }
            if (!view.isEnabled) {
                errorToast("请等满60s后再试")
                return@setOnClickListener
            }
            loadDialog.show()
            loginViewModel.requestVerification(username)
        }

        loginViewModel.registerResult.observe(this, Observer {
            it?.apply {
                // On error the dialog is dismissed here. On success only its title changes and it
                // stays open, leaving loginResult to dismiss it.
                error?.apply {
                    this@ForgetPasswordActivity.errorToast(error)
                    loadDialog.dismiss()
                }
                success?.apply {
                    loadDialog.setTitleText("修改密码成功，正在为您自动登录...")

                }
            }
        })

        // Each non-null field of the state is handled in turn. The dialog is dismissed on every
        // emission, countdown ticks included.
        loginViewModel.verificationCodeState.observe(this, Observer {
            val verificationCodeState = it ?: return@Observer
            verificationCodeState.error?.let { showLoginFailed(it) }
            verificationCodeState.sendOk?.let {
                showLoginFailed(it)
                // Disabled after a successful send and only re-enabled when countdownEnd arrives,
                // blocking resends during the countdown.
                sendYzmTv.isEnabled = false

            }
            // Each tick replaces the button label with the remaining count until countdownEnd
            // restores the original text.
            verificationCodeState.countdown?.let { sendYzmTv.text = it.toString() }
            verificationCodeState.countdownEnd?.let {
                sendYzmTv.isEnabled = true
                sendYzmTv.text = "发送验证码"
            }
            loadDialog.dismiss()
        })

        loginViewModel.loginResult.observe(this, Observer {
            val loginResult = it ?: return@Observer
            loadDialog.dismiss()
            loginResult.error?.let {
                showLoginFailed(it)
            }
            // A success returns RESULT_OK to the caller and closes the screen.
            loginResult.success?.let {
                updateUiWithUser(it)
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
    }

    private fun updateUiWithUser(model: LoggedInUserView) {
        val welcome = getString(R.string.welcome)
        val displayName = model.displayName
        RxToast.success("$welcome $displayName")
    }

    /**
     * 描述：判断是否是电话号码
     */
    private fun isMobileNO(mobiles: String): Boolean {
        // The number may start with 0, 86 or 17951. Then comes 13, 14, 15, 17 or 18 plus one more
        // digit, then exactly eight digits. For example, "13" followed by nine digits matches,
        // while "16" followed by nine digits does not.
        val p: Pattern =
            Pattern.compile("^(0|86|17951)?(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}\$")
        val m: Matcher = p.matcher(mobiles)
        return m.matches()
    }

    /**
     * Takes literal text, while showLoginFailed takes a string resource id.
     */
    private fun errorToast(msg: String) {
        RxToast.error(msg)
    }

    private fun showLoginFailed(@StringRes errorString: Int) {
        // Uses the application context and a long duration, so the toast can still show after
        // finish().
        Toast.makeText(applicationContext, errorString, Toast.LENGTH_LONG).show()
    }
}
