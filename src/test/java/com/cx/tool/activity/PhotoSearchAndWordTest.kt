/*
 * Drives two album-based tools under Robolectric: question search from a photo and photo-to-Word.
 * picture draws text lines on an 800×600 image with java.awt and saves it as JPEG. throughAlbum
 * presses a home button, answers the camera screen's album pick with that file and presses next on
 * the crop screen, returning the intent that screen starts. Each test builds the target activity
 * from that intent and waits with a longer limit (60) for the outcome. setUp starts StandInServers
 * and makes the user VIP, and notVip clears that flag afterwards.
 */
package com.cx.tool.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.cx.tool.R
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.manage.DocumentManage
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import java.util.zip.ZipFile
import javax.imageio.ImageIO

/** Photo search for questions (Youdao stand-in) and image to Word (iFlytek websocket stand-in), from the home screen through the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoSearchAndWordTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServers.start()
        // isVipUser is global, which is why notVip clears it after every test.
        MConstant.isVipUser = true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun notVip() {
        MConstant.isVipUser = false
    }

    /** A photo in the album: [lines] in black on white. */
    private fun picture(vararg lines: String): File {
        // Uses RGB with no alpha channel, which the JPEG writer below needs.
        val image = BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 800, 600)
            color = Color.BLACK
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            font = Font(Font.SANS_SERIF, Font.PLAIN, 48)
            // Baselines start at y 150 and step by 100, so two lines sit at 150 and 250; with no
            // lines the picture stays plain white.
            lines.forEachIndexed { i, line -> drawString(line, 60, 150 + i * 100) }
            dispose()
        }
        // nanoTime in the name gives every picture its own file, so two pictures in one test never
        // collide.
        return File(app.cacheDir, "album${System.nanoTime()}.jpg").also { ImageIO.write(image, "jpg", it) }
    }

    /** Home button → camera screen → album pick → crop screen → next; gives the intent the crop screen starts. */
    private fun throughAlbum(homeButton: Int, photo: File): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(homeButton).performClick()
        val camera = Robolectric.buildActivity(Camera2Activity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        camera.findViewById<View>(R.id.right_image_choice).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns the photo as a file Uri, as a picker would.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, shadowOf(camera).nextStartedActivity).setup().get()
        // Lets the crop screen finish loading the image before next is pressed.
        Screens.idle()
        cut.findViewById<View>(R.id.image_next_l).performClick()
        var next: Intent? = null
        // also keeps the intent because nextStartedActivity removes it from the queue.
        assertTrue(Screens.waitFor { shadowOf(cut).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    /**
     * TXT files in fileSavePath named with the search tool's prefix. orEmpty turns the null that
     * listFiles gives for a missing folder into an empty set.
     */
    private fun txtFiles() = File(DocumentManage.fileSavePath).listFiles { f -> f.name.startsWith("拍照搜题") && f.name.endsWith(".txt") }.orEmpty().toSet()

    @Test
    fun searchesThePhotographedQuestionAndSharesItAsTxt() {
        val intent = throughAlbum(R.id.phone_search_problem_tv, picture("12 + 30 = ?"))
        val screen = Robolectric.buildActivity(PhotoSearchProblemActivity::class.java, intent).setup().get()
        val result = screen.findViewById<TextView>(R.id.result_tv)
        assertTrue(Screens.waitFor(60) { result.text.isNotEmpty() })
        // All whitespace is removed before comparing, so recognised spacing such as "12 + 30" does
        // not matter.
        assertTrue(screen.findViewById<TextView>(R.id.title_tv).text.replace(Regex("\\s"), "").endsWith("12+30=?"))
        val shown = result.text.toString()
        // Requires the answer 42 followed by whitespace, and the word for addition; the shown text
        // is the failure message.
        assertTrue(shown, Regex("答案：\\s*42\\s").containsMatchIn(shown) && "加法" in shown)
        Screens.show("photo-search", screen)

        // The snapshot makes the set difference below exactly the files that sharing wrote.
        val before = txtFiles()
        screen.findViewById<View>(R.id.right_text).performClick()
        assertTrue(Screens.waitFor { (txtFiles() - before).isNotEmpty() })
        // The single new TXT must hold exactly the text shown on screen.
        assertEquals(shown, (txtFiles() - before).single().readText())
    }

    @Test
    fun turnsThePhotoIntoAWordDocumentWithItsRow() {
        val intent = throughAlbum(R.id.image_to_word_tv, picture("Quarterly report", "Sales grew by 12 percent"))
        val screen = Robolectric.buildActivity(ImageBeWordActivity::class.java, intent).setup().get()
        // docSavePath becomes non-null once the document has been written.
        assertTrue(Screens.waitFor(60) { screen.docSavePath != null })
        val doc = File(screen.docSavePath!!)
        assertEquals(File(DocumentManage.fileSavePath), doc.parentFile)
        assertTrue(doc.name, doc.name.matches(Regex("我的文档.+\\.docx")))
        // A .docx is a zip archive whose body text is in word/document.xml.
        val body = ZipFile(doc).use { zip -> zip.getInputStream(zip.getEntry("word/document.xml")).reader().readText() }
        assertTrue(body, "Quarterly report" in body && "Sales grew by 12 percent" in body)
        val row = DataDao().queryAll().single { it.useType == "图片转Word" }
        // The row's filePath must contain the document path between "/#/" separators.
        assertTrue(row.filePath!!.contains("/#/" + doc.path + "/#/"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.table_content).visibility)
        Screens.show("image-to-word", screen)
    }

    @Test
    fun blankPhotoFailsBothWithoutResults() {
        // The question search finds no text: it says so and closes, with no TXT.
        val search = Robolectric.buildActivity(PhotoSearchProblemActivity::class.java,
            throughAlbum(R.id.phone_search_problem_tv, picture())).setup().get()
        // The search screen must close itself when no text is found.
        assertTrue(Screens.waitFor(60) { search.isFinishing })
        assertEquals("搜题失败，请确保题目清晰。", ShadowToast.getTextOfLatestToast())

        // Image to Word finds no text: it says so and writes no document and no row.
        val word = Robolectric.buildActivity(ImageBeWordActivity::class.java,
            throughAlbum(R.id.image_to_word_tv, picture())).setup().get()
        assertTrue(Screens.waitFor(60) { ShadowToast.getTextOfLatestToast() == "没有识别到文字" })
        // docSavePath stays null, so no document was written.
        assertEquals(null, word.docSavePath)
        assertFalse(DataDao().queryAll().any { it.useType == "图片转Word" })
    }
}
