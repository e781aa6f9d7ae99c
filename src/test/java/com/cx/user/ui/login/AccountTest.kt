package com.cx.user.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.user.data.LoggedInUser
import com.gardalix.scanner.wxapi.WXEntryActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import com.valrobex.scanner.activity.FeedBackActivity
import com.valrobex.scanner.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AccountServer
import standin.StandInServers
import standin.WechatTokenServer
import kotlin.random.Random

/**
 * Account: register with the SMS code, log in, the Me tab's header; wrong code and password; logout and write-off;
 * password reset, feedback, WeChat, QQ and one-click login (the sign-in apps' parts played by the tests).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {
    private val phone = "138" + Random.nextInt(10000000, 99999999)
    private lateinit var main: MainActivity

    @Before
    fun openMeTab() {
        StandInServers.start()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.app_gr_page).performClick()
        Screens.idle()
    }

    private fun header() = main.findViewById<TextView>(R.id.user_login_tv).text.toString()

    /** The Me tab's 登录/注册 opens LoginActivity. */
    private fun openLogin(): Activity {
        main.findViewById<View>(R.id.user_login_tv).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun Activity.type(frame: Int, field: Int, text: String) =
        findViewById<View>(frame).findViewById<EditText>(field).setText(text)

    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        assertTrue(Screens.waitFor { ShadowToast.getLatestToast() != null })
        return ShadowToast.getTextOfLatestToast()
    }

    /** On the register tab: asks for a code, then registers with [code] made from the one sent. */
    private fun register(login: Activity, code: (String) -> String = { it }): String {
        login.findViewById<View>(R.id.reg_title_tv).performClick()
        Screens.idle(1000) // the tab switch settles
        Screens.show("register", login)
        return submitWithCode(login, "secret1", code)
    }

    /** On a code form (register tab, 找回密码): asks for a code, then submits [password] with [code] made from the one sent. */
    private fun submitWithCode(screen: Activity, password: String, code: (String) -> String = { it }): String {
        screen.type(R.id.register_frame, R.id.user_phone, phone)
        assertEquals("验证码已发送", toastAfter { screen.findViewById<View>(R.id.send_yzm).performClick() })
        val send = screen.findViewById<TextView>(R.id.send_yzm)
        assertTrue(!send.isEnabled && Screens.waitFor(3) { send.text == "59" }) // the countdown runs
        screen.type(R.id.register_frame, R.id.yz_phone, code(AccountServer.lastCode(phone)!!))
        screen.type(R.id.register_frame, R.id.password, password)
        screen.type(R.id.register_frame, R.id.confirm_password, password)
        return toastAfter { screen.findViewById<View>(R.id.register).performClick() }
    }

    private fun logIn(login: Activity, password: String): String {
        login.type(R.id.login_frame, R.id.user_phone, phone)
        login.type(R.id.login_frame, R.id.password, password)
        return toastAfter { login.findViewById<View>(R.id.login).performClick() }
    }

    /** Taps the Me tab's row [position] and opens the screen it starts. */
    private fun <T : Activity> openRow(position: Int, screen: Class<T>): T {
        val rows = main.findViewById<RecyclerView>(R.id.user_recycler_page)
        rows.scrollToPosition(position)
        Screens.idle()
        rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.user_page_item).performClick()
        return Robolectric.buildActivity(screen, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Settings (Me tab row 2): taps [button] and confirms its dialog. */
    private fun confirmInSettings(button: Int): SettingActivity {
        val settings = openRow(2, SettingActivity::class.java)
        settings.findViewById<View>(button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        return settings
    }

    @Test
    fun registersWithTheSentCodeAndShowsTheUserOnMeTab() {
        assertEquals("登录/注册", header())
        val login = openLogin()
        // Registering logs the new account in, and the login screen closes.
        assertTrue(register(login).startsWith("欢迎回来"))
        assertTrue(login.isFinishing)
        val user = LoggedInUser.liveData.value!!
        assertEquals(phone, user.mobile)
        Screens.idle()
        assertEquals("用户:${user.id}", header())
        assertEquals("未解锁", main.findViewById<TextView>(R.id.lock_vip_tv).text.toString())
    }

    @Test
    fun refusesAWrongCodeAnUsedPhoneAndAWrongPassword() {
        val login = openLogin()
        assertEquals("验证码错误", register(login) { "%06d".format((it.toInt() + 1) % 1000000) })
        assertNull(LoggedInUser.liveData.value)
        assertTrue(!login.isFinishing)
        // The code still registers; afterwards the phone gets no new code.
        login.type(R.id.register_frame, R.id.yz_phone, AccountServer.lastCode(phone)!!)
        assertTrue(toastAfter { login.findViewById<View>(R.id.register).performClick() }.startsWith("欢迎回来"))
        LoggedInUser.updateUserInfo("")
        val again = openLogin()
        // A new code comes, but the phone does not register twice.
        assertEquals("该手机号已注册", register(again))
        again.findViewById<View>(R.id.login_title_tv).performClick()
        assertEquals("登录失败，请检查账号和密码", logIn(again, "secret2"))
        assertNull(LoggedInUser.liveData.value)
        Screens.idle()
        assertEquals("登录/注册", header())
    }

    @Test
    fun logoutAndWriteOffClearTheUser() {
        register(openLogin())
        Screens.idle()
        assertTrue(header().startsWith("用户:"))
        // Logout clears the user; the account stays and logs in again.
        assertTrue(confirmInSettings(R.id.out_login).isFinishing)
        assertNull(LoggedInUser.liveData.value)
        Screens.idle()
        assertEquals("登录/注册", header())
        assertTrue(logIn(openLogin(), "secret1").startsWith("欢迎回来"))
        Screens.idle()
        assertEquals("用户:${LoggedInUser.liveData.value!!.id}", header())
        // Write-off clears the user and the account: its password no longer logs in.
        val settings = confirmInSettings(R.id.zh_zx)
        assertTrue(Screens.waitFor { settings.isFinishing })
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast())
        assertNull(LoggedInUser.liveData.value)
        Screens.idle()
        assertEquals("登录/注册", header())
        assertEquals("登录失败，请检查账号和密码", logIn(openLogin(), "secret1"))
    }

    @Test
    fun forgottenPasswordIsResetWithACodeForTheRegisteredPhone() {
        register(openLogin())
        LoggedInUser.updateUserInfo("")
        val login = openLogin()
        login.findViewById<View>(R.id.zhao_hui_mim).performClick()
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The reset logs in with the new password and the screen closes.
        assertTrue(submitWithCode(forget, "secret2").startsWith("欢迎回来"))
        assertTrue(forget.isFinishing)
        LoggedInUser.updateUserInfo("")
        assertEquals("登录失败，请检查账号和密码", logIn(openLogin(), "secret1"))
        assertTrue(logIn(openLogin(), "secret2").startsWith("欢迎回来"))
        assertEquals(phone, LoggedInUser.liveData.value!!.mobile)
    }

    @Test
    fun feedbackWithTextAndAContactIsKeptAndAnEmptyOneIsRefused() {
        val feedback = openRow(4, FeedBackActivity::class.java)
        val held = AccountServer.feedback().size
        assertEquals("请填写反馈内容", toastAfter { feedback.findViewById<View>(R.id.btn).performClick() })
        feedback.findViewById<EditText>(R.id.body).setText("导出的PDF少了一页")
        feedback.findViewById<EditText>(R.id.email).setText("$phone@example.com")
        assertEquals("提交成功，感谢您的反馈", toastAfter { feedback.findViewById<View>(R.id.btn).performClick() })
        assertTrue(feedback.isFinishing)
        assertEquals(held + 1, AccountServer.feedback().size)
        assertEquals("导出的PDF少了一页", AccountServer.feedback().last()["content"])
        assertEquals("$phone@example.com", AccountServer.feedback().last()["email"])
    }

    /** Logs in the way [how] does from a new login screen; answers the user's id and logs out again. */
    private fun loggedInBy(how: (LoginActivity) -> Unit): Long {
        val login = openLogin() as LoginActivity
        how(login)
        assertTrue(Screens.waitFor { LoggedInUser.liveData.value != null })
        Screens.idle()
        val id = LoggedInUser.liveData.value!!.id
        assertEquals("用户:$id", header())
        LoggedInUser.updateUserInfo("")
        return id
    }

    /** In the WeChat app's place: starts WXEntryActivity with a SendAuth answer carrying [code]. */
    private fun wechatAnswers(code: String): WXEntryActivity {
        val app = RuntimeEnvironment.getApplication()
        val resp = Bundle().also { SendAuth.Resp().apply { this.code = code }.toBundle(it) }
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; bundle = resp })
        return Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun wechatLoginMakesAUserAndFindsItAgain() {
        val login = openLogin()
        // With no WeChat app the button says so (the served SDK loads).
        assertEquals("您的设备未安装微信客户端", toastAfter { login.findViewById<View>(R.id.login_wx_tv).performClick() })
        val user = "wx$phone"
        val first = loggedInBy { wechatAnswers(WechatTokenServer.code(user)) }
        val code = WechatTokenServer.code(user)
        assertEquals(first, loggedInBy { wechatAnswers(code) })
        // A code that was used already fails and the screen closes.
        val again = wechatAnswers(code)
        assertTrue(Screens.waitFor { again.isFinishing })
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast())
        assertNull(LoggedInUser.liveData.value)
    }

    @Test
    fun qqLoginMakesAUserAndFindsItAgain() {
        val qq = Intent().putExtra("key_response", """{"access_token":"t$phone","expires_in":"7776000","openid":"qq$phone"}""")
        // With no QQ app the login answers an error; QQ's result is handed back as its login page would.
        val viaQq = { login: LoginActivity ->
            login.findViewById<View>(R.id.login_qq_tv).performClick()
            shadowOf(login).callOnActivityResult(11101, Activity.RESULT_OK, qq)
        }
        assertEquals(loggedInBy(viaQq), loggedInBy(viaQq))
    }

    @Test
    fun oneClickLoginWithAHandedTokenLogsInThePhonesUser() {
        register(openLogin())
        val id = LoggedInUser.liveData.value!!.id
        LoggedInUser.updateUserInfo("")
        val login = openLogin()
        login.findViewById<View>(R.id.one_click).performClick()
        Screens.idle()
        assertEquals("一键登录成功", toastAfter { PhoneNumberAuthHelper.handToken(phone) })
        assertTrue(login.isFinishing)
        assertEquals(id, LoggedInUser.liveData.value!!.id)
    }
}
