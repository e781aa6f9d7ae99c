/*
 * Tests the app's base layer under Robolectric. It covers the file-row DAO and its database, and
 * the album button's free-use count with its VIP dialog on Camera2Activity. It also covers
 * dragging corners and cropping on ImageCutActivity, and each button of SaveSucceedActivity.
 * MediaStoreProvider is registered under the media store authority, so the gallery save writes to
 * cache files the test can read back. Before every test, reset clears the shared static state (VIP
 * flag, take state, batch image list) and grants permissions. page draws a bitmap with known edges
 * and colours, so the crop and save checks can test sizes and pixels.
 */
package com.valrobex.base.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.cx.conversion.activity.FileScannerActivity
import com.cx.conversion.activity.ImageToPDF2Activity
import com.cx.user.ui.vip.OpenVipActivity
import com.valrobex.base.BaseApplication
import com.valrobex.base.R
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DaoMaster
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.base.dialog.FileShareDialog
import com.valrobex.base.util.SPUtil
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.scanner.Screens
import me.pqpo.smartcropperlib.view.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.File

/** The device's media store, as far as the gallery save uses it: rows, and a file behind each. */
class MediaStoreProvider : ContentProvider() {
    /**
     * Rows are numbered from 1. The uri that insert returns ends in n, and openFile maps it to
     * files[n - 1].
     */
    val files = mutableListOf<File>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Each row is a cache file named "media-" plus the DISPLAY_NAME value. Missing values make
        // the !! throw.
        files += File(context!!.cacheDir, "media-" + values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // The first insert answers the uri with "/1" appended, the second "/2", and so on.
        return Uri.withAppendedPath(uri, files.size.toString())
    }
    /**
     * The last path segment is turned back into an index: "1" gives files[0]. The mode string is
     * parsed, so a write mode lets the saver fill the file.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))
    /**
     * update reports one row changed, delete none, and query gives no cursor.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
}

/** The base layer: the file database, the trial gate, cropping, and the save result screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaseLayerTest {
    /**
     * A getter, so every use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // These statics outlive a single test, so each test starts from a non-VIP, single-take
        // state with no batch images.
        MConstant.isVipUser = false
        CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
        BaseApplication.clearMoreImagePathList()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /** A grey desk with a white page from (50,50) to (350,450); a black bar across the page's top. */
    private fun page(): File {
        // The bitmap is 400×500. The white page is 300×400, inset 50 px from each side. The black
        // bar spans x 80–320 and y 80–160, which starts 30 px below the page's top edge.
        val bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.rgb(90, 90, 90))
        c.drawRect(50f, 50f, 350f, 450f, Paint().apply { color = Color.WHITE })
        c.drawRect(80f, 80f, 320f, 160f, Paint().apply { color = Color.BLACK })
        // PNG at quality 100 is lossless, so the pixels read back exactly. Every call overwrites
        // page.png.
        return File(app.cacheDir, "page.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun savedFileRowIsReadBackByANewSession() {
        // The id starts null. After add, the bean's id holds the assigned key.
        val bean = DiscernFileBean(null, "文件扫描1", "text", "文件扫描", "/a.jpg/#/", "3", "danZ_WD", "2026-12-12")
        assertTrue(DataDao().add(bean))
        val id = bean.id
        // A fresh session on a newly opened helper reads the stored row back, not an object
        // DataDao's session may still hold.
        val session = DaoMaster(DaoMaster.DevOpenHelper(app, "discern_file.db", null).readableDatabase).newSession()
        val back = session.discernFileBeanDao.load(id)
        assertEquals(listOf("文件扫描1", "text", "文件扫描", "/a.jpg/#/", "3", "danZ_WD", "2026-12-12"),
            listOf(back.fileName, back.discernData, back.useType, back.filePath, back.lineHe, back.discernType, back.createTime))

        // add replaces a row with the same id; lookups by name answer the id, or -1.
        bean.fileName = "改名"
        // Adding the same bean again replaces its row, so the table still has one row.
        assertTrue(DataDao().add(bean))
        assertEquals(1, DataDao().queryAll().size)
        assertEquals(id, DataDao().queryByFileName("改名"))
        assertEquals(-1L, DataDao().queryByFileName("文件扫描1"))
        assertTrue(DataDao().deleteById(id))
        assertNull(DataDao().queryById(id))
    }

