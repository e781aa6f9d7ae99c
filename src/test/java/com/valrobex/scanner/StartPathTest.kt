/*
 * Drives the app's start screens under Robolectric with native drawing, and keeps state between
 * launches in SPUtil preferences and the static MConstant.isVipUser. The first test runs the full
 * first-launch path through the agreement, the splash ad, the start button and each Me-tab row,
 * then checks that a second launch needs no agreement. The second test points the
 * "scanner.server.adconfig" property at a local HttpServer whose JSON answer has no data, and
 * restores the property afterwards. The third test sets "firstOpenAppKey" and then expects
 * MainActivity to open at once for a VIP user or while "no_ad_time" lies ahead.
 */
package com.valrobex.scanner

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.cx.user.activity.AgreementContentActivity
import com.cx.tool.activity.OnLineHelpActivity
import com.valrobex.base.constant.MConstant
import com.valrobex.base.util.SPUtil
import com.valrobex.scanner.activity.FeedBackActivity
import com.valrobex.scanner.activity.KeFuActivity
import com.valrobex.scanner.activity.SettingActivity
import com.valrobex.scanner.activity.StartPageActivity
import com.valrobex.scanner.ui.view.ExitDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** The start: launcher → agreement → splash ad → start button → MainActivity's tabs, Me-tab rows, exit dialog; a second launch skips the agreement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartPathTest {
    @Test
    fun launchesThroughAgreementAndAdToMainTabs() {
        StandInServers.start()
        // setup() runs create, start and resume, so the screen is already showing and has sent its
        // requests when the wait below starts.
        val start = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        // The ad configuration arrives from the stand-in ad-config server.
        assertTrue(Screens.waitFor { SPUtil.getInstance().exists("start_page") })
        // The agreement is taken to be the dialog shown most recently.
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue(agreement.isShowing)
        // Both titles must appear in the same TextView's text, because each text is tested on its
        // own.
        assertTrue(Screens.texts(agreement.window!!.decorView).any { "《用户服务协议》" in it && "《隐私政策》" in it })
        Screens.show("1-agreement", agreement.window!!.decorView)

        agreement.findViewById<View>(R.id.yes).performClick()
        Screens.idle(300)
        Screens.show("2-splash-ad", start)
        Screens.idle(2000) // the splash ad ends, then the start animation and its button show
        val startButton = start.findViewById<View>(R.id.start_use_btn)
        assertEquals(View.VISIBLE, startButton.visibility)
        Screens.show("3-start-button", start)
        // Robolectric only records started activities, so the intent is read from the shadow and
        // MainActivity is built by hand with it.
        startButton.performClick()
        val mainIntent = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertTrue(start.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.fragment_container)
        // The pager holds three tabs: index 0 is home, and the two buttons below select 1 and 2.
        assertEquals(3, pager.adapter!!.count)
        Screens.show("4-home", main)
        main.findViewById<View>(R.id.app_wd_page).performClick()
        Screens.idle(1000) // the pager settles on the tab
        assertEquals(1, pager.currentItem)
        Screens.show("5-documents", main)
        main.findViewById<View>(R.id.app_gr_page).performClick()
        Screens.idle(1000)
        assertEquals(2, pager.currentItem)
        Screens.show("6-me", main)

        // Each Me-tab row opens its screen; the free-use count and the version show on theirs.
        val rows = main.findViewById<RecyclerView>(R.id.user_recycler_page)
        // A row only has a view holder once it is bound, so it is scrolled to and the looper run
        // first; an unbound row gives null and the !! throws.
        fun rowTexts(row: Int): List<String> {
            rows.scrollToPosition(row)
            Screens.idle()
            return Screens.texts(rows.findViewHolderForAdapterPosition(row)!!.itemView)
        }
        // `in` on a list means equality with a whole element, so one TextView in row 1 must read
        // exactly "剩余4次", and one in row 5 exactly the version name.
        assertTrue("剩余4次" in rowTexts(1) && BuildConfig.VERSION_NAME in rowTexts(5))
        // Rows 1 and 5 are left out of the map: they are checked only for their texts.
        val expected = mapOf(0 to KeFuActivity::class.java, 2 to SettingActivity::class.java,
            3 to AgreementContentActivity::class.java, 4 to FeedBackActivity::class.java, 6 to OnLineHelpActivity::class.java)
        for ((row, screen) in expected) {
            // Called only to bring the row into view; its texts are not used.
            rowTexts(row)
            rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.user_page_item).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own click started.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val page = Robolectric.buildActivity(screen, intent).setup().get()
            Screens.show("7-me-row$row", page)
        }

        // Back on the main screen shows ExitDialog instead of finishing.
        main.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit is ExitDialog && exit.isShowing)
        Screens.idle(500) // the dialog is laid out
        Screens.show("8-exit", exit.window!!.decorView)

        // A second launch goes straight past the agreement to the main screen.
        val again = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        // The check is on identity: no dialog was shown after the exit dialog, so the second
        // launch skipped the agreement.
        assertTrue(ShadowDialog.getLatestDialog() === exit)
        Screens.idle(2000)
        // No start button is tapped here; after two seconds the screen starts MainActivity by
        // itself.
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAdConfigAnswerWithoutDataLeavesTheStartGoing() {
        // Port 0 lets the system choose a free port, which is read back below for the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var asked = false
        // Every path gets HTTP 200 with a body whose code is 500 and which has no data; `asked`
        // turns true only after the body is written.
        server.createContext("/") { exchange ->
            val body = "{\"code\":500,\"msg\":\"server error\"}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
            asked = true
        }
        server.start()
        // The old value is saved so that the finally block can restore it, or clear the property
        // if it was unset, and later tests are not affected.
        val before = System.getProperty("scanner.server.adconfig")
        System.setProperty("scanner.server.adconfig", "http://127.0.0.1:${server.address.port}")
        try {
            Robolectric.buildActivity(StartPageActivity::class.java).setup()
            assertTrue(Screens.waitFor { asked })
            // With a condition that never holds, waitFor runs the whole two seconds of 50 ms
            // looper steps and 50 ms sleeps; its false result is ignored.
            Screens.waitFor(2) { false } // the answer reaches the main thread
            assertTrue(ShadowDialog.getLatestDialog().isShowing) // the agreement
        } finally {
            server.stop(0)
            if (before == null) System.clearProperty("scanner.server.adconfig") else System.setProperty("scanner.server.adconfig", before)
        }
    }

    @Test
    fun noSplashAdForVipUserOrWhileAdFreeTimeLasts() {
        StandInServers.start()
        // Set before the first launch, so this run gets past the agreement with no tap and only
        // waits for the ad configuration.
        SPUtil.getInstance().putBoolean("firstOpenAppKey", true)
        val configured = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        assertTrue(Screens.waitFor { SPUtil.getInstance().exists("start_page") })
        Screens.idle(2000)
        assertTrue(configured.isFinishing)
        // Each way to go without ads is tried in turn: the VIP flag, or "no_ad_time" set 3,600,000
        // ms (one hour) after now.
        for (adFree in listOf({ MConstant.isVipUser = true }, { SPUtil.getInstance().putLong("no_ad_time", System.currentTimeMillis() + 3_600_000) })) {
            adFree()
            val start = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
            // No splash is shown: the main screen opens at once.
            assertEquals(0, start.findViewById<ViewGroup>(R.id.ad_container).childCount)
            assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
            // The flag is reset so that the second pass checks "no_ad_time" alone; the reset is
            // skipped if an assertion fails first, and "no_ad_time" itself is never reset.
            MConstant.isVipUser = false
        }
    }
}
