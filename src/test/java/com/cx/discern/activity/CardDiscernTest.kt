/*
 * Drives the card-recognition screen under Robolectric. Each test prints a card page, opens
 * PapersScannerActivity with a card type and taps its 识别 button to get the CardDiscernActivity
 * intent. It then opens that screen and checks the labelled fields it shows. The ID-card test goes
 * on to the translate and Word-export buttons, and the driving-licence test also checks that a
 * page without the 性别 line leaves the field text empty. Every opened screen is destroyed by
 * Discern.close() after each test.
 */
package com.cx.discern.activity

import android.content.Intent
import android.view.View
import com.cx.conversion.activity.PapersScannerActivity
import com.cx.discern.R
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.scanner.Screens
import org.apache.poi.hwpf.extractor.WordExtractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardDiscernTest {
    /**
     * Runs before each test, so a VIP flag or camera state changed by an earlier test cannot carry
     * over.
     */
    @Before
    fun start() {
        StandInServers.start()
        Discern.reset()
    }

    @After
    fun end() = Discern.close()

    /** PapersScannerActivity as ImageCutActivity opens it for [type], and its 识别 button's intent. */
    private fun fromPapers(type: CameraTakeState, vararg lines: String): Intent {
        // fromCut leaves the printed page as the app-wide image path, and the two extras then
        // choose the card type and skip the first-use test function.
        val intent = Discern.fromCut(PapersScannerActivity::class.java, "证件扫描", Discern.page("card.png", *lines))
            .putExtra("PapersTypeKey", type.type).putExtra("firstTestFunctionKey", false)
        // The short idle gives the scanner screen time to finish starting before its button is
        // clicked.
        val papers = Discern.open(PapersScannerActivity::class.java, intent)
        Screens.idle(500)
        papers.findViewById<View>(R.id.paper_dic_btn).performClick()
        // The click must have started CardDiscernActivity; that intent is then used to open the
        // card screen.
        return shadowOf(papers).nextStartedActivity.also {
            assertEquals(CardDiscernActivity::class.java.name, it.component!!.className)
        }
    }

    @Test
    fun fillsIdCardFieldsAndSharesThem() {
        val card = Discern.open(CardDiscernActivity::class.java, fromPapers(CameraTakeState.IDCord,
            "姓名 张伟", "性别 男 民族 汉", "出生 1990年1月2日", "住址 北京市海淀区中关村大街1号", "公民身份号码 110101199001021234"))
        // The wait ends once the ID number label appears, which means the whole recognition result
        // has been shown.
        assertTrue(Screens.waitFor { "身份证号码" in Discern.text(card, R.id.cord_content_tv) })
        val text = Discern.text(card, R.id.cord_content_tv)
        Screens.show("card-discern", card)
        for (field in listOf("姓名：张伟", "性别：男", "生日：19900102", "身份证号码：110101199001021234")) assertTrue(text, field in text)

        card.findViewById<View>(R.id.cord_tran_btn).performClick()
        // The translate button hands the full field text on unchanged under the translate extra.
        assertEquals(text, shadowOf(card).nextStartedActivity.getStringExtra("translate"))
        card.findViewById<View>(R.id.cord_share_btn).performClick() // 导出Word
        assertTrue(Screens.waitFor { shadowOf(card).peekNextStartedActivity() != null })
        // The exported .doc is read back through the share chooser's content Uri and parsed with
        // POI's WordExtractor.
        val doc = WordExtractor(Discern.shared(card, "application/msword").inputStream()).text
        assertTrue(doc, "张伟" in doc && "110101199001021234" in doc)
    }

    @Test
    fun drivingLicenceFieldsNeedItsSexField() {
        val licence = Discern.open(CardDiscernActivity::class.java, fromPapers(CameraTakeState.JiaShiZ,
            "姓名 李娜", "性别 女", "证号 110101199203041234"))
        assertTrue(Screens.waitFor { "有效期限" in Discern.text(licence, R.id.cord_content_tv) })
        val text = Discern.text(licence, R.id.cord_content_tv)
        for (field in listOf("姓名：李娜", "性别：女", "证号：110101199203041234")) assertTrue(text, field in text)

        // a page without the 性别 field adds nothing
        val other = Discern.open(CardDiscernActivity::class.java, fromPapers(CameraTakeState.JiaShiZ,
            "姓名 李娜", "证号 110101199203041234"))
        // The predicate is never true, so this waits out the whole period before the empty text is
        // checked.
        Screens.waitFor(8) { false } // the recognition answers within this
        assertEquals("", Discern.text(other, R.id.cord_content_tv))
    }
}
