/*
 * Exercises the PDF chooser and four PDF tools under Robolectric. pdf builds real documents with
 * PDFBox, and Media serves their paths as MediaStore's provider. chooser clicks home, the PDF tool
 * screen and a tool button, then waits until ChoiceConversionPdfActivity lists the files; pick
 * taps one row and returns the intent the tool starts. Media.files is a companion list shared by
 * all queries, so chooser must clear and refill it before registering the provider. The tests
 * check extracted page images, a stacked long image, a slimmed copy, which files the chooser hides
 * or refuses, and that only VIP users get the watermark dialog.
 */
package com.cx.tool.activity

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cx.conversion.activity.FileScannerActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.valrobex.base.BaseApplication
import com.valrobex.base.bean.FileBean
import com.valrobex.base.manage.DocumentManage
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import com.cx.conversion.activity.ImageToPDF2Activity
import com.cx.conversion.dialog.NoEmbezzleDialog
import com.valrobex.base.constant.MConstant
import java.io.File

/** PDF tools: Home → PDFToolActivity → ChoiceConversionPdfActivity (PDFs from MediaStore) → each tool's result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfToolsTest {

    /** MediaStore's files table: the PDFs the test made, filtered by the "_data LIKE '%.pdf'" the chooser asks for. */
    class Media : ContentProvider() {
        /**
         * Returning true reports the provider as loaded.
         */
        override fun onCreate() = true
        /**
         * Builds a cursor with the _ID and _data columns from files. The projection, selection
         * arguments and sort order are ignored.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val c = MatrixCursor(arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA))
            // The suffix is cut out of the selection, so "_data LIKE '%.pdf'" gives ".pdf". A null
            // selection gives "", which every path ends with, so all files are returned.
            val suffix = s?.substringAfter("LIKE '%")?.substringBefore("'") ?: ""
            // IDs are list positions plus one, so the first file has _ID 1.
            files.forEachIndexed { i, f -> if (f.path.endsWith(suffix)) c.addRow(arrayOf<Any>(i + 1L, f.path)) }
            return c
        }
        /**
         * Only query is implemented; the other operations return null or zero.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        /**
         * Lives in the companion so that the provider instance Robolectric creates and the test
         * see the same list.
         */
        companion object { val files = mutableListOf<File>() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** A PDF of A5-sized pages, each filled with one colour. */
    private fun pdf(name: String, vararg colors: Int, protect: Boolean = false): File {
        // PDFBox on Android must have its resource loader initialised with a context before it
        // writes documents.
        PDFBoxResourceLoader.init(app)
        // The path is derived from name alone, so callers need distinct names to avoid overwriting
        // an earlier file.
        val file = File(app.getExternalFilesDir(null), "$name.pdf")
        PDDocument().use { doc ->
            for (color in colors) {
                // A5 in PDF points is about 419.5 × 595.3. Rendered at 72 dpi, that is the
                // 419-pixel width and 595-pixel page height the tests expect.
                val page = PDPage(PDRectangle.A5)
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    // Takes 0–255 components split from the packed Android colour int.
                    it.setNonStrokingColor(Color.red(color), Color.green(color), Color.blue(color))
                    // The rectangle covers the whole media box, so the page has no unfilled
                    // margin.
                    it.addRect(0f, 0f, page.mediaBox.width, page.mediaBox.height)
                    it.fill()
                }
            }
            // With protect, the file is encrypted under a user password and cannot be opened
            // without it.
            if (protect) doc.protect(StandardProtectionPolicy("owner", "user", AccessPermission()))
            doc.save(file)
        }
        return file
    }

    /** Home's PDF工具 → the tool's button → the chooser, listing [files]; returns the chooser once listed. */
    private fun chooser(toolButton: Int, vararg files: File): ChoiceConversionPdfActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The user granted the Android/data folder once before (the Android 11 folder grant).
        app.contentResolver.takePersistableUriPermission(FileBean.androidDataTreeUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Resets the shared list so that files from an earlier test are not listed.
        Media.files.clear(); Media.files += files
        // Registers Media under MediaStore's authority, so the chooser's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the home screen's pending work before the click.
        Screens.idle()
        main.findViewById<View>(R.id.pdf_tool_tv).performClick()
        // Each screen is built from the intent that the previous screen started.
        val tools = Robolectric.buildActivity(PDFToolActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        tools.findViewById<View>(toolButton).performClick()
        val choice = Robolectric.buildActivity(ChoiceConversionPdfActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get()
        // The list loads in the background, so this waits for the loading dialog to close and at
        // least one row to appear.
        assertTrue(Screens.waitFor { !choice.loadingDialog.isShowing && listed(choice).adapter!!.itemCount > 0 })
        return choice
    }

    private fun listed(choice: ChoiceConversionPdfActivity) = choice.findViewById<RecyclerView>(R.id.conversion_pdf_rv)

    /** Taps row [row] and returns the intent of the screen the tool opens. */
    private fun pick(choice: ChoiceConversionPdfActivity, row: Int = 0): Intent {
        // Only works for a row the RecyclerView has already laid out, and fails with a null error
        // otherwise.
        listed(choice).findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_pdf_frame).performClick()
        var next: Intent? = null
        // Polls until the chooser starts a screen, and keeps that intent because reading it
        // removes it.
        assertTrue(Screens.waitFor { next = shadowOf(choice).nextStartedActivity; next != null })
        return next!!
    }

    @Test
    fun extractImagesBringsEveryPageBackAsAnImageInTheScanner() {
        val choice = chooser(R.id.pdf_img_tv, pdf("three", Color.RED, Color.GREEN, Color.BLUE))
        val scanner = Robolectric.buildActivity(FileScannerActivity::class.java, pick(choice)).setup().get()
        val grid = scanner.findViewById<RecyclerView>(R.id.image_recycler)
        assertTrue(Screens.waitFor { grid.adapter?.itemCount == 4 }) // the add tile and three pages
        // Page paths are read from the list in BaseApplication, which must hold them in page
        // order.
        val pages = BaseApplication.getMoreImagePathList()
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), pages.map {
            assertTrue(it.startsWith(DocumentManage.imageSavePath))
            val bmp = BitmapFactory.decodeFile(it)
            assertEquals(419, bmp.width) // A5 (419.5 × 595.3 pt) at 72 dpi
            val c = bmp.getPixel(bmp.width / 2, bmp.height / 2)
            // Each centre-pixel channel is snapped to 0 or 255 at 128, so rendering or JPEG drift
            // such as (250, 3, 6) still maps to Color.RED.
            Color.rgb(if (Color.red(c) > 128) 255 else 0, if (Color.green(c) > 128) 255 else 0, if (Color.blue(c) > 128) 255 else 0)
        })
    }

    @Test
    fun longImageStacksAllPagesTopToBottom() {
        val choice = chooser(R.id.pdf_long_img_tv, pdf("two", Color.RED, Color.BLUE))
        val long = Robolectric.buildActivity(PDFLongImageActivity::class.java, pick(choice)).setup().get()
        // The long image is taken from the ImageView's bitmap, not from a file.
        val bmp = (long.findViewById<ImageView>(R.id.show_long_img).drawable as BitmapDrawable).bitmap
        assertEquals(419, bmp.width)
        // Two 595-pixel pages give a height of 1190.
        assertEquals(2 * 595, bmp.height)
        // y = 300 falls in the first page (rows 0–594) and must be red; y = 900 falls in the
        // second page (595–1189) and must be blue.
        assertTrue(Color.red(bmp.getPixel(210, 300)) > 200 && Color.blue(bmp.getPixel(210, 300)) < 50)
        assertTrue(Color.blue(bmp.getPixel(210, 900)) > 200 && Color.red(bmp.getPixel(210, 900)) < 50)
    }

    @Test
    fun slimmingWritesTheSlimmedPdfUnderScannerFile() {
        val source = pdf("big", Color.RED, Color.BLUE)
        val choice = chooser(R.id.pdf_reduce_tv, source)
        val done = pick(choice)
        // Slimming is done before the result screen opens, and the intent already carries the
        // output path in FilePathKey.
        assertEquals(FileReduceBodyActivity::class.java.name, done.component!!.className)
        val slimmed = File(done.getStringExtra("FilePathKey")!!)
        // The output keeps the source name, big.pdf, and is placed in fileSavePath.
        assertEquals(File(DocumentManage.fileSavePath, "big.pdf"), slimmed)
        PDDocument.load(slimmed).use { assertEquals(2, it.numberOfPages) }
        val screen = Robolectric.buildActivity(FileReduceBodyActivity::class.java, done).setup().get()
        // The result screen, once built from the same intent, must show the completion text.
        assertTrue(Screens.texts(screen.window.decorView).any { "瘦身完成" in it })
    }

    @Test
    fun oversizedPdfsAreNotListedAndAnEncryptedOneOpensNoTool() {
        // Appending 21 × 1024 × 1024 = 22,020,096 zero bytes after the PDF enlarges the file, and
        // the next assertions expect the chooser to leave it out.
        val big = pdf("huge", Color.RED).apply { appendBytes(ByteArray(21 * 1024 * 1024)) }
        val locked = pdf("locked", Color.RED, protect = true)
        val choice = chooser(R.id.pdf_img_tv, big, locked)
        // Only the encrypted file is listed.
        assertEquals(1, listed(choice).adapter!!.itemCount)
        listed(choice).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_pdf_frame).performClick()
        // Tapping the encrypted PDF must give this toast and start no screen.
        assertTrue(Screens.waitFor { ShadowToast.getTextOfLatestToast() == "文件已删除或是加密文件" })
        assertNull(shadowOf(choice).nextStartedActivity)
    }

    @Test
    fun watermarkToolOpensTheWatermarkDialogForVipUsersOnly() {
        // Runs the same flow as a non-VIP user and then as a VIP user. The names markfalse and
        // marktrue keep the two files apart.
        for (vip in listOf(false, true)) {
            MConstant.isVipUser = vip
            val next = pick(chooser(R.id.pdf_sy_tv, pdf("mark$vip", Color.YELLOW)))
            assertEquals(ImageToPDF2Activity::class.java.name, next.component!!.className)
            val pages = Robolectric.buildActivity(ImageToPDF2Activity::class.java, next).setup().get()
            assertTrue(Screens.waitFor { pages.findViewById<RecyclerView>(R.id.pdf_yl_rv).adapter?.itemCount == 1 })
            // The latest dialog must be NoEmbezzleDialog only in the VIP pass.
            assertEquals(vip, ShadowDialog.getLatestDialog() is NoEmbezzleDialog)
        }
        // Restores the global flag for later tests.
        MConstant.isVipUser = false
    }
}
