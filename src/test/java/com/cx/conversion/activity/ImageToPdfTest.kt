/*
 * Walks the images-to-PDF flow under Robolectric. Two generated JPEGs are served by the Media
 * provider, picked in the album, passed through FileScannerActivity and opened on
 * ImageToPDF2Activity. Each screen is built from the intent its predecessor started, so
 * openPdfScreen must run before share or any dialog tap. share recovers the file named in the
 * chooser intent, and the tests load it with PDFBox to check page count, password and rendered
 * pixels. The VIP flag is static: the watermark test raises it and notVip lowers it after every
 * test.
 */
package com.cx.conversion.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.valrobex.base.activity.MapDepotActivity
import com.valrobex.base.manage.DocumentManage
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.app.Dialog
import android.widget.EditText
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.rendering.PDFRenderer
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dialog.BuyVipDialog
import com.cx.conversion.dialog.NoEmbezzleDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import java.io.File

/** Images → PDF: Home → album → batch scanner → ImageToPDF2Activity → the PDF under scanner_file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageToPdfTest {

    /** The album's MediaStore: one row per image file the test made. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort. If the URI's last segment is a number, only the
         * row with that 1-based id is returned, so a URI ending in /2 yields (2, path of p2).
         * Otherwise every image is returned.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val c = MatrixCursor(arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.MediaColumns.DATA))
            val id = uri.lastPathSegment?.toLongOrNull()
            images.forEachIndexed { i, f -> if (id == null || id == i + 1L) c.addRow(arrayOf<Any>(i + 1L, f.path)) }
            return c
        }
        /**
         * Writes and type lookups are no-ops returning null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        /**
         * Static, so it is shared by every provider instance and the test; openPdfScreen empties
         * and refills it before registering the provider.
         */
        companion object { val images = mutableListOf<File>() }
    }

    /**
     * Writes a 300x400 white JPEG at quality 95 to name.jpg in the app cache, with a bar in color
     * at (40,40)-(260,120); a file of that name is replaced.
     */
    private fun page(name: String, color: Int): File {
        val bmp = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.WHITE)
        c.drawRect(40f, 40f, 260f, 120f, Paint().apply { this.color = color })
        return File(RuntimeEnvironment.getApplication().cacheDir, "$name.jpg").apply {
            outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
    }

    /** Home's 图片转PDF → album (two picked) → FileScannerActivity in batch → "PDF": the pages' screen. */
    private fun openPdfScreen(): ImageToPDF2Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The list outlives a single call, so it is emptied before the two pages go in.
        Media.images.clear()
        Media.images += listOf(page("p1", Color.RED), page("p2", Color.BLUE))
        // Registers Media under MediaStore.AUTHORITY so the album's image queries read the list
        // above.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        main.findViewById<View>(R.id.image_to_pdf_tv).performClick()
        // nextStartedActivity consumes the intent MainActivity started, so each screen is built
        // from exactly what its predecessor sent.
        val album = Robolectric.buildActivity(MapDepotActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.map_depot_rv)
        assertTrue(Screens.waitFor { grid.adapter?.itemCount == 2 })
        Screens.idle()
        // Both images are tapped before complete_tv so the scanner receives two pages.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        album.findViewById<View>(R.id.complete_tv).performClick()

        val scanner = Robolectric.buildActivity(FileScannerActivity::class.java, shadowOf(album).nextStartedActivity).setup().get()
        val images = scanner.findViewById<RecyclerView>(R.id.image_recycler)
        assertTrue(Screens.waitFor { images.adapter?.itemCount == 3 }) // the add tile and the two pages
        scanner.findViewById<View>(R.id.pdf_show_btn).performClick()
        val next = shadowOf(scanner).nextStartedActivity
        // One row per picked image must appear in the page list before the screen is returned.
        val pdf = Robolectric.buildActivity(ImageToPDF2Activity::class.java, next).setup().get()
        val pages = pdf.findViewById<RecyclerView>(R.id.pdf_yl_rv)
        assertTrue(Screens.waitFor { pages.adapter?.itemCount == 2 })
        Screens.idle()
        return pdf
    }

    /** Taps 分享 and returns the PDF handed to the share sheet. */
    private fun share(pdf: ImageToPDF2Activity): File {
        // item_tv4 is the share action; other activities may be started before the chooser, so the
        // loop skips them.
        pdf.findViewById<View>(R.id.item_tv4).performClick()
        var chooser: Intent? = null
        assertTrue(Screens.waitFor {
            // Drains queued started activities until one has ACTION_CHOOSER; when the queue is
            // empty, break ends the loop and the condition is false.
            while (chooser == null) {
                val next = shadowOf(pdf).nextStartedActivity ?: break
                if (next.action == Intent.ACTION_CHOOSER) chooser = next
            }
            chooser != null
        })
        // The chooser's EXTRA_INTENT holds the send intent, whose EXTRA_STREAM is the PDF's URI.
        // Only its last segment is kept and joined to DocumentManage.fileSavePath, so a URI ending
        // in a.pdf maps to fileSavePath/a.pdf.
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return File(DocumentManage.fileSavePath, uri.lastPathSegment!!)
    }

    @Test
    fun twoAlbumImagesBecomeATwoPagePdfUnderScannerFile() {
        val file = share(openPdfScreen())
        assertEquals("scanner_file", file.parentFile!!.name)
        PDDocument.load(file).use { assertEquals(2, it.numberOfPages) }
    }

    /**
     * MConstant.isVipUser is static; resetting it after each test keeps the next test non-VIP.
     */
    @After
    fun notVip() { MConstant.isVipUser = false }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Pixels of page [index] of [file] for which [test] holds. */
    private fun countPixels(file: File, index: Int = 0, test: (Int, Int, Int) -> Boolean): Int {
        // PDFBox for Android needs its resources loaded before it renders.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
        // Scale 1 renders one pixel per PDF point, and the document is closed once the bitmap
        // exists.
        val bmp = PDDocument.load(file).use { PDFRenderer(it).renderImage(index, 1f) }
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        return px.count { test(Color.red(it), Color.green(it), Color.blue(it)) }
    }

    @Test
    fun passwordCopyOpensWithItsPasswordOnlyAndBadEntriesAreRefused() {
        val pdf = openPdfScreen()
        // item_tv3 opens the password dialog; enter fills both fields and taps fw_pw_tv.
        pdf.findViewById<View>(R.id.item_tv3).performClick()
        val pw = dialog()
        fun enter(a: String, b: String) {
            pw.findViewById<EditText>(R.id.pdf_password_et).setText(a)
            pw.findViewById<EditText>(R.id.qr_pdf_password_et).setText(b)
            pw.findViewById<View>(R.id.fw_pw_tv).performClick()
        }
        enter("ab", "ab") // too short
        assertTrue(pw.isShowing)
        enter("abc123", "abc124") // the two entries differ
        assertTrue(pw.isShowing)
        enter("abc123", "abc123")
        // Only matching entries of acceptable length close the dialog.
        assertFalse(pw.isShowing)

        val file = share(pdf)
        assertTrue(file.name.startsWith("加密"))
        PDDocument.load(file, "abc123").use { assertEquals(2, it.numberOfPages) }
        // Loading without a password must throw InvalidPasswordException; close comes before fail,
        // so fail is reached only if the file opened.
        try {
            PDDocument.load(file).close(); fail("opened without its password")
        } catch (expected: InvalidPasswordException) {
        }
    }

    @Test
    fun watermarkIsVipOnlyAndItsTextIsDrawnOnThePages() {
        val pdf = openPdfScreen()
        pdf.findViewById<View>(R.id.item_tv2).performClick()
        assertTrue(dialog() is BuyVipDialog) // a non-VIP user is stopped at the gate
        dialog().dismiss()

        // Raised here and lowered again by notVip.
        MConstant.isVipUser = true
        pdf.findViewById<View>(R.id.item_tv2).performClick()
        val mark = dialog()
        assertTrue(mark is NoEmbezzleDialog)
        mark.findViewById<EditText>(R.id.emb_et).setText("机密文件")
        mark.findViewById<View>(R.id.emb_c4_v).performClick() // black, drawn at 40 % over the white page
        Screens.idle()
        // Black at 40 % over white gives about 153 in each channel, inside 60..215 with equal
        // channels. The white page (255) and the red and blue bars, whose channels differ widely,
        // fail the test.
        val grey = { r: Int, g: Int, b: Int -> r in 60..215 && Math.abs(r - g) < 25 && Math.abs(g - b) < 25 }
        val file = share(pdf)
        // Both pages must carry the mark, not only the one on screen.
        assertTrue(countPixels(file, 0, grey) > 200)
        assertTrue(countPixels(file, 1, grey) > 200)
    }

    @Test
    fun albumSignatureLandsOnTheVisiblePage() {
        val pdf = openPdfScreen()
        // A signature photographed on white paper: thick dark strokes.
        val sign = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).also {
            val c = Canvas(it)
            c.drawColor(Color.WHITE)
            val ink = Paint().apply { color = Color.BLACK; strokeWidth = 14f }
            c.drawLine(40f, 150f, 180f, 40f, ink); c.drawLine(180f, 40f, 360f, 160f, ink)
        }
        val signFile = File(RuntimeEnvironment.getApplication().cacheDir, "sign.jpg").apply {
            outputStream().use { sign.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
        pdf.findViewById<View>(R.id.item_tv1).performClick()
        dialog().findViewById<View>(R.id.pdf_text_share).performClick() // 相册导入签名
        // The album pick is started for a result; answering it with the JPEG's file URI makes the
        // screen start cropping.
        val pick = shadowOf(pdf).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(pdf).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(signFile)))

        val cutIntent = shadowOf(pdf).nextStartedActivityForResult.intent
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, cutIntent).setup().get()
        Screens.idle(500)
        cut.findViewById<View>(R.id.image_next_l).performClick()
        assertTrue(Screens.waitFor { cut.isFinishing })
        // Hands the crop screen's result code and intent to the PDF screen, as Android would on
        // finish.
        shadowOf(pdf).receiveResult(cutIntent, shadowOf(cut).resultCode, shadowOf(cut).resultIntent)
        assertTrue(Screens.waitFor { pdf.findViewById<View>(R.id.touch_view).visibility == View.VISIBLE })

        // Each channel must be under 70. The white page and the pure red and blue bars each have a
        // channel at 255, so only signature ink counts.
        val dark = { r: Int, g: Int, b: Int -> r < 70 && g < 70 && b < 70 }
        val file = share(pdf)
        assertTrue(countPixels(file, 0, dark) > 100)
        // No dark pixel on the second page: the signature went only onto the page shown.
        assertEquals(0, countPixels(file, 1, dark))
    }
}
