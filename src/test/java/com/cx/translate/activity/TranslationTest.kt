/*
 * Tests the translate screens under Robolectric, with StandInServers started before each test and
 * the VIP flag and the LanguageBean pair reset after it. translate opens TranslateActivity with an
 * optional "translate" extra, and awaitResult polls the result view until it leaves its two
 * in-progress texts. The photo tests open PhotoTranslationActivity2 from home and press the
 * shutter after cameraShows has used reflection to reach the Camera inside Camera2Fragment and
 * feed it one NV21 preview frame of drawn text. Cases cover choosing a language, copying,
 * direction detection, empty and missing input, the free-use limit with its VIP dialog, and
 * recreation.
 */
package com.cx.translate.activity

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.base.fragment.Camera2Fragment
import com.valrobex.base.util.SPUtil
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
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
import standin.StandInServers
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage

/** Translation: typed text through BaiduApi and the Baidu translate stand-in; photo translation from the camera frame. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranslationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun servers() = StandInServers.start()

    @After
    fun defaults() {
        MConstant.isVipUser = false
        // LanguageBean keeps the pair in global fields, and tests that change it rely on this
        // reset.
        LanguageBean.currentFromLanguage = "zh"
        LanguageBean.currentToLanguage = "en"
    }

    private fun translate(text: String?): TranslateActivity {
        // As WordDiscernActivity and CardDiscernActivity build it.
        val intent = Intent(app, ClassConstant.translateActivity)
        // With null no extra is put, which is the case the no-text test uses.
        text?.let { intent.putExtra("translate", it) }
        return Robolectric.buildActivity(TranslateActivity::class.java, intent).setup().get()
    }

    private fun TranslateActivity.result() = findViewById<TextView>(R.id.tran_yiw_text_view).text.toString()

    private fun TranslateActivity.awaitResult(): String {
        // Returns once the text is neither in-progress text, so failure messages also count as
        // results.
        assertTrue(Screens.waitFor { result() !in listOf("翻译中...", "识别中...") })
        return result()
    }

    @Test
    fun translatesTypedTextForTheChosenPair() {
        val screen = translate("hello world")
        // Each translated line in the result view ends with two newlines.
        assertEquals("你好世界\n\n", screen.awaitResult())
        assertEquals("自动/中文", screen.findViewById<TextView>(R.id.lan_right).text)

        // Choose French as the target in the language popup; closing it translates again.
        screen.findViewById<View>(R.id.change_lau).performClick()
        // The language picker is a PopupWindow, which Robolectric exposes as latestPopupWindow.
        val popup = shadowOf(app).latestPopupWindow
        val right = popup.contentView.findViewById<RecyclerView>(R.id.rightLanguageRecyclerView)
        // The popup's list is not laid out by itself here, so it is measured and laid out by hand
        // at 600 × 2000 to create view holders up to position 5.
        right.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        right.layout(0, 0, 600, 2000)
        // Position 5 of the target list is the entry the next assertions expect to be French.
        right.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        // Dismissing the popup starts the new translation awaited next.
        popup.dismiss()
        assertEquals("bonjour monde\n\n", screen.awaitResult())
        assertEquals("自动/法语", screen.findViewById<TextView>(R.id.lan_right).text)
        Screens.show("translate-fr", screen)

        screen.findViewById<View>(R.id.copy_yiw).performClick()
        // trim drops the two trailing newlines before comparing the copied text.
        assertEquals("bonjour monde", app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.trim())
    }

    @Test
    fun directionFollowsTheTextAndEmptyTextIsRefused() {
        // Mostly Chinese text goes from Chinese to English; words outside the stand-in's dictionary come back tagged.
        val chinese = translate("你好世界书")
        assertEquals("hello world book\n\n", chinese.awaitResult())
        assertEquals("中文/英语", chinese.findViewById<TextView>(R.id.lan_right).text)

        // Empty text is sent, the API refuses it (54000) and the screen offers a retry.
        val empty = translate("")
        assertEquals("翻译失败", empty.awaitResult())
        // The retry button becomes visible after the refusal.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.reset_scan_btn).visibility)

        // No text at all: nothing is sent, and the language and copy buttons do nothing.
        val none = translate(null)
        // result is read without waiting, because nothing is sent and the text is set at once.
        assertEquals("无翻译内容", none.result())
        // These clicks only have to complete; nothing is asserted after them.
        none.findViewById<View>(R.id.change_lau).performClick()
        none.findViewById<View>(R.id.copy_yuw).performClick()
    }

    private fun openPhotoTranslation(): PhotoTranslationActivity2 {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.phone_tran_tv).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(PhotoTranslationActivity2::class.java, intent).setup().get()
    }

    /** The camera device: hands the open camera one preview frame (NV21) showing [lines] in black on white. */
    private fun PhotoTranslationActivity2.cameraShows(vararg lines: String) {
        // Reaches the private fields cameraControl and camera by reflection, so renaming either
        // field breaks this helper.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as Camera2Fragment
        val control = Camera2Fragment::class.java.getDeclaredField("cameraControl").apply { isAccessible = true }.get(fragment)
        val camera = control.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(control) as Camera
        val size = camera.parameters.previewSize
        val image = BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, size.width, size.height)
            color = Color.BLACK
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            // The font height is a tenth of the frame height, so the text scales with whatever
            // preview size the camera reports.
            font = Font(Font.SANS_SERIF, Font.PLAIN, size.height / 10)
            // Lines start a tenth of the width in, with the first baseline at a quarter of the
            // height and each next line a fifth of the height lower.
            lines.forEachIndexed { i, line -> drawString(line, size.width / 10, size.height / 4 + i * size.height / 5) }
            dispose()
        }
        // NV21 is a full-size Y plane followed by interleaved VU at quarter resolution, so 640×480
        // needs 460,800 bytes. Prefilling with 128 leaves the chroma neutral.
        val nv21 = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val rgb = image.getRGB(x, y)
            // BT.601 luma is scaled into 16–235, so white gives 255 × 219 / 255 + 16 = 235 and
            // black gives 16; only the Y plane is written.
            val luma = (0.299 * (rgb shr 16 and 0xff) + 0.587 * (rgb shr 8 and 0xff) + 0.114 * (rgb and 0xff)) * 219 / 255 + 16
            nv21[y * size.width + x] = luma.toInt().toByte()
        }
        // Robolectric's shadow camera delivers the frame to the preview callback that the fragment
        // registered.
        shadowOf(camera).invokePreviewCallback(nv21)
    }

    @Test
    fun photoTranslationShowsTranslatedLinesOverThePicture() {
        MConstant.isVipUser = true
        LanguageBean.currentFromLanguage = "en"
        // The source is set to English so the drawn English lines are read and translated into
        // Chinese.
        LanguageBean.currentToLanguage = "zh"
        val screen = openPhotoTranslation()
        screen.cameraShows("hello world", "good morning")
        screen.findViewById<View>(R.id.take_photo_btn).performClick()
        // recognitionResult becomes non-null once the lines are recognised and translated.
        assertTrue(Screens.waitFor(60) { screen.recognitionResult != null })
        assertEquals(listOf("你好世界", "早上好"), screen.recognitionResult!!.map { it.toText })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.take_image).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.go_copy_layout).visibility)
        Screens.show("photo-translation", screen)

        // Copy brings the recognised lines to TranslateActivity, which keeps the chosen pair.
        screen.findViewById<View>(R.id.go_copy_layout).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        val copy = Robolectric.buildActivity(TranslateActivity::class.java, intent).setup().get()
        // Each recognised line arrives translated and followed by two newlines, in frame order.
        assertEquals("你好世界\n\n早上好\n\n", copy.awaitResult())
    }

    @Test
    fun shutterIsGatedAndBlankPictureSaysNoText() {
        MConstant.isVipUser = false
        // A useLimitKey of 1 leaves one free use for a non-VIP user, and the final assertion
        // expects 0 after that use.
        SPUtil.getInstance().putInt("useLimitKey", 1)
        val screen = openPhotoTranslation()
        screen.cameraShows()
        // The last free use: a blank picture gives no text, and the camera comes back.
        screen.findViewById<View>(R.id.take_photo_btn).performClick()
        assertTrue(Screens.waitFor(60) { ShadowToast.getTextOfLatestToast() == "该图片没有识别到文字哦" })
        assertNull(screen.recognitionResult)
        // The copy layout stays invisible because nothing was recognised.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.go_copy_layout).visibility)

        // No free uses left: the shutter opens the VIP dialog and recognises nothing.
        screen.cameraShows("hello world")
        screen.findViewById<View>(R.id.take_photo_btn).performClick()
        // Idles for 500 (the helper's argument) so the dialog can appear.
        Screens.idle(500)
        assertTrue(ShadowDialog.getLatestDialog() is BuyVipDialog)
        assertNull(screen.recognitionResult)
        // The counter stays at 0 rather than going negative.
        assertEquals(0, SPUtil.getInstance().getInt("useLimitKey"))
    }

    @Test
    fun photoTranslationComesBackAfterRecreation() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // recreate destroys and rebuilds the activity, and the camera fragment must be in
        // container again afterwards.
        val controller = Robolectric.buildActivity(PhotoTranslationActivity2::class.java).setup().recreate()
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.container) is Camera2Fragment)
    }
}
