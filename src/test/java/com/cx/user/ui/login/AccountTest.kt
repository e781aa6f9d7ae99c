package com.cx.user.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.user.data.LoggedInUser
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import com.valrobex.scanner.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AccountServer
import standin.StandInServers
import kotlin.random.Random

/** Account: register with the SMS code, log in, the Me tab's header; wrong code and password; logout and write-off. */
@RunWith(RobolectricTestRunner::class)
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
        login.type(R.id.register_frame, R.id.user_phone, phone)
        assertEquals("验证码已发送", toastAfter { login.findViewById<View>(R.id.send_yzm).performClick() })
        val send = login.findViewById<TextView>(R.id.send_yzm)
        assertTrue(!send.isEnabled && Screens.waitFor(3) { send.text == "59" }) // the countdown runs
        login.type(R.id.register_frame, R.id.yz_phone, code(AccountServer.lastCode(phone)!!))
        login.type(R.id.register_frame, R.id.password, "secret1")
        login.type(R.id.register_frame, R.id.confirm_password, "secret1")
        Screens.show("register", login)
        return toastAfter { login.findViewById<View>(R.id.register).performClick() }
    }

    private fun logIn(login: Activity, password: String): String {
        login.type(R.id.login_frame, R.id.user_phone, phone)
        login.type(R.id.login_frame, R.id.password, password)
        return toastAfter { login.findViewById<View>(R.id.login).performClick() }
    }

    /** Settings (Me tab row 2): taps [button] and confirms its dialog. */
    private fun confirmInSettings(button: Int): SettingActivity {
        val rows = main.findViewById<RecyclerView>(R.id.user_recycler_page)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.user_page_item).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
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
        again.findViewById<View>(R.id.reg_title_tv).performClick()
        again.type(R.id.register_frame, R.id.user_phone, phone)
        assertEquals("该手机号已注册", toastAfter { again.findViewById<View>(R.id.send_yzm).performClick() })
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
}
