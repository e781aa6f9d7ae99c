/*
 * Drives one VIP purchase from start to end. A new account is registered through the app's client.
 * The home tab's batch scan shows the buy dialog, which opens the plans screen. Paying asks for a
 * login first, and the pay page is then visited twice. The helpers run in a fixed order:
 * registerAccount before MainActivity is built, batchScan before each look at the gate, and pay
 * for each order. The first order stays unpaid and must leave MConstant.isVipUser false. The
 * second is marked paid through PayServer before the user returns, and that turns VIP on.
 */
package com.cx.user.ui.vip

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cx.user.data.LoggedInUser
import com.cx.user.ui.login.LoginActivity
import com.cx.user.util.RegisterLogin
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AccountServer
import standin.PayServer
import standin.StandInServers
import java.net.URI
import kotlin.random.Random

/** Buying VIP: the home gate's dialog → OpenVipActivity's plans → login → pay page → checkVipIsOpen, unpaid then paid. */
@RunWith(RobolectricTestRunner::class)
class BuyVipTest {
    /**
     * "139" plus a random eight-digit number gives an 11-digit phone. A new number each run keeps
     * the registration from hitting a phone the account server already holds.
     */
    private val phone = "139" + Random.nextInt(10000000, 99999999)

    /** An account made through the app's own client (the account screens are AccountTest's). */
    private fun registerAccount() {
        // Both client calls answer through callbacks, so a local flag is polled with
        // Screens.waitFor. The code request sets the flag only when its answer has ret 200, so a
        // refused request fails the first wait.
        val client = RegisterLogin(RuntimeEnvironment.getApplication())
        var done = false
        client.requestVerificationCode(phone, { done = it.ret == 200 }, {})
        assertTrue(Screens.waitFor { done })
        // Cleared so the second wait tracks only the registration. That call reads the code
        // AccountServer recorded, which exists only once the first wait has passed.
        done = false
        client.registerPhone(phone, "secret1", AccountServer.lastCode(phone)!!, { done = true }, {})
        assertTrue(Screens.waitFor { done })
    }

    /** Taps the home tab's batch scan: a non-VIP gets the buy dialog. */
    private fun batchScan(main: MainActivity) {
        // The batch-scan button sits on the home tab, so that tab is selected first.
        main.findViewById<View>(R.id.app_home_page).performClick()
        Screens.idle()
        // Clearing the latest dialog means getLatestDialog afterwards reflects only this tap. The
        // final check that no gate appears depends on it.
        ShadowDialog.reset()
        main.findViewById<View>(R.id.more_sm_tv).performClick()
        Screens.idle()
    }

