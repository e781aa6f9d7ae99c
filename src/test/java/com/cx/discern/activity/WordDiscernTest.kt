/*
 * Holds the Discern helpers shared by the recognition tests, together with the tests for the
 * text-recognition screen. Discern prints test pages to PNG and opens screens through Robolectric
 * controllers that it keeps, so that close() can destroy them. It also walks the app's flow from a
 * Home tap through the camera's album pick and the crop screen to the intent of the recognition
 * screen. WordDiscernTest uses that path to check the recognised text, copy, the paragraph toggle,
 * translate, rename and save. It also covers sharing as txt and as Word, with Word for VIP users
 * only, and the purchase dialog that batch and handwriting show to non-VIP users. Further cases
 * cover VIP handwriting, a VIP batch of two pages and the failure toast on a blank page.
 * Discern.reset() runs before each test and again in close().
 */
package com.cx.discern.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cx.discern.R
import com.cx.conversion.activity.FileScannerActivity
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.activity.SaveSucceedActivity
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.dialog.BuyVipDialog
import org.apache.poi.hwpf.extractor.WordExtractor
import org.robolectric.shadows.ShadowToast
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.Screens
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.StandInServers
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Helpers shared by the recognition tests: printed pages, and the way from Home through the camera's album to a screen. */
object Discern {
    /** A white PNG in the app's pictures folder with [lines] printed in black, their tab-separated parts in columns; [ruled]: in a grid. */
    fun page(name: String, vararg lines: String, ruled: Boolean = false): File {
        // Headless mode is set before any AWT object is created, so images and fonts can be drawn
        // without a display.
        System.setProperty("java.awt.headless", "true")
        // Height grows with the line count: 160 pixels plus 100 per line, so three lines give 460.
        val image = BufferedImage(1200, 160 + lines.size * 100, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.BLACK
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        // A font with CJK glyphs is named so that Chinese lines can be printed.
        g.font = Font("WenQuanYi Micro Hei", Font.PLAIN, 52)
        lines.forEachIndexed { i, line -> line.split('\t').forEachIndexed { c, part -> g.drawString(part, 70 + c * 560, 120 + i * 100) } }
        if (ruled) {
            g.stroke = BasicStroke(4f)
            // There is one more horizontal rule than there are lines, so the last row is closed,
            // and each rule sits 65 pixels above a baseline; two lines give rules at y 55, 155 and
            // 255.
            for (i in 0..lines.size) g.drawLine(40, 55 + i * 100, 1160, 55 + i * 100)
            // There is one more vertical rule than the widest line has columns; two columns give
            // rules at x 40, 600 and 1160, each 30 pixels left of its column's text.
            for (c in 0..lines.maxOf { it.split('\t').size }) g.drawLine(40 + c * 560, 55, 40 + c * 560, 55 + lines.size * 100)
        }
        g.dispose()
        // The page goes into the app's external Pictures folder, which is created if absent;
        // ImageIO overwrites an existing file of that name.
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures"), name)
        file.parentFile!!.mkdirs()
        ImageIO.write(image, "png", file)
        return file
    }

    /**
     * Holds the controllers of all screens started through open(), so that close() can tear them
     * down.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

    /** Starts a screen; close() destroys them all, so none keeps observing the app-wide CameraViewModel in the next test. */
    fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).also { opened += it }.setup().get()

    fun close() {
        // Screens are torn down newest first, and runCatching keeps a failure in one teardown from
        // stopping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        // Resetting here as well as before each test clears a VIP flag or camera state that a test
        // changed partway through.
        reset()
    }

    /**
     * Home is opened through open(), so close() destroys it too.
     */
    fun home(): MainActivity = open(MainActivity::class.java)

    /** Taps a Home entry and returns the intent it starts. */
    fun tap(home: Activity, id: Int): Intent? {
        // Pending work runs before the started intent is read; null means the tap started no
        // screen, for example when a purchase dialog appears instead.
        home.findViewById<View>(id).performClick()
        Screens.idle()
        return shadowOf(home).nextStartedActivity
    }

