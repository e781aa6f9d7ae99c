/*
 * Drives document scanning through Robolectric activities. Each screen is built from the intent
 * its predecessor started, and results are fed back with receiveResult. The page helper makes PNGs
 * of a grey desk with a white sheet and a coloured bar. camera, batch and singleScanner reach
 * FileScannerActivity, while filter, dragPage, addPage and stroke drive its tools. Outcomes are
 * checked in DataDao rows, whose filePath joins page paths with "/#/", in decoded pixels and in
 * the adapter RecordingPrintManager captured. Static state (VIP flag, camera mode,
 * BaseApplication's image list, the recorded adapter) is reset before each test, so tests may run
 * in any order.
 */
package com.cx.conversion.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.conversion.R
import com.cx.tool.activity.ColorPickerActivity
import com.cx.tool.activity.ImageAddLabelActivity
import com.cx.tool.activity.ImageAddTextActivity
import com.cx.tool.view.ColorPickerView2
import com.cx.tool.utils.MyPrintAdapter
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.activity.MapDepotActivity
import com.valrobex.base.activity.SaveSucceedActivity
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The print service is a device service: this records what the app hands to it. */
@Implements(PrintManager::class)
class RecordingPrintManager {
    /**
     * Replaces PrintManager.print for classes run with this shadow. It keeps the adapter so the
     * test can make it write the PDF itself, and returns no job.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        printed = adapter
        return null
    }

    companion object {
        /**
         * Holds only the last adapter handed over; reset sets it to null so each test sees its
         * own.
         */
        var printed: PrintDocumentAdapter? = null
    }
}

