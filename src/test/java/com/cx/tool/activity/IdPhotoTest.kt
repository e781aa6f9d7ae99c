/*
 * Walks the ID photo flow from Home through the size list, the camera's album and the photo
 * screen, with Gallery installed as the MediaStore provider so that saved images can be read back.
 * Drawn portraits of a chosen number of green figures on grey are used as input. The tests check
 * that saving needs VIP, that the photo and its eight-photo print sheet have the chosen size and
 * colours, and that a searched size reaches the saved photo. They also check that pictures with no
 * person or with two are refused. Each started screen is taken from the application's
 * started-activity queue and then built by hand with Robolectric.
 */
package com.cx.tool.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.ocr.ui.camera.MCameraActivity
import com.cx.tool.view.IdentificationView
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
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
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import java.io.File

/** ID photo: home → IndentPhotoActivity (size) → MCameraActivity "证件照" (album) → CreateIndentPhotoActivity (cut-out, background, save). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var gallery: Gallery

    @Before
    fun setUp() {
        StandInServers.start()
        gallery = Gallery.install()
        // These permissions are granted up front so the camera and album steps meet no permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Each test starts as a non-VIP user, and tests that need VIP set it themselves.
        MConstant.isVipUser = false
    }

    /** A portrait on a grey wall: [people] green head-and-shoulders figures. */
    private fun portrait(people: Int): File {
        val bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.rgb(200, 200, 200))
        val paint = Paint().apply { color = Color.rgb(40, 120, 60) }
        // Each figure gets an equal slice of the 400-pixel width; with two people w is 200, so the
        // heads are centred at x 100 and 300 with radius 40.
        val w = 400f / people
        for (i in 0 until people) {
            val cx = w * i + w / 2
            canvas.drawCircle(cx, 170f, w / 5, paint)
            // The body starts just below the head's centre and runs to the bottom edge; for one
            // person it spans x 85.7 to 314.3.
            canvas.drawRect(cx - w / 3.5f, 170f + w / 6, cx + w / 3.5f, 500f, paint)
        }
        // people = 0 leaves a plain grey wall, which is saved as a JPEG at quality 95.
        return File(app.cacheDir, "portrait$people.jpg").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun started(screen: Class<out Activity>): Intent {
        // Peek checks the class of the next screen started in the app, then nextStartedActivity
        // removes it from the queue.
        assertTrue(screen.name, Screens.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == screen.name })
        return shadowOf(app).nextStartedActivity
    }

    private fun sizes(): IndentPhotoActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.papers_photo_tv).performClick()
        return Robolectric.buildActivity(IndentPhotoActivity::class.java, started(IndentPhotoActivity::class.java)).setup().get()
    }

    /** The camera opened for the ID photo, given [photo] from the album: the photo screen it leads to. */
    private fun takeFromAlbum(photo: File): CreateIndentPhotoActivity {
        val cameraIntent = started(MCameraActivity::class.java)
        assertEquals("证件照", cameraIntent.getStringExtra("UseCamera"))
        val camera = Robolectric.buildActivity(MCameraActivity::class.java, cameraIntent).setup().get()
        // The info button must open a popup window, checked before the album is used.
        camera.findViewById<View>(R.id.take_picture_inform_tv).performClick() // how to take an ID photo
        assertTrue(shadowOf(app).latestPopupWindow!!.isShowing)
        camera.findViewById<View>(R.id.album_button).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return Robolectric.buildActivity(CreateIndentPhotoActivity::class.java, started(CreateIndentPhotoActivity::class.java)).setup().get()
    }

    /**
     * Searches every view under rot_include for the TextView showing the size title; first throws
     * if none matches.
     */
    private fun hotSize(screen: Activity, title: String) =
        listOf(screen.findViewById<ViewGroup>(R.id.rot_include)).flatMap { all(it) }.first { it is TextView && it.text == title }

    /**
     * Depth-first list of a view followed by all its descendants.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * A pixel matches when its red, green and blue differences add up to less than 60; (230,70,60)
     * against (244,67,54) sums to 23.
     */
    private fun near(c: Int, r: Int, g: Int, b: Int) = Math.abs(Color.red(c) - r) + Math.abs(Color.green(c) - g) + Math.abs(Color.blue(c) - b) < 60

    @Test
    fun idPhotoOnRedIsSavedForVipOnly() {
        val sizes = sizes()
        hotSize(sizes, "一寸").performClick()
        val create = takeFromAlbum(portrait(1))
        val view = create.findViewById<IdentificationView>(R.id.id_photo_ic)
        // The photo screen is taken as ready once the IdentificationView has a non-empty rect.
        assertTrue(Screens.waitFor { !view.rect.isEmpty })
        create.findViewById<View>(R.id.photo_bg_red_iv).performClick()
        Screens.show("id-photo", create)

        create.findViewById<View>(R.id.save_btn).performClick()
        // Without VIP, the save shows the purchase dialog, and after a short wait the gallery
        // still holds nothing.
        assertTrue(ShadowDialog.getLatestDialog() is BuyVipDialog)
        Screens.idle(500)
        assertTrue(gallery.images().isEmpty())

        MConstant.isVipUser = true
        create.findViewById<View>(R.id.save_btn).performClick()
        // A VIP save writes two images, the photo and a print sheet, each named by kind and size
        // title.
        assertTrue(Screens.waitFor { gallery.images().size == 2 })
        val photo = gallery.images()["证件照|一寸.jpg"]!!
        assertEquals(295 to 413, photo.width to photo.height) // 一寸 is 295x413px
        assertTrue(near(photo.getPixel(5, 5), 0xf4, 0x43, 0x36)) // red behind the person
        assertTrue(near(photo.getPixel(147, 300), 40, 120, 60)) // the person in front
        val sheet = gallery.images()["排版照|一寸.jpg"] ?: error(gallery.images().keys.toString())
        // The sheet holds four photos across and two down with 6-pixel gaps: 4×295+18 = 1198 by
        // 2×413+6 = 832.
        assertEquals(295 * 4 + 18 to 413 * 2 + 6, sheet.width to sheet.height)
        // The last photo starts at x 3×301 = 903 and y 419, so (903+147, 419+300) falls on its
        // figure.
        assertTrue(near(sheet.getPixel(3 * 301 + 147, 419 + 300), 40, 120, 60)) // the last of the eight
    }

    @Test
    fun searchedSizeSetsThePhotoAndAPictureWithoutOnePersonIsRefused() {
        MConstant.isVipUser = true
        val sizes = sizes()
        // Searching by pixel size must list the four titles checked below.
        sizes.findViewById<EditText>(R.id.search_edit).setText("390x567")
        sizes.findViewById<View>(R.id.search_btn).performClick()
        val list = sizes.findViewById<RecyclerView>(R.id.search_rv)
        assertEquals(View.VISIBLE, list.visibility)
        Screens.idle()
        val titles = (0 until list.childCount).flatMap { Screens.texts(list.getChildAt(it)) }
        assertTrue(titles.toString(), listOf("大一寸", "普通话水平测试", "护照", "港澳通行证").all { t -> titles.any { t in it } })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // 护照
        val create = takeFromAlbum(portrait(1))
        assertTrue(Screens.waitFor { !create.findViewById<IdentificationView>(R.id.id_photo_ic).rect.isEmpty })
        create.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(Screens.waitFor { gallery.images().containsKey("证件照|护照.jpg") })
        assertEquals(390 to 567, gallery.images()["证件照|护照.jpg"]!!.let { it.width to it.height })
        assertTrue(near(gallery.images()["证件照|护照.jpg"]!!.getPixel(5, 5), 255, 255, 255)) // white unless chosen

        // Both zero and two figures must be refused, with the toast shown and the photo screen
        // finishing.
        for (people in listOf(0, 2)) {
            // Each round picks 二寸 from the hot list on the same sizes screen, which starts the
            // camera again.
            hotSize(sizes, "二寸").performClick()
            val refused = takeFromAlbum(portrait(people))
            assertTrue(Screens.waitFor { refused.isFinishing })
            assertEquals("没有检测到人物图像或头像数量大于1", ShadowToast.getTextOfLatestToast())
        }
    }
}