    /** Camera2Activity: past its first-use guide, picks [image] from the album; returns the crop screen's intent. */
    fun album(cameraIntent: Intent, image: File): Intent {
        // The camera may show a first-use guide dialog, which the next line closes through
        // dialog_off only when one is showing.
        val camera = Discern.open(Camera2Activity::class.java, cameraIntent)
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_off)?.performClick()
        Screens.idle()
        camera.findViewById<View>(R.id.right_image_choice).performClick()
        // The album button starts a pick for a result, which is answered directly with the image's
        // file Uri as though chosen in the gallery.
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        Screens.idle()
        // With the picked image, the camera must go on to ImageCutActivity, whose intent is
        // returned.
        return shadowOf(camera).nextStartedActivity.also { assertEquals(ImageCutActivity::class.java.name, it.component!!.className) }
    }

    /** ImageCutActivity: [before] (e.g. a language choice), then 识别/下一步; returns the intent of the screen it opens. */
    fun cut(cutIntent: Intent, before: (ImageCutActivity) -> Unit = {}): Intent {
        val cut = Discern.open(ImageCutActivity::class.java, cutIntent)
        before(cut)
        cut.findViewById<View>(R.id.image_next_l).performClick()
        // Started intents are kept app-wide: one without a screen (from another test's leftover work) is passed over.
        var next: Intent? = null
        assertTrue(Screens.waitFor {
            // generateSequence drains the queued intents until one with a component is found, and
            // any without a component are thrown away.
            next = generateSequence { shadowOf(cut).nextStartedActivity }.firstOrNull { it.component != null }
            next != null
        })
        return next!!
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The latest dialog shown anywhere in the app, not only by one screen.
     */
    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The file a share chooser started by [activity] hands on, read through its content Uri. */
    fun shared(activity: Activity, type: String): ByteArray {
        // Takes the next started intent, which must be the chooser; its EXTRA_INTENT is the real
        // share intent, whose type is checked and whose EXTRA_STREAM Uri is read in full.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(type, share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    }

    /** The intent ImageCutActivity starts a recognition screen with, the cropped image left in BaseApplication. */
    fun fromCut(screen: Class<out Activity>, useType: String, image: File): Intent {
        // The image path is set here rather than carried in the intent, so this must run before
        // the screen is opened.
        BaseApplication.setImagePath(image.path)
        return Intent(RuntimeEnvironment.getApplication(), screen).putExtra("UseCamera", useType)
    }

    fun reset() {
        // These are app-wide statics, so without a reset a VIP flag or handwriting mode left by
        // one test would carry into the next.
        MConstant.isVipUser = false
        CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WordDiscernTest {
    @Before
    fun start() {
        StandInServers.start()
        Discern.reset()
    }

    @After
    fun end() = Discern.close()

    /**
     * Follows the whole Home path with English chosen on the crop screen. It then checks copy, the
     * paragraph toggle, translate, rename and save against the recognised text.
     */
    @Test
    fun recognisesTextFromHomeAndSavesIt() {
        val image = Discern.page("receipt.png", "Invoice number 4711", "Paid in full today")
        val cameraIntent = Discern.tap(Discern.home(), com.valrobex.scanner.R.id.word_sb)!!
        assertEquals("文字识别", cameraIntent.getStringExtra("UseCamera"))
        val wordIntent = Discern.cut(Discern.album(cameraIntent, image)) { cut ->
            // the language picker: 英语
            cut.findViewById<View>(R.id.point_bottom_tv).performClick()
            val list = cut.wordDiscernLanguageDialog.contentView
            // The index of 英语 among the list's texts selects the matching child of
            // word_language_list, which is then tapped.
            Screens.texts(list).indexOf("英语").let { (list.findViewById<android.view.ViewGroup>(R.id.word_language_list)).getChildAt(it).performClick() }
            assertEquals("英语", Discern.text(cut, R.id.language_tv))
        }
        assertEquals(WordDiscernActivity::class.java.name, wordIntent.component!!.className)
        // Choosing 英语 passes the code ENG on to WordDiscernActivity.
        assertEquals("ENG", wordIntent.getStringExtra("LanguageTypeKey"))

        val word = Discern.open(WordDiscernActivity::class.java, wordIntent)
        // Waiting for the last printed line means both lines have arrived; the first must be
        // followed by a newline.
        assertTrue(Screens.waitFor { "Paid in full today" in Discern.text(word, R.id.discern_text) })
        val text = Discern.text(word, R.id.discern_text)
        assertTrue(text, "Invoice number 4711\n" in text)
        Screens.show("word-discern", word)

        word.findViewById<View>(R.id.word_discern_bottom_btn3).performClick() // 复制
        val clip = (word.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(text, clip.getItemAt(0).text.toString())
        word.findViewById<View>(R.id.word_discern_bottom_btn4).performClick() // 分段
        // After 分段 the text must start with four spaces, the first line, a blank line and then the
        // indented second line.
        assertTrue(Discern.text(word, R.id.discern_text).startsWith("    Invoice number 4711\n\n    Paid"))
        word.findViewById<View>(R.id.word_discern_bottom_btn4).performClick() // back to lines
        // Tapping 分段 a second time must give back exactly the original text.
        assertEquals(text, Discern.text(word, R.id.discern_text))

        word.findViewById<View>(R.id.word_discern_bottom_btn1).performClick() // 翻译
        val translate = shadowOf(word).nextStartedActivity
        assertEquals(TranslateActivityName, translate.component!!.className)
        assertEquals(text, translate.getStringExtra("translate"))

        word.findViewById<View>(R.id.discern_file_name).performClick() // rename
        // The rename dialog is the latest one shown after the file name is tapped.
        val rename = Discern.latestDialog()
        rename.findViewById<EditText>(R.id.file_edit_et).setText("Receipt 4711")
        rename.findViewById<View>(R.id.file_edit_confirm).performClick()
        assertEquals("Receipt 4711", Discern.text(word, R.id.discern_file_name))

        word.findViewById<View>(R.id.edit_wan).performClick() // 完成: save
        // The save may finish later, so the test waits until a screen has been started before
        // taking it.
        assertTrue(Screens.waitFor { shadowOf(word).peekNextStartedActivity() != null })
        val saved = shadowOf(word).nextStartedActivity
        assertEquals(SaveSucceedActivity::class.java.name, saved.component!!.className)
        assertEquals("文字识别", saved.getStringExtra("UseCamera"))
        val row = DataDao().queryAll().single()
        assertEquals("文字识别", row.useType)
        assertEquals("Receipt 4711", row.fileName)
        assertEquals(text, row.discernData)
        // The first /#/-separated part of filePath is the saved picture, and SaveSucceedActivity
        // receives the same path as FilePathKey.
        assertTrue(File(row.filePath.split("/#/")[0]).isFile)
        assertEquals(saved.getStringExtra("FilePathKey"), row.filePath.split("/#/")[0])
    }

    /**
     * The txt export works for everyone, while the Word export stays blocked until
     * MConstant.isVipUser is set on the same open share dialog.
     */
    @Test
    fun exportsTxtAndWordForVipOnly() {
        val image = Discern.page("note.png", "Meeting at nine", "Bring the slides")
        val word = Discern.open(WordDiscernActivity::class.java,
            Discern.fromCut(WordDiscernActivity::class.java, "文字识别", image))
        assertTrue(Screens.waitFor { "Bring the slides" in Discern.text(word, R.id.discern_text) })
        val text = Discern.text(word, R.id.discern_text)
        word.findViewById<View>(R.id.word_discern_bottom_btn6).performClick() // 分享
        val share = Discern.latestDialog()
        share.findViewById<View>(R.id.share_txt).performClick()
        // The text/plain export must carry exactly the displayed text.
        assertEquals(text, String(Discern.shared(word, "text/plain")))

        share.findViewById<View>(R.id.share_word).performClick() // not VIP: the purchase dialog, no file
        assertTrue(Discern.latestDialog() is BuyVipDialog && Discern.latestDialog().isShowing)
        Screens.idle()
        // peek leaves the queue unchanged, and null shows that the Word tap started nothing.
        assertEquals(null, shadowOf(word).peekNextStartedActivity())

        MConstant.isVipUser = true
        share.findViewById<View>(R.id.share_word).performClick()
        assertTrue(Screens.waitFor { shadowOf(word).peekNextStartedActivity() != null })
        val doc = WordExtractor(Discern.shared(word, "application/msword").inputStream()).text
        assertTrue(doc, "Meeting at nine" in doc && "Bring the slides" in doc)
    }

    /**
     * Each Home entry, the crop-free text screen's 手写识别 button and a scanned file's 文字识别 button
     * must show BuyVipDialog instead of going on.
     */
    @Test
    fun batchAndHandwritingStopNonVipUsers() {
        val home = Discern.home()
        for (entry in listOf(com.valrobex.scanner.R.id.more_sb_tv, com.valrobex.scanner.R.id.shou_xie_tv)) {
            assertEquals(null, Discern.tap(home, entry))
            assertTrue(Discern.latestDialog() is BuyVipDialog && Discern.latestDialog().isShowing)
            // The dialog is dismissed so that the next entry's check sees its own dialog showing.
            Discern.latestDialog().dismiss()
        }
        val word = Discern.open(WordDiscernActivity::class.java,
            Discern.fromCut(WordDiscernActivity::class.java, "文字识别", Discern.page("a.png", "Hello world")))
        assertTrue(Screens.waitFor { "Hello world" in Discern.text(word, R.id.discern_text) })
        word.findViewById<View>(R.id.word_discern_bottom_btn2).performClick() // 手写识别
        assertTrue(Discern.latestDialog() is BuyVipDialog && Discern.latestDialog().isShowing)

        // a scanned file's 文字识别 button
        val scan = Discern.open(FileScannerActivity::class.java,
            Discern.fromCut(FileScannerActivity::class.java, "文件扫描", Discern.page("scan.png", "Scanned page")))
        Screens.idle(500)
        // The dialog shown before the tap is kept, so the check below needs a new BuyVipDialog
        // rather than one left from earlier in this test.
        val before = Discern.latestDialog()
        scan.findViewById<View>(R.id.word_dic_btn).performClick()
        assertTrue(Discern.latestDialog() !== before && Discern.latestDialog() is BuyVipDialog && Discern.latestDialog().isShowing)
        // The blocked button must neither start a screen nor close the scanner.
        assertEquals(null, shadowOf(scan).nextStartedActivity)
        assertTrue(!scan.isFinishing)
    }

    @Test
    fun vipHandwritingFromHome() {
        MConstant.isVipUser = true
        val cameraIntent = Discern.tap(Discern.home(), com.valrobex.scanner.R.id.shou_xie_tv)!!
        // The handwriting entry has set the app-wide camera state to ShouXieTake before the camera
        // opens.
        assertEquals(CameraTakeState.ShouXieTake, CameraViewModel.cameraViewModel.value)
        val wordIntent = Discern.cut(Discern.album(cameraIntent, Discern.page("hand.png", "Dear Anna", "See you soon")))
        val word = Discern.open(WordDiscernActivity::class.java, wordIntent)
        assertTrue(Screens.waitFor { "See you soon" in Discern.text(word, R.id.discern_text) })
        // In handwriting mode the 手写识别 button is hidden.
        assertEquals(View.GONE, word.findViewById<View>(R.id.word_discern_bottom_btn2).visibility)
        word.findViewById<View>(R.id.edit_wan).performClick()
        assertTrue(Screens.waitFor { shadowOf(word).peekNextStartedActivity() != null })
        val row = DataDao().queryAll().single()
        // The saved row records the handwriting type as its discernType.
        assertEquals(CameraTakeState.ShouXieTake.type, row.discernType)
        assertTrue("Dear Anna" in row.discernData)
    }

    @Test
    fun vipBatchRecognisesEveryPage() {
        MConstant.isVipUser = true
        val cameraIntent = Discern.tap(Discern.home(), com.valrobex.scanner.R.id.more_sb_tv)!!
        val camera = Discern.open(Camera2Activity::class.java, cameraIntent)
        // Here the first-use guide is expected to be showing, unlike in album(), which checks
        // first.
        Discern.latestDialog().findViewById<View>(R.id.dialog_off).performClick()
        Screens.idle()
        camera.findViewById<View>(R.id.right_image_choice_more).performClick() // nothing taken yet: the album
        val depot = shadowOf(camera).nextStartedActivityForResult
        val pages = arrayListOf(Discern.page("p1.png", "First page here").path, Discern.page("p2.png", "Second page there").path)
        // The pick is answered with result code 454 and the two page paths under backChoiceKey,
        // after which the camera's counter must read 2.
        shadowOf(camera).receiveResult(depot.intent, 454, Intent().putStringArrayListExtra("backChoiceKey", pages))
        assertEquals("2", Discern.text(camera, R.id.image_num_text))
        // With pages now chosen, the same button leads on to the crop screen instead of the album.
        camera.findViewById<View>(R.id.right_image_choice_more).performClick()
        val cutIntent = shadowOf(camera).nextStartedActivity
        val word = Discern.open(WordDiscernActivity::class.java, Discern.cut(cutIntent) {
            // Waits until the crop screen holds both pages before 识别 is tapped.
            assertTrue(Screens.waitFor { it.cropImageList.size == 2 })
        })
        // The longer wait covers recognising two pages before the second page's text shows.
        assertTrue(Screens.waitFor(60) { "Second page there" in Discern.text(word, R.id.discern_text) })
        assertTrue("First page here" in Discern.text(word, R.id.discern_text))
        // The page counter is set once every page has been sent, which may come after the texts.
        assertTrue(Screens.waitFor { Discern.text(word, R.id.discern_ydy_text_view) == "1 / 2" })
    }

    /**
     * A page without text must give the failure toast, show the reset_dis control and leave the
     * text empty.
     */
    @Test
    fun imageWithoutTextGivesTheFailureMessage() {
        val word = Discern.open(WordDiscernActivity::class.java,
            Discern.fromCut(WordDiscernActivity::class.java, "文字识别", Discern.page("blank.png")))
        assertTrue(Screens.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("识别失败,请重试", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, word.findViewById<View>(R.id.reset_dis).visibility)
        assertEquals("", Discern.text(word, R.id.discern_text))
    }

    companion object {
        /**
         * Compared by class name only, so the test needs no compile-time reference to the
         * translate screen.
         */
        const val TranslateActivityName = "com.cx.translate.activity.TranslateActivity"
    }
}