/** Scanning documents from HomeFragment's buttons: single scan, filters, batch gate, merge, annotation, print. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RecordingPrintManager::class])
class ScanDocumentTest {

    @Before
    fun reset() {
        // Tests that need VIP set it themselves: batch does, and nonVipIsStoppedAtBatchScan relies
        // on it being false.
        MConstant.isVipUser = false
        // Puts the camera back in single-shot mode, which nonVipIsStoppedAtBatchScan asserts is
        // unchanged.
        CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
        // Empties the static list of batch image paths so pages from an earlier test cannot join
        // this one.
        BaseApplication.clearMoreImagePathList()
        RecordingPrintManager.printed = null
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /** A grey desk (90,90,90) with a white page on it; the page carries a coloured bar at its top. */
    private fun page(name: String, bar: Int = Color.BLACK): File {
        // On a 400x500 image the desk is (90,90,90), the page fills (50,50)-(350,450) and the bar
        // fills (80,80)-(320,160). So (20,20) is desk, (200,120) is bar, (200,300) is bare page
        // and (49,200) is desk just left of the page edge.
        val bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.rgb(90, 90, 90))
        c.drawRect(50f, 50f, 350f, 450f, Paint().apply { color = Color.WHITE })
        c.drawRect(80f, 80f, 320f, 160f, Paint().apply { color = bar })
        val f = File(BaseApplication.getContext().cacheDir, "$name.png")
        // PNG is lossless, so a filter-free picture keeps exact colours;
        // filtersChangePixelsAsNamed compares the original filter against Color.RED exactly.
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }

    private fun <T : Activity> next(from: Activity, screen: Class<T>): T {
        // peek does not consume the intent, so the condition can be checked repeatedly before
        // nextStartedActivity takes it.
        assertTrue(Screens.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        // Fails if the started screen is not the expected class, before any activity is built.
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** HomeFragment's [button] opens the camera; its first-use guide is closed. */
    private fun camera(button: Int): Camera2Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(button).performClick()
        val camera = next(main, Camera2Activity::class.java)
        // The guide dialog is optional: with no latest dialog, or none with dialog_off, the safe
        // calls tap nothing.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_off)?.performClick()
        Screens.idle()
        return camera
    }

    /** The camera's album button, answered by the picker with [file]. */
    private fun pickFromAlbum(camera: Camera2Activity, file: File) {
        camera.findViewById<View>(R.id.right_image_choice).performClick()
        val pick = shadowOf(camera).nextStartedActivity
        // The album button must start an ACTION_PICK intent; the file URI answers it with
        // RESULT_OK.
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** A VIP's batch scan of [files]: camera → the app's album screen (MapDepotActivity) → crop → FileScannerActivity's grid. */
    private fun batch(vararg files: File): FileScannerActivity {
        // Batch scanning is gated behind VIP, as nonVipIsStoppedAtBatchScan shows.
        MConstant.isVipUser = true
        val camera = camera(R.id.more_sm_tv)
        camera.findViewById<View>(R.id.right_image_choice_more).performClick()
        val depot = shadowOf(camera).nextStartedActivity
        assertEquals(MapDepotActivity::class.java.name, depot.component!!.className)
        // Answers the album screen with result code 454 and the chosen paths under backChoiceKey,
        // the form the camera turns into its page count.
        shadowOf(camera).receiveResult(depot, 454, Intent().putStringArrayListExtra("backChoiceKey", ArrayList(files.map { it.path })))
        // Two files give the text "2".
        assertEquals(files.size.toString(), camera.findViewById<TextView>(R.id.image_num_text).text)
        camera.findViewById<View>(R.id.point_right_btn).performClick()
        val cut = next(camera, ImageCutActivity::class.java)
        // Crop must have loaded one entry per file before next is tapped.
        assertTrue(Screens.waitFor { cut.cropImageList.size == files.size })
        cut.findViewById<View>(R.id.image_next_l).performClick()
        val scanner = next(cut, FileScannerActivity::class.java)
        assertTrue(Screens.waitFor { scanner.findViewById<RecyclerView>(R.id.image_recycler).adapter != null })
        return scanner
    }

    /** FileScannerActivity as ImageCutActivity starts it after cropping [file] in single mode. */
    private fun singleScanner(file: File): FileScannerActivity {
        // The image path is set in BaseApplication before the scanner is built, and the intent
        // carries UseCamera "文件扫描".
        BaseApplication.setImagePath(file.path)
        val intent = Intent(RuntimeEnvironment.getApplication(), FileScannerActivity::class.java).putExtra("UseCamera", "文件扫描")
        val scanner = Robolectric.buildActivity(FileScannerActivity::class.java, intent).setup().get()
        assertTrue(Screens.waitFor { scanner.findViewById<RecyclerView>(R.id.use_type_rv).adapter != null })
        return scanner
    }

    /** Taps the filter button named [name] and returns the picture it makes. */
    private fun filter(scanner: FileScannerActivity, path: String, name: String): Bitmap {
        val buttons = scanner.findViewById<RecyclerView>(R.id.use_type_rv)
        // The cached bitmap before the tap, kept so the wait below can tell a new result from the
        // old one.
        val before = BaseApplication.mLruCache.get(path)
        // Rows are scrolled into view one at a time, since only laid-out rows have view holders.
        // first throws if no row's text contains name.
        val row = (0 until buttons.adapter!!.itemCount).first {
            buttons.scrollToPosition(it); Screens.idle()
            name in Screens.texts(buttons.findViewHolderForAdapterPosition(it)!!.itemView)
        }
        buttons.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_frame).performClick()
        // The wait ends only when the cache entry for path is a different object (!==), so a
        // repeated call returns the new filter's picture and not the previous one.
        assertTrue(Screens.waitFor { BaseApplication.mLruCache.get(path).let { it != null && it !== before } })
        return BaseApplication.mLruCache.get(path)
    }

    @Test
    fun singleScanFromAlbumIsCroppedAndSavedWithItsRow() {
        val camera = camera(R.id.file_sm)
        pickFromAlbum(camera, page("album"))
        val cut = next(camera, ImageCutActivity::class.java)
        cut.findViewById<View>(R.id.image_next_l).performClick()
        val scanner = next(cut, FileScannerActivity::class.java)
        assertTrue(Screens.waitFor { scanner.findViewById<RecyclerView>(R.id.use_type_rv).adapter != null })
        scanner.findViewById<View>(R.id.save_btn).performClick()
        val done = next(scanner, SaveSucceedActivity::class.java)

        // single() fails unless exactly one row was saved.
        val row = DataDao().queryAll().single()
        assertEquals("文件扫描", row.useType)
        // A single-page row's filePath is the path followed by "/#/", so removing the suffix
        // leaves the file.
        val saved = File(row.filePath.removeSuffix("/#/"))
        assertEquals(File(DocumentManage.imageSavePath), saved.parentFile)
        assertTrue(saved.name.startsWith("文件扫描") && saved.name.endsWith(".jpg"))
        assertEquals(saved.path, done.filePath)
        val bmp = BitmapFactory.decodeFile(saved.path)
        // The full frame was kept by the crop, so the size stays 400x500.
        assertEquals(400 to 500, bmp.width to bmp.height)
        assertTrue(Color.red(bmp.getPixel(200, 300)) > 240) // the page is in the saved picture

        // The Documents tab lists it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.app_wd_page).performClick()
        // The Documents tab must show some text containing the saved row's fileName.
        assertTrue(Screens.waitFor { Screens.texts(main.window.decorView).any { row.fileName in it } })
    }

    @Test
    fun filtersChangePixelsAsNamed() {
        val file = page("filters", Color.RED)
        val scanner = singleScanner(file)
        val desk = 20 to 20
        val bar = 200 to 120
        fun Bitmap.at(p: Pair<Int, Int>) = getPixel(p.first, p.second)

        val bw = filter(scanner, file.path, "黑白扫描件")
        val colours = IntArray(bw.width * bw.height).also { bw.getPixels(it, 0, bw.width, 0, 0, bw.width, bw.height) }.toSet()
        // The black-and-white filter must leave exactly two colours, black and white, and nothing
        // in between.
        assertEquals(setOf(Color.BLACK, Color.WHITE), colours)

        val grey = filter(scanner, file.path, "灰度")
        val g = grey.at(bar)
        // Equal channels mean grey; the 30..200 range rules out the bar turning pure black or
        // white.
        assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g) && Color.red(g) in 30..200)

        val old = filter(scanner, file.path, "念旧").at(desk)
        // The desk starts neutral at 90, so red > green > blue there shows a warm tint was added.
        assertTrue(Color.red(old) > Color.green(old) && Color.green(old) > Color.blue(old))

        val bright = filter(scanner, file.path, "增亮").at(desk)
        // Both red and blue must rise above the desk's original 90.
        assertTrue(Color.red(bright) > 90 && Color.blue(bright) > 90)

        val sharp = filter(scanner, file.path, "圆角锐化")
        assertTrue(Color.red(sharp.getPixel(49, 200)) < 60) // the desk beside the page's edge darkens
        assertEquals(Color.rgb(90, 90, 90), sharp.at(desk)) // flat parts keep their colour

        val original = filter(scanner, file.path, "原图")
        // Choosing the original restores the bar's exact red from the lossless PNG.
        assertEquals(Color.RED, original.at(bar))

        // The chosen filter is what gets saved.
        filter(scanner, file.path, "灰度")
        scanner.findViewById<View>(R.id.save_btn).performClick()
        next(scanner, SaveSucceedActivity::class.java)
        val saved = BitmapFactory.decodeFile(DataDao().queryAll().single().filePath.removeSuffix("/#/"))
        val s = saved.at(bar)
        // The saved file is a JPEG, so channel equality is checked within 8 rather than exactly.
        assertTrue(Math.abs(Color.red(s) - Color.blue(s)) < 8 && Color.red(s) in 30..200)
    }

    /** Long-presses the grid's page at [from] and drags it onto the page at [to]. */
    private fun dragPage(grid: RecyclerView, from: Int, to: Int) {
        // Centres are taken in the RecyclerView's own coordinates, since the events are dispatched
        // to it.
        fun centre(pos: Int) = grid.findViewHolderForAdapterPosition(pos)!!.itemView.let { floatArrayOf(it.left + it.width / 2f, it.top + it.height / 2f) }
        val a = centre(from)
        val b = centre(to)
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t, as one gesture's events do.
        fun touch(action: Int, x: Float, y: Float) = grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, a[0], a[1])
        // Holding past the long-press timeout starts the drag before any move.
        Screens.idle(ViewConfiguration.getLongPressTimeout() + 100L)
        for (i in 1..12) { // a little past the target's centre, as a finger does
            // Each step adds a tenth of the distance, so step 12 ends at 120 %: from x 90 to x 270
            // the last move lands at 90 + 180*12/10 = 306.
            touch(MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10)
            Screens.idle(20)
        }
        touch(MotionEvent.ACTION_UP, b[0], b[1])
        // Gives the drop time to finish before the next step reads the grid.
        Screens.idle(1000)
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // room for two rows of the grid
    fun batchScanReordersAddsAPageAndSavesOneRow() {
        val red = page("red", Color.RED)
        val blue = page("blue", Color.BLUE)
        val scanner = batch(red, blue)
        val grid = scanner.findViewById<RecyclerView>(R.id.image_recycler)
        Screens.idle(500)
        // Position 0 is the add tile, so this drags the red page onto the blue one, giving blue
        // then red.
        dragPage(grid, 1, 2)

        addPage(scanner, page("green", Color.GREEN))

        scanner.findViewById<View>(R.id.save_btn).performClick()
        next(scanner, SaveSucceedActivity::class.java)
        val row = DataDao().queryAll().single()
        // Split on "/#/"; the empty piece after the trailing separator is dropped.
        val pages = row.filePath.split("/#/").filter { it.isNotEmpty() }
        assertEquals(listOf("blue", "red", "green"), pages.map { bar(BitmapFactory.decodeFile(it)) })
        // A batch save is recorded with the multi-shot type.
        assertEquals(CameraTakeState.DuoZhangTake.type, row.discernType)
    }

    /** The colour of a page's bar. */
    private fun bar(page: Bitmap) = page.getPixel(page.width / 2, page.height * 120 / 500).let {
        // Blue is checked first, then red, then green; a grey bar such as Color.GRAY matches none
        // and gives "?".
        when { Color.blue(it) > 200 -> "blue"; Color.red(it) > 200 -> "red"; Color.green(it) > 200 -> "green"; else -> "?" }
    }

    /** The grid's add tile opens the camera for one more page, which comes back through the app's album screen. */
    private fun addPage(scanner: FileScannerActivity, file: File) {
        // Position 0 is the add tile, which starts the camera with UseCamera "添加图片".
        scanner.findViewById<RecyclerView>(R.id.image_recycler).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val add = shadowOf(scanner).nextStartedActivity
        assertEquals("添加图片", add.getStringExtra("UseCamera"))
        val camera = Robolectric.buildActivity(Camera2Activity::class.java, add).setup().get()
        camera.findViewById<View>(R.id.right_image_choice_more).performClick()
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivity, 454,
            Intent().putStringArrayListExtra("backChoiceKey", arrayListOf(file.path)))
        camera.findViewById<View>(R.id.point_right_btn).performClick()
        val cut = next(camera, ImageCutActivity::class.java)
        assertTrue(Screens.waitFor { cut.cropImageList.size == 1 })
        cut.findViewById<View>(R.id.image_next_l).performClick()
        assertTrue(Screens.waitFor { cut.isFinishing })
        // The add request is answered with RESULT_CANCELED and no data. The green page must
        // therefore reach the grid by another route, which the batch and print tests check by
        // finding it saved and printed.
        shadowOf(scanner).receiveResult(add, Activity.RESULT_CANCELED, null)
        Screens.idle()
    }

    @Test
    fun pageCroppedAgainFromTheGridIsSavedCropped() {
        val scanner = batch(page("red", Color.RED), page("blue", Color.BLUE))
        Screens.idle(500)
        // Position 1 is the first page (red), since position 0 is the add tile.
        scanner.findViewById<RecyclerView>(R.id.image_recycler).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val soloIntent = shadowOf(scanner).nextStartedActivity
        val solo = Robolectric.buildActivity(SoloEditActivity::class.java, soloIntent).setup().get()
        solo.findViewById<View>(R.id.item_tv1).performClick() // 裁剪
        val cutIntent = shadowOf(solo).nextStartedActivity
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, cutIntent).setup().get()
        assertTrue(Screens.waitFor { cut.cropImageList.size == 1 })
        // One rotation turns the 400x500 portrait page into a landscape one.
        cut.findViewById<View>(R.id.image_rotate_l).performClick()
        cut.findViewById<View>(R.id.image_next_l).performClick()
        assertTrue(Screens.waitFor { cut.isFinishing })
        shadowOf(solo).receiveResult(cutIntent, shadowOf(cut).resultCode, shadowOf(cut).resultIntent)
        solo.findViewById<View>(R.id.ok_tv).performClick() // 完成
        // The edit screen must finish with code 666 for the scanner to take the change.
        assertEquals(666, shadowOf(solo).resultCode)
        // Hands the edit screen's result to the scanner as Android would on finish.
        shadowOf(scanner).receiveResult(soloIntent, shadowOf(solo).resultCode, shadowOf(solo).resultIntent)
        Screens.idle()

        scanner.findViewById<View>(R.id.save_btn).performClick()
        next(scanner, SaveSucceedActivity::class.java)
        val pages = DataDao().queryAll().single().filePath.split("/#/").filter { it.isNotEmpty() }.map { BitmapFactory.decodeFile(it) }
        assertEquals(listOf(true, false), pages.map { it.width > it.height }) // only the first page is turned
    }

    @Test
    fun nonVipIsStoppedAtBatchScan() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.more_sm_tv).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is BuyVipDialog && ShadowDialog.getLatestDialog().isShowing)
        // The gate must stop the flow: no activity was started.
        assertNull(shadowOf(main).nextStartedActivity)

        // Nor can the camera be switched to batch mode.
        ShadowDialog.getLatestDialog().dismiss()
        val camera = camera(R.id.file_sm)
        // Switching the camera to batch must also hit the VIP gate and leave the single-shot mode
        // set in reset.
        camera.findViewById<View>(R.id.more_phone_ps_l).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is BuyVipDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(CameraTakeState.DanZhangTake, CameraViewModel.cameraViewModel.value)
    }

    @Test
    fun mergedImageHoldsBothPages() {
        val scanner = batch(page("red", Color.RED), page("blue", Color.BLUE))
        scanner.findViewById<View>(R.id.hp_frame).performClick()
        val puzzle = next(scanner, MorePuzzleActivity::class.java)
        // Waits until the puzzle list has laid out at least one child before finishing.
        assertTrue(Screens.waitFor { puzzle.findViewById<RecyclerView>(R.id.pz_img_rv).childCount > 0 })
        puzzle.findViewById<View>(R.id.puzzle_end).performClick()
        assertTrue(Screens.waitFor { puzzle.isFinishing })

        val row = DataDao().queryAll().single()
        assertEquals("文件扫描", row.useType)
        // Only the first path is checked; it must be a newly written 文件合并 JPEG.
        val merged = File(row.filePath.split("/#/").first())
        assertTrue(merged.name.startsWith("文件合并") && merged.name.endsWith(".jpg"))
        val bmp = BitmapFactory.decodeFile(merged.path)
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // More than 100 strongly red and more than 100 strongly blue pixels show both bars
        // survived the merge.
        assertTrue(px.count { Color.red(it) > 200 && Color.blue(it) < 60 && Color.green(it) < 60 } > 100)
        assertTrue(px.count { Color.blue(it) > 200 && Color.red(it) < 60 && Color.green(it) < 60 } > 100)
    }

    @Test
    fun mergingSavesThePagesBelowTheScreenToo() {
        // Three pictures to a page: the second page starts below the screen.
        val scanner = batch(page("red", Color.RED), page("blue", Color.BLUE), page("grey", Color.GRAY), page("green", Color.GREEN))
        scanner.findViewById<View>(R.id.hp_frame).performClick()
        val puzzle = next(scanner, MorePuzzleActivity::class.java)
        assertTrue(Screens.waitFor { puzzle.findViewById<RecyclerView>(R.id.pz_img_rv).childCount > 0 })
        puzzle.findViewById<View>(R.id.puzzle_end).performClick()
        assertTrue(Screens.waitFor { puzzle.isFinishing })

        // Four pages at three per merged image give two images, ceil(4 / 3) = 2, and the green
        // fourth page lands in the second.
        val merged = DataDao().queryAll().single().filePath.split("/#/").filter { it.isNotEmpty() }.map(::File)
        assertEquals(2, merged.size)
        assertTrue(merged.all { it.name.startsWith("文件合并") })
        val bmp = BitmapFactory.decodeFile(merged[1].path)
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        assertTrue(px.count { Color.green(it) > 200 && Color.red(it) < 60 && Color.blue(it) < 60 } > 100)
    }

    @Test
    fun annotationTextIsWrittenOnTheImage() {
        val file = page("note")
        val scanner = singleScanner(file)
        scanner.findViewById<View>(R.id.pdf_show_btn).performClick() // 标注
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.add_text).performClick()
        val add = next(scanner, ImageAddTextActivity::class.java)
        add.findViewById<View>(R.id.add_text_edit_btn).performClick()
        add.findViewById<EditText>(R.id.text_input_et).setText("SCAN NOTE")
        add.findViewById<View>(R.id.confirm_btn).performClick()
        add.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(Screens.waitFor { add.isFinishing })
        // 67 is the result code the text screen must finish with after saving.
        assertEquals(67, shadowOf(add).resultCode)

        // The annotation is written into the picked file itself, not into a copy.
        val bmp = BitmapFactory.decodeFile(file.path)
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // The sheet has only grey, white and a black bar, so pixels with red above 200 and green
        // below 80 can only come from the text.
        val red = px.indices.filter { Color.red(px[it]) > 200 && Color.green(px[it]) < 80 }
        assertTrue(red.size > 50)
        // The text sits where it was shown: around the picture's centre.
        assertTrue(red.all { it / bmp.width in 200..300 })
    }

    @Test
    fun savedScanReopensFromItsRowAndClosesWhenItsFileIsGone() {
        val file = page("kept")
        val scanner = singleScanner(file)
        scanner.findViewById<View>(R.id.save_btn).performClick()
        next(scanner, SaveSucceedActivity::class.java)
        val row = DataDao().queryAll().single()
        // The intent the Documents tab builds for a row of 文件扫描.
        fun open() = Robolectric.buildActivity(FileScannerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FileScannerActivity::class.java)
            .putExtra("localLoad", "KEY").putExtra("id", row.id).putExtra("fileName", row.fileName).putExtra("filePath", row.filePath)).setup().get()

        val again = open()
        assertTrue(Screens.waitFor { again.findViewById<RecyclerView>(R.id.use_type_rv).adapter != null })
        assertEquals(row.fileName, again.findViewById<TextView>(R.id.file_name).text)
        // one_photo_iv is shown for a single-page row.
        assertTrue(again.findViewById<View>(R.id.one_photo_iv).visibility == View.VISIBLE)

        assertTrue(File(row.filePath.removeSuffix("/#/")).delete())
        val gone = open()
        // With the file gone the screen is already finishing right after setup and shows the
        // toast.
        assertTrue(gone.isFinishing)
        assertEquals("检测到本地文件已删除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun annotationWithoutTextLeavesThePageAlone() {
        val file = page("blank")
        val before = file.readBytes()
        val add = Robolectric.buildActivity(ImageAddTextActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ImageAddTextActivity::class.java).putExtra("FilePathKey", file.path)).setup().get()
        add.findViewById<View>(R.id.add_text_edit_btn).performClick()
        // Whitespace only, which the screen rejects as no text.
        add.findViewById<EditText>(R.id.text_input_et).setText("   ")
        add.findViewById<View>(R.id.confirm_btn).performClick()
        add.findViewById<View>(R.id.save_btn).performClick()
        Screens.idle(500)
        assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast())
        // The screen stays open and the file's bytes are unchanged.
        assertTrue(!add.isFinishing && before.contentEquals(file.readBytes()))
    }

    /** Touch events on [view] along image points [points], the image shown fit-centred at [w]x[h]. */
    private fun stroke(view: View, w: Int, h: Int, vararg points: Pair<Float, Float>) {
        // Maps image points into the fit-centred view. A 800x1200 view showing 400x500 gives scale
        // min(2, 2.4) = 2, dx 0 and dy (1200 - 1000) / 2 = 100, so image point (200,120) becomes
        // (400,340).
        val scale = minOf(view.width.toFloat() / w, view.height.toFloat() / h)
        val dx = (view.width - w * scale) / 2
        val dy = (view.height - h * scale) / 2
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, p ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, dx + p.first * scale, dy + p.second * scale, 0))
        }
    }

    @Test
    fun drawingInAColourPickedFromThePageIsWrittenOnTheImage() {
        val file = page("draw", Color.BLUE)
        val scanner = singleScanner(file)
        scanner.findViewById<View>(R.id.pdf_show_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.draw_content).performClick()
        val label = next(scanner, ImageAddLabelActivity::class.java)

        // The colour is picked from the page's bar by moving the magnifier onto it.
        label.findViewById<View>(R.id.xg_iv).performClick()
        val pick = shadowOf(label).nextStartedActivity
        val picker = Robolectric.buildActivity(ColorPickerActivity::class.java, pick).setup().get()
        val lens = picker.findViewById<ColorPickerView2>(R.id.get_color_iv)
        // An off-screen canvas the lens draws into, since the test has no real display.
        val frame = Canvas(Bitmap.createBitmap(lens.width, lens.height, Bitmap.Config.ARGB_8888))
        // getNowColor stays null until the page has been drawn into the lens.
        assertTrue(Screens.waitFor { lens.draw(frame); lens.getNowColor() != null }) // the page has loaded
        // Drags the lens from the bare page at (200,250) up into the blue bar at (200,120). The
        // last point repeats so the final MOVE and the UP both sit on the bar.
        stroke(lens, 400, 500, 200f to 250f, 200f to 180f, 200f to 120f, 200f to 120f)
        // Drawn again so the lens is rendered at its new position before confirm.
        lens.draw(frame)
        picker.findViewById<View>(R.id.confirm_btn).performClick()
        // The picker must finish with code 2, which the label screen receives.
        assertEquals(2, shadowOf(picker).resultCode)
        shadowOf(label).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Screens.idle()

        val colours = label.findViewById<RecyclerView>(R.id.color_rv)
        colours.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // the picked colour, after the three basic ones
        val palette = label.findViewById<View>(R.id.edit_image_view)
        // A horizontal stroke along y 300 across the white page from x 80 to 320.
        stroke(palette, 400, 500, 80f to 300f, 200f to 300f, 320f to 300f)
        label.findViewById<View>(R.id.confirm_btn).performClick()
        assertTrue(Screens.waitFor { label.isFinishing })
        assertEquals(67, shadowOf(label).resultCode)

        val bmp = BitmapFactory.decodeFile(file.path)
        val line = bmp.getPixel(200, 300)
        assertTrue(Color.blue(line) > 200 && Color.red(line) < 60) // a blue line across the white page
        // The point below the stroke stays white, so only the line itself was coloured.
        assertEquals(Color.WHITE, bmp.getPixel(200, 400))
    }

    @Test
    fun printingAfterAnAddedPageHandsPdfOfAllPagesToThePrintAdapter() {
        val scanner = batch(page("red", Color.RED), page("blue", Color.BLUE))
        Screens.idle(500)
        addPage(scanner, page("green", Color.GREEN))
        scanner.findViewById<View>(R.id.print_btn).performClick()
        // print_btn must reach PrintManager.print, which the shadow records.
        assertTrue(Screens.waitFor { RecordingPrintManager.printed != null })
        val adapter = RecordingPrintManager.printed as MyPrintAdapter

        val out = File(RuntimeEnvironment.getApplication().cacheDir, "printed.pdf")
        // The file is opened read-write and created if absent. onWrite renders every page into it
        // through a no-op callback, and use closes the descriptor before PDFBox reads the file.
        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE).use { fd ->
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), fd, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        PDDocument.load(out).use { pdf ->
            val images = pdf.pages.map { p -> p.resources.xObjectNames.map { p.resources.getXObject(it) }.filterIsInstance<PDImageXObject>().single() }
            // The page added after the batch must be printed too, after the two original pages.
            assertEquals(listOf("red", "blue", "green"), images.map { bar(it.image) })
        }
    }
}