    /** Pays from OpenVipActivity: the pay page opens, its browser loads the order, and the user comes back. */
    private fun pay(vip: ActivityController<OpenVipActivity>, beforeReturn: (trade: String) -> Unit = {}) {
        vip.get().findViewById<View>(R.id.pay_tv).performClick()
        // Takes the pay page's start from the for-result list, so its result can be delivered back
        // later.
        val started = shadowOf(vip.get()).nextStartedActivityForResult
        // The same start is also queued among plain started activities. Draining it here keeps the
        // later check that main started nothing from being confused, and keeps the next login
        // start first in line.
        shadowOf(vip.get()).nextStartedActivity // the same start, also listed there
        // Pausing the plans screen mirrors the pay page covering it.
        vip.pause()
        val page = Robolectric.buildActivity(PlayActivity::class.java, started.intent).setup().get()
        val url = shadowOf(page.findViewById<WebView>(R.id.play_web_view)).lastLoadedUrl
        // The pay server's base address comes from the system property "scanner.server.pay".
        assertTrue(url.startsWith(System.getProperty("scanner.server.pay") + "/pay/aliv2/wappay/pay.php?"))
        // Raw spaces are escaped to %20 before parsing, because java.net.URI rejects them.
        // toASCIIString then escapes any non-ASCII characters before the page is fetched.
        val html = URI(url.replace(" ", "%20")).toASCIIString().let { URI(it).toURL().readText() }
        // The year plan was chosen, so the page must show the unpaid state and the price ￥60.0.
        assertTrue(html, "未支付" in html && "￥60.0" in html)
        // The order's "trade" parameter is handed over while the page is still open. This lets a
        // caller mark the order paid before the user comes back.
        beforeReturn(Uri.parse(url).getQueryParameter("trade")!!)
        page.finish()
        // A cancelled result is delivered, as if the user pressed back. resume then brings the
        // plans screen to the foreground again.
        shadowOf(vip.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        vip.resume()
    }

    @Test
    fun vipOpensOnlyAfterTheOrderIsPaid() {
        // The servers must be running before registerAccount, because the client talks to them.
        StandInServers.start()
        registerAccount()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        batchScan(main)
        val gate = ShadowDialog.getLatestDialog()
        assertTrue(gate is BuyVipDialog && gate.isShowing)
        gate.findViewById<View>(R.id.buy_vip_btn).performClick()
        val vip = Robolectric.buildActivity(OpenVipActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Waits 600 ms so the plans and both lists can fill.
        Screens.idle(600)
        val texts = Screens.texts(vip.get().window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("月度会员", "￥18", "年度会员", "￥60", "永久会员", "￥68")))
        assertTrue(vip.get().findViewById<RecyclerView>(R.id.vip_use_rv).adapter!!.itemCount > 0)
        assertTrue(vip.get().findViewById<RecyclerView>(R.id.user_pl_rv).adapter!!.itemCount > 0)
        Screens.show("vip-plans", vip.get())
        // The buyers' line rolls on to another buyer (every 6 s, on the pool thread that posts to the UI).
        val buyer = vip.get().findViewById<TextView>(R.id.create_user_tv)
        val line = buyer.text.toString()
        // The buyer line is "1" followed by 11 digits, a "|", and a validity text.
        assertTrue(line.matches(Regex("1\\d{11}\\|购买会员有效期：.+")))
        // The 15-second limit covers more than two of the 6-second ticks.
        assertTrue(Screens.waitFor(15) { buyer.text.toString() != line })
        // Choosing the year plan sets the pay button to the ￥60 price that the pay page is checked
        // against.
        vip.get().findViewById<View>(R.id.vip_year_layout).performClick()
        assertEquals("支付宝支付\t￥60", vip.get().findViewById<TextView>(R.id.pay_tv).text.toString())

        // Logged out, paying asks for a login first.
        vip.get().findViewById<View>(R.id.pay_tv).performClick()
        val toLogin = shadowOf(vip.get()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        login.findViewById<View>(R.id.login_frame).findViewById<EditText>(R.id.user_phone).setText(phone)
        login.findViewById<View>(R.id.login_frame).findViewById<EditText>(R.id.password).setText("secret1")
        // The account has no user logged in here, so the login screen is filled with the
        // registered phone and password.
        login.findViewById<View>(R.id.login).performClick()
        assertTrue(Screens.waitFor { login.isFinishing })

        // The billing service answers unpaid: the user stays non-VIP and the gate stays closed.
        ShadowToast.reset()
        pay(vip)
        assertTrue(Screens.waitFor { ShadowToast.getTextOfLatestToast() == "未查询到支付结果，如已支付请稍后重新登录" })
        assertFalse(MConstant.isVipUser)
        assertFalse(vip.get().isFinishing)
        batchScan(main)
        assertTrue(ShadowDialog.getLatestDialog() is BuyVipDialog)
        // There is still no Camera2Activity start: the gate blocked the scan.
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // The next order, marked paid by the test, opens VIP: the page closes, the Me tab and the gate follow.
        pay(vip) { PayServer.markPaid(it) }
        // Once the order is paid, the plans screen closes itself.
        assertTrue(Screens.waitFor { vip.get().isFinishing })
        assertTrue(MConstant.isVipUser)
        main.findViewById<View>(R.id.app_gr_page).performClick()
        Screens.idle()
        assertEquals("VIP用户:${LoggedInUser.liveData.value!!.id}", main.findViewById<TextView>(R.id.user_login_tv).text.toString())
        assertEquals("会员等级：VIP12", main.findViewById<TextView>(R.id.vip_sx).text.toString())
        assertEquals("已解锁", main.findViewById<TextView>(R.id.lock_vip_tv).text.toString())
        batchScan(main)
        // batchScan cleared the dialog shadow, so null means no gate appeared this time.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(Camera2Activity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
