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
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.activity.SaveSucceedActivity
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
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
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Helpers shared by the recognition tests: printed pages, and the way from Home through the camera's album to a screen. */
object Discern {
    /** A white PNG in the app's pictures folder with [lines] printed in black. */
    fun page(name: String, vararg lines: String): File {
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(1200, 160 + lines.size * 100, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.BLACK
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.font = Font("WenQuanYi Micro Hei", Font.PLAIN, 52)
        lines.forEachIndexed { i, line -> g.drawString(line, 70, 120 + i * 100) }
        g.dispose()
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures"), name)
        file.parentFile!!.mkdirs()
        ImageIO.write(image, "png", file)
        return file
    }

    fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Taps a Home entry and returns the intent it starts. */
    fun tap(home: Activity, id: Int): Intent? {
        home.findViewById<View>(id).performClick()
        Screens.idle()
        return shadowOf(home).nextStartedActivity
    }

    /** Camera2Activity: past its first-use guide, picks [image] from the album; returns the crop screen's intent. */
    fun album(cameraIntent: Intent, image: File): Intent {
        val camera = Robolectric.buildActivity(Camera2Activity::class.java, cameraIntent).setup().get()
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_off)?.performClick()
        Screens.idle()
        camera.findViewById<View>(R.id.right_image_choice).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        Screens.idle()
        return shadowOf(camera).nextStartedActivity.also { assertEquals(ImageCutActivity::class.java.name, it.component!!.className) }
    }

    /** ImageCutActivity: [before] (e.g. a language choice), then 识别/下一步; returns the intent of the screen it opens. */
    fun cut(cutIntent: Intent, before: (ImageCutActivity) -> Unit = {}): Intent {
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, cutIntent).setup().get()
        before(cut)
        cut.findViewById<View>(R.id.image_next_l).performClick()
        assertTrue(Screens.waitFor { shadowOf(cut).peekNextStartedActivity() != null })
        return shadowOf(cut).nextStartedActivity
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    fun reset() {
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
    fun end() = Discern.reset()

    @Test
    fun recognisesTextFromHomeAndSavesIt() {
        val image = Discern.page("receipt.png", "Invoice number 4711", "Paid in full today")
        val cameraIntent = Discern.tap(Discern.home(), com.valrobex.scanner.R.id.word_sb)!!
        assertEquals("文字识别", cameraIntent.getStringExtra("UseCamera"))
        val wordIntent = Discern.cut(Discern.album(cameraIntent, image)) { cut ->
            // the language picker: 英语
            cut.findViewById<View>(R.id.point_bottom_tv).performClick()
            val list = cut.wordDiscernLanguageDialog.contentView
            Screens.texts(list).indexOf("英语").let { (list.findViewById<android.view.ViewGroup>(R.id.word_language_list)).getChildAt(it).performClick() }
            assertEquals("英语", Discern.text(cut, R.id.language_tv))
        }
        assertEquals(WordDiscernActivity::class.java.name, wordIntent.component!!.className)
        assertEquals("ENG", wordIntent.getStringExtra("LanguageTypeKey"))

        val word = Robolectric.buildActivity(WordDiscernActivity::class.java, wordIntent).setup().get()
        assertTrue(Screens.waitFor { "Paid in full today" in Discern.text(word, R.id.discern_text) })
        val text = Discern.text(word, R.id.discern_text)
        assertTrue(text, "Invoice number 4711\n" in text)
        Screens.show("word-discern", word)

        word.findViewById<View>(R.id.word_discern_bottom_btn3).performClick() // 复制
        val clip = (word.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(text, clip.getItemAt(0).text.toString())
        word.findViewById<View>(R.id.word_discern_bottom_btn4).performClick() // 分段
        assertTrue(Discern.text(word, R.id.discern_text).startsWith("    Invoice number 4711\n\n    Paid"))
        word.findViewById<View>(R.id.word_discern_bottom_btn4).performClick() // back to lines
        assertEquals(text, Discern.text(word, R.id.discern_text))

        word.findViewById<View>(R.id.word_discern_bottom_btn1).performClick() // 翻译
        val translate = shadowOf(word).nextStartedActivity
        assertEquals(TranslateActivityName, translate.component!!.className)
        assertEquals(text, translate.getStringExtra("translate"))

        word.findViewById<View>(R.id.discern_file_name).performClick() // rename
        val rename = Discern.latestDialog()
        rename.findViewById<EditText>(R.id.file_edit_et).setText("Receipt 4711")
        rename.findViewById<View>(R.id.file_edit_confirm).performClick()
        assertEquals("Receipt 4711", Discern.text(word, R.id.discern_file_name))

        word.findViewById<View>(R.id.edit_wan).performClick() // 完成: save
        assertTrue(Screens.waitFor { shadowOf(word).peekNextStartedActivity() != null })
        val saved = shadowOf(word).nextStartedActivity
        assertEquals(SaveSucceedActivity::class.java.name, saved.component!!.className)
        assertEquals("文字识别", saved.getStringExtra("UseCamera"))
        val row = DataDao().queryAll().single()
        assertEquals("文字识别", row.useType)
        assertEquals("Receipt 4711", row.fileName)
        assertEquals(text, row.discernData)
        assertTrue(File(row.filePath.split("/#/")[0]).isFile)
        assertEquals(saved.getStringExtra("FilePathKey"), row.filePath.split("/#/")[0])
    }

    companion object {
        const val TranslateActivityName = "com.cx.translate.activity.TranslateActivity"
    }
}