    @Test
    fun trialGateLetsFourUsesThroughThenOffersVip() {
        val camera = Robolectric.buildActivity(Camera2Activity::class.java, Intent(app, Camera2Activity::class.java).putExtra("UseCamera", "文件扫描")).setup().get()
        // Any dialog shown on opening is closed. The null-aware calls skip this when there is
        // none.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_off)?.performClick()
        val album = camera.findViewById<View>(R.id.right_image_choice)
        // Each of four taps starts ACTION_PICK and lowers "useLimitKey". Pass it=0 leaves 3, and
        // so on down to 0.
        repeat(4) {
            album.performClick()
            assertEquals(Intent.ACTION_PICK, shadowOf(camera).nextStartedActivity.action)
            assertEquals(3 - it, SPUtil.getInstance().getInt("useLimitKey"))
        }
        // With the count at 0, the fifth tap starts no picker and shows the buy dialog instead.
        album.performClick()
        assertNull(shadowOf(camera).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is BuyVipDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.buy_vip_btn).performClick()
        assertEquals(OpenVipActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
        assertFalse(dialog.isShowing)

        // A VIP passes without using up anything; the count stays at 0 for the next non-VIP use.
        MConstant.isVipUser = true
        // As a VIP, the tap starts the picker and the count stays 0.
        album.performClick()
        assertEquals(Intent.ACTION_PICK, shadowOf(camera).nextStartedActivity.action)
        assertEquals(0, SPUtil.getInstance().getInt("useLimitKey"))
    }

    /** Drags [view]'s corner at bitmap point [from] to bitmap point [to]. */
    private fun drag(view: CropImageView, from: FloatArray, to: FloatArray) {
        // Maps a bitmap point to view coordinates through imageMatrix, then adds the padding. The
        // point is cloned first, so the caller's arrays are not changed.
        fun screen(p: FloatArray) = p.clone().also { view.imageMatrix.mapPoints(it); it[0] += view.paddingLeft; it[1] += view.paddingTop }
        val a = screen(from)
        val b = screen(to)
        // One timestamp serves as both down time and event time for the whole gesture.
        val t = SystemClock.uptimeMillis()
        // The gesture is DOWN at the start point, a single MOVE to the target, then UP there.
        for ((action, p) in listOf(MotionEvent.ACTION_DOWN to a, MotionEvent.ACTION_MOVE to b, MotionEvent.ACTION_UP to b)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0))
        }
    }

    @Test
    fun imageCutCropsToTheChosenCorners() {
        // The cut screen loads its image from this path.
        BaseApplication.setImagePath(page().path)
        val intent = Intent(app, ImageCutActivity::class.java).putExtra("UseCamera", "文件扫描").putExtra("IsAutoQieBKey", false)
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, intent).setup().get()
        Screens.idle()
        val view = cut.nowView
        // The view must be laid out before its imageMatrix can map points.
        assertTrue(view.width > 0)
        // Corners are taken clockwise from the top-left. Each is dragged from the bitmap's corner
        // to the page's, for example (0,0) to (50,50).
        val corners = listOf(0f to 0f, 400f to 0f, 400f to 500f, 0f to 500f)
        val page = listOf(50f to 50f, 350f to 50f, 350f to 450f, 50f to 450f)
        for (i in 0..3) drag(view, floatArrayOf(corners[i].first, corners[i].second), floatArrayOf(page[i].first, page[i].second))
        cut.findViewById<View>(R.id.image_next_l).performClick()
        // Waits until the next screen has been started, since the crop finishes asynchronously.
        assertTrue(Screens.waitFor { shadowOf(cut).peekNextStartedActivity() != null })
        assertEquals(FileScannerActivity::class.java.name, shadowOf(cut).nextStartedActivity.component!!.className)

        // The crop is read back from BaseApplication.ImagePath.
        val cropped = BitmapFactory.decodeFile(BaseApplication.ImagePath)
        // The page is 300×400; up to 4 px of difference is allowed.
        assertTrue(Math.abs(cropped.width - 300) <= 4 && Math.abs(cropped.height - 400) <= 4)
        // The grey desk has red 90. Red above 230 near two opposite corners shows only the white
        // page was kept.
        assertTrue(listOf(3 to 3, cropped.width - 4 to cropped.height - 4).all { Color.red(cropped.getPixel(it.first, it.second)) > 230 })
        // The point (150,70) in the crop is (200,120) in the original bitmap. That lies inside the
        // bar at y 80–160, so red is below 40.
        assertTrue(Color.red(cropped.getPixel(150, 70)) < 40) // the bar, now 30 px below the page's top
    }

    private fun saved(use: String): SaveSucceedActivity {
        val file = File(app.cacheDir, "文件扫描1.jpg")
        // The page is re-encoded as a JPEG at quality 90, under the name the save screen will
        // show.
        BitmapFactory.decodeFile(page().path).compress(Bitmap.CompressFormat.JPEG, 90, file.outputStream())
        val intent = Intent(app, SaveSucceedActivity::class.java).putExtra("FilePathKey", file.path).putExtra("UseCamera", use)
        return Robolectric.buildActivity(SaveSucceedActivity::class.java, intent).setup().get()
    }

    @Test
    fun saveSucceedButtonsDoWhatTheySay() {
        var done = saved("文件扫描")
        assertEquals("分享", done.findViewById<TextView>(R.id.go_document).text)
        done.findViewById<View>(R.id.go_document).performClick()
        val share = ShadowDialog.getLatestDialog() as FileShareDialog
        share.findViewById<View>(R.id.share_image).performClick()
        val chooser = shadowOf(done).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream must hold exactly as many bytes as the saved file.
        app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { assertEquals(done.filePath!!.let { File(it).length() }, it.readBytes().size.toLong()) }

        // Registering under MediaStore.AUTHORITY sends the gallery save's resolver calls to this
        // provider.
        val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        done.findViewById<View>(R.id.pdf_map_iv).performClick()
        // The save runs asynchronously, so the test waits until some row's file has content.
        assertTrue(Screens.waitFor { media.files.any { it.length() > 0 } })
        assertTrue(Screens.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.save_image_to_map) })
        // The saved image is 400 px wide, the page bitmap's full width. single also requires
        // exactly one insert.
        assertEquals(400, BitmapFactory.decodeFile(media.files.single().path).width)

        done.findViewById<View>(R.id.pdf_edit_iv).performClick()
        val pdf = shadowOf(done).nextStartedActivity
        assertEquals(ImageToPDF2Activity::class.java.name, pdf.component!!.className)
        // The file name is passed without its .jpg extension.
        assertEquals("文件扫描1", pdf.getStringExtra("FileNameKey"))
        assertEquals(done.filePath, BaseApplication.ImagePath)
        assertTrue(done.isFinishing)

        done = saved("文件扫描")
        // The take state is changed after the screen is set up. The label that follows shows the
        // screen reacting to the change.
        CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
        assertEquals("继续添加", done.findViewById<TextView>(R.id.i_know).text)
        done.findViewById<View>(R.id.i_know).performClick()
        val more = shadowOf(done).nextStartedActivity
        assertEquals(Camera2Activity::class.java.name to "文件扫描", more.component!!.className to more.getStringExtra("UseCamera"))
        // Tapping "继续添加" also sets the take state back to single-page capture.
        assertEquals(CameraTakeState.DanZhangTake, CameraViewModel.cameraViewModel.value)

        // After a batch scan, "go to documents" tells the open screens to close and marks the wish.
        done = saved("批量文件扫描")
        // goDocument is preset to no, so the assertion below proves the tap set it to ok.
        SaveSucceedActivity.goDocument = SaveSucceedActivity.no
        done.findViewById<View>(R.id.go_document).performClick()
        assertEquals(SaveSucceedActivity.ok, SaveSucceedActivity.goDocument)
        assertEquals("com.gardalix.scannerMBroadcastValue", shadowOf(app).broadcastIntents.last().action)
        assertTrue(done.isFinishing)
    }
}
