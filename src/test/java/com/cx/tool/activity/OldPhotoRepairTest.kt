/*
 * Drives the old-photo repair flow end to end under Robolectric with native graphics. setUp starts
 * StandInServers, grants camera and storage permissions and makes the user non-VIP. repairScreen
 * then clicks through home, the camera screen's album pick and the crop screen to reach
 * ImageEnhanceActivity. The first test runs three repair tabs in turn, checks a pixel property of
 * each bitmap cached in BaseApplication.mLruCache against the synthetic photo from oldPhoto, and
 * saves it so that a DataDao row appears. The second test points scanner.server.baidu_aip at a
 * local port and expects a failure toast, no result screen and no rows.
 */
package com.cx.tool.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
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
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import java.io.File

/** Old-photo repair: home → Camera2Activity "老照片修复" (album) → ImageCutActivity → ImageEnhanceActivity → EnhanceResultActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OldPhotoRepairTest {
    /**
     * Read on every access, so it returns the application of the current Robolectric run rather
     * than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServers.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // isVipUser is global, so it is reset before each test.
        MConstant.isVipUser = false
    }

    /** A faded grey photo: a grey ramp with a darker house on it. */
    private fun oldPhoto(): File {
        val bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Column x gets grey level 90 + x/3 with integer division, so the ramp rises from 90 at x
        // = 0 to 196 at x = 319 and climbs one level every three pixels, giving 107 distinct
        // greys.
        for (x in 0 until 320) canvas.drawLine(x.toFloat(), 0f, x.toFloat(), 240f, Paint().apply { color = Color.rgb(90 + x / 3, 90 + x / 3, 90 + x / 3) })
        // The house spans x 100–220 and y 100–200, so row 150 crosses its left border (ramp 123
        // against 70) and its right border (ramp 163 against 70).
        canvas.drawRect(100f, 100f, 220f, 200f, Paint().apply { color = Color.rgb(70, 70, 70) })
        // The file is always named old.jpg in cacheDir, and the first test reopens it by that
        // name.
        return File(app.cacheDir, "old.jpg").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun started(screen: Class<out Activity>): Intent {
        // peek leaves the intent queued while polling, and the getter below removes it, so each
        // call consumes exactly one started intent; the class name is the message if the wait
        // times out.
        assertTrue(screen.name, Screens.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == screen.name })
        return shadowOf(app).nextStartedActivity
    }

    /** Home's button, the album with [photo], the crop: the repair screen. */
    private fun repairScreen(photo: File): ImageEnhanceActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.lzp_xf_tv).performClick()
        val camera = Robolectric.buildActivity(Camera2Activity::class.java, started(Camera2Activity::class.java)).setup().get()
        // Drains anything the camera screen started for result during setup, so the read after the
        // click below is the album pick.
        while (shadowOf(camera).nextStartedActivityForResult != null) Unit
        camera.findViewById<View>(R.id.right_image_choice).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns the photo to the camera screen as a file Uri in the result data, as a picker
        // would.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, started(ImageCutActivity::class.java)).setup().get()
        // The crop screen loads the picked image asynchronously, so next is pressed only once its
        // list holds that one image.
        assertTrue(Screens.waitFor { cut.cropImageList.size == 1 })
        cut.findViewById<View>(R.id.image_next_l).performClick()
        return Robolectric.buildActivity(ImageEnhanceActivity::class.java, started(ImageEnhanceActivity::class.java)).setup().get()
    }

    /**
     * Gives the pixel's red, green and blue as a list of 0–255 values.
     */
    private fun channels(b: Bitmap, x: Int, y: Int) = b.getPixel(x, y).let { listOf(Color.red(it), Color.green(it), Color.blue(it)) }

    /**
     * Sums the red differences between horizontal neighbours along row 150. Before JPEG loss this
     * is about 53 + 93 for the house borders, plus roughly 66 for the ramp steps outside the
     * house, so sharpening raises it.
     */
    private fun edges(b: Bitmap) = (1 until b.width).sumOf { Math.abs(channels(b, it, 150)[0] - channels(b, it - 1, 150)[0]) }

    @Test
    fun eachRepairModeChangesThePhotoAndIsSavedWithItsRow() {
        val original = BitmapFactory.decodeFile(oldPhoto().path)
        // This reopens the file that oldPhoto wrote on the previous line.
        val repair = repairScreen(File(app.cacheDir, "old.jpg"))
        val tabs = mapOf(R.id.gq_repair_tab to "sharpen", R.id.hb_repair_tab to "colourize", R.id.hh_repair_tab to "cartoon")
        // The tabs are clicked in map insertion order on the same repair screen, and each pass
        // repairs and saves once.
        for ((tab, mode) in tabs) {
            repair.findViewById<View>(tab).performClick()
            repair.findViewById<View>(R.id.repair_btn).performClick()
            val resultIntent = started(EnhanceResultActivity::class.java)
            assertEquals("showResult", resultIntent.getStringExtra("EnhanceResultKey"))
            // The repaired bitmap comes from the shared LruCache under
            // ImageEnhanceActivity.XIU_FU_TU, not from the intent.
            val fixed = BaseApplication.mLruCache[ImageEnhanceActivity.XIU_FU_TU]!!
            assertEquals(original.width to original.height, fixed.width to fixed.height)
            // The sample point (160, 20) lies above the house, on the ramp alone, where the source
            // pixel is grey with equal channels.
            val x = original.width / 2
            // Colourize needs red above blue by more than 40 at that point. Cartoon needs row 20,
            // which holds 107 grey levels in the source, to collapse to at most four red values.
            when (mode) {
                // Steeper edges: more change from pixel to pixel across the house.
                "sharpen" -> assertTrue(edges(fixed) > edges(original) * 1.3)
                "colourize" -> channels(fixed, x, 20).let { assertTrue("$it", it[0] > it[2] + 40) }
                "cartoon" -> assertTrue((0 until fixed.width).map { channels(fixed, it, 20)[0] }.toSet().size <= 4)
            }
            val result = Robolectric.buildActivity(EnhanceResultActivity::class.java, resultIntent).setup().get()
            Screens.show("repair-$mode", result)
            result.findViewById<View>(R.id.save_btn).performClick()
            // The row is read only after saving has finished the result screen.
            assertTrue(Screens.waitFor { result.isFinishing })
            // The newest row is taken to be the one this pass saved.
            val row = DataDao().queryAll().last()
            assertEquals("老照片修复", row.useType)
            // filePath holds two paths joined by "/#/". The first must decode as the saved image,
            // and the second must exist as a file.
            val saved = BitmapFactory.decodeFile(row.filePath.split("/#/")[0])
            // A summed channel difference below 12 at the sample point allows for JPEG loss
            // between the cached bitmap and the file.
            assertTrue(channels(fixed, x, 20).zip(channels(saved, x, 20)).sumOf { (a, b) -> Math.abs(a - b) } < 12) // the repaired photo, as JPEG
            assertTrue(File(row.filePath.split("/#/")[1]).exists())
        }
        // Three passes must leave three rows of this use type.
        assertEquals(3, DataDao().queryAll().count { it.useType == "老照片修复" })
    }

    @Test
    fun anUnreachableServiceLeavesTheUserOnTheRepairScreen() {
        val repair = repairScreen(oldPhoto())
        // The old value is kept so that finally can restore it; nothing is expected to answer on
        // port 9 of localhost.
        val server = System.getProperty("scanner.server.baidu_aip")
        System.setProperty("scanner.server.baidu_aip", "http://127.0.0.1:9")
        try {
            repair.findViewById<View>(R.id.repair_btn).performClick()
            assertTrue(Screens.waitFor { ShadowToast.getTextOfLatestToast() == "修复失败，请重试" })
        } finally {
            // This is restored even when the wait fails, so later tests see the original server.
            System.setProperty("scanner.server.baidu_aip", server)
        }
        // Drains every queued started intent and requires that none of them is a result screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == EnhanceResultActivity::class.java.name })
        assertTrue(DataDao().queryAll().isEmpty())
    }
}
