/*
 * Checks the Documents tab of MainActivity against rows in the DataDao store and against files
 * under DocumentManage's image and file folders. Rows come from two sources: scanAndSave drives
 * FileScannerActivity's own save, and row writes a DiscernFileBean directly with every page path
 * followed by "/#/". Helpers open the tab, read row names by scrolling each one into view, and
 * open DocumentEditActivity with chosen rows ticked so that its move, delete, merge and export
 * actions can be driven. Robolectric only records the screens that get started, so each one is
 * built by hand from its intent, and a move result is handed back explicitly. After another screen
 * changes the store, back() pauses and resumes the tab before the list is read again.
 */
package com.valrobex.scanner.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cx.conversion.activity.FileScannerActivity
import com.cx.conversion.activity.PapersScannerActivity
import com.cx.discern.activity.TableDiscernActivity
import com.cx.discern.activity.WordDiscernActivity
import com.cx.tool.activity.EnhanceResultActivity
import com.cx.tool.activity.ImageBeWordActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import com.valrobex.scanner.activity.DocumentEditActivity
import com.valrobex.scanner.activity.DocumentMoveActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The Documents tab over what the scanner's save wrote, and rows in the shapes the other screens' saves write. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentsTest {
    /**
     * A getter, so each access returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao = DataDao()
    /**
     * Counts the images made in this test so their names differ: img0.jpg, img1.jpg and so on.
     */
    private var n = 0

    /**
     * Writes a 200×280 JPEG of one solid colour at quality 95 into [dir], creating the folder if
     * needed, and returns its path.
     */
    private fun image(color: Int, dir: File = app.cacheDir): String {
        val bmp = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(color) }
        return File(dir.apply { mkdirs() }, "img${n++}.jpg").apply {
            outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.path
    }

    /** Scans a page in FileScannerActivity and saves it (its own save path); returns the stored row. */
    private fun scanAndSave(color: Int): DiscernFileBean {
        // Both values are set before the activity is built, so they are in place when its setup
        // runs.
        CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
        BaseApplication.setImagePath(image(color))
        // The row count beforehand lets the save be checked as adding exactly one row.
        val before = dao.queryAll().size
        val controller = Robolectric.buildActivity(FileScannerActivity::class.java, Intent()).setup()
        val scanner = controller.get()
        // A name in file_name is taken to mean the page has been processed and can be saved.
        assertTrue(Screens.waitFor { scanner.findViewById<TextView>(R.id.file_name).text.isNotEmpty() })
        scanner.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(Screens.waitFor { scanner.isFinishing })
        controller.pause().stop().destroy() // as the system does with a finished screen
        // Returns the last row of queryAll, which relies on the new row coming last.
        return dao.queryAll().also { assertEquals(before + 1, it.size) }.last()
    }

    /** A row as [useType]'s own save writes it: its files joined and ended by "/#/". */
    private fun row(useType: String, discernType: String, vararg files: String) = DiscernFileBean().apply {
        fileName = useType + TimeUtils.getSaveName2()
        // Each path is followed by the marker: "p/x.jpg" and "p/a.doc" give
        // "p/x.jpg/#/p/a.doc/#/".
        filePath = files.joinToString("") { "$it/#/" }
        this.useType = useType
        this.discernType = discernType
        createTime = TimeUtils.getSaveTime()
        lineHe = "1"
        discernData = "识别的文字"
        // The same bean is returned, and tests later compare its id with the id that screens
        // receive.
        dao.add(this)
    }

    /** Files of earlier tests are cleared. */
    @Before
    fun clearSavedFiles() {
        // Runs before each test and leaves both folders existing and empty; rows in the store are
        // not touched here.
        for (dir in listOf(File(DocumentManage.imageSavePath), File(DocumentManage.fileSavePath))) {
            dir.deleteRecursively(); dir.mkdirs()
        }
    }

    /**
     * Kept so that back() can pause and resume the same MainActivity instance.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    private fun documentsTab(): MainActivity {
        // Storage permissions are granted before setup, so the tab starts with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        // app_wd_page selects pager index 1, the Documents tab.
        main.findViewById<View>(R.id.app_wd_page).performClick()
        Screens.idle(1000) // the pager settles on the tab
        return main
    }

    private fun shown(main: MainActivity) = names(main.findViewById(R.id.file_list_recycler_view))

    /** The file names on [list]'s rows, in order. */
    private fun names(list: RecyclerView): List<String> {
        Screens.idle()
        // Each position is scrolled to and the looper run so that its holder is bound; otherwise
        // findViewHolderForAdapterPosition gives null. Names come out in adapter order.
        return (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it); Screens.idle()
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_pdf_name).text.toString()
        }
    }

    private fun tapRow(main: MainActivity, name: String) {
        val list = main.findViewById<RecyclerView>(R.id.file_list_recycler_view)
        // The name must be on the list: the index comes from the names read just before.
        val i = shown(main).indexOf(name)
        list.scrollToPosition(i); Screens.idle()
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** Back on the tab after another screen changed the store. */
    private fun back(main: MainActivity) {
        // Running pause and then resume again means the list is read after the tab's resume
        // handling has run on the changed store.
        mainController.pause().resume(); Screens.idle()
    }

    /** The tab's 编辑 → DocumentEditActivity with [names] ticked. */
    private fun edit(main: MainActivity, vararg names: String): DocumentEditActivity {
        // 编辑 starts DocumentEditActivity; its intent is taken from the shadow and the screen is
        // built from it.
        main.findViewById<View>(R.id.document_edit).performClick()
        val editIntent = shadowOf(main).nextStartedActivity
        val edit = Robolectric.buildActivity(DocumentEditActivity::class.java, editIntent).setup().get()
        val rv = edit.findViewById<RecyclerView>(R.id.document_edit_rv)
        Screens.idle()
        for (i in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(i); Screens.idle()
            val item = rv.findViewHolderForAdapterPosition(i)!!.itemView
            // Only rows whose name is in [names] have choice_state_img tapped; every other row is
            // left as it was.
            if (item.findViewById<TextView>(R.id.item_pdf_name).text in names) item.findViewById<View>(R.id.choice_state_img).performClick()
        }
        return edit
    }

    private fun newFolder(main: MainActivity, name: String) {
        main.findViewById<View>(R.id.create_dir_btn).performClick()
        // The dialog opened by create_dir_btn is taken to be the latest one shown.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.file_edit_et).setText(name)
        dialog.findViewById<View>(R.id.file_edit_confirm).performClick()
        Screens.idle()
    }

    /** The edit screen's 移动 into the first folder that DocumentMoveActivity lists. */
    private fun moveToFirstFolder(edit: DocumentEditActivity) {
        edit.findViewById<View>(R.id.edit_move_tv).performClick()
        // The edit screen starts the move screen for a result, so the intent comes from the
        // for-result queue.
        val moveIntent = shadowOf(edit).nextStartedActivityForResult.intent
        val move = Robolectric.buildActivity(DocumentMoveActivity::class.java, moveIntent).setup().get()
        val dirs = move.findViewById<RecyclerView>(R.id.move_dir_rv)
        Screens.idle()
        dirs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric does not deliver the result by itself, so the move screen's result code and
        // intent are passed back to the edit screen here.
        shadowOf(edit).receiveResult(moveIntent, shadowOf(move).resultCode, shadowOf(move).resultIntent)
    }

    private fun deletePicked(edit: DocumentEditActivity) {
        edit.findViewById<View>(R.id.edit_delete_tv).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
    }

    /**
     * Re-reads the row by id and splits its path on the marker, dropping the empty piece at the
     * end: "a.jpg/#/b.jpg/#/" gives [a.jpg, b.jpg]. The !! throws if the row is gone.
     */
    private fun pages(bean: DiscernFileBean) = dao.queryById(bean.id)!!.filePath.split("/#/").filter { it.isNotEmpty() }

    @Test
    fun listsSavedDocumentsAndOpensEachInItsScreen() {
        val scan = scanAndSave(Color.RED)
        val img = DocumentManage.imageSavePath
        // These pages live under imageSavePath, so the @Before step clears them for the next test;
        // the .doc and .xls paths are never written as files.
        val word = row("图片转Word", CameraTakeState.DanZhangTake.type, image(Color.GREEN, File(img)), "$img/a.doc")
        val table = row("表格识别", CameraTakeState.DanZhangTake.type, image(Color.GRAY, File(img)), "$img/a.xls")
        val text = row("文字识别", CameraTakeState.DanZhangTake.type, image(Color.CYAN, File(img)))
        // This row has two pages, so its path holds two markers.
        val old = row("老照片修复", CameraTakeState.DanZhangTake.type, image(Color.YELLOW, File(img)), image(Color.DKGRAY, File(img)))
        val card = row("证件扫描_身份证", CameraTakeState.DanZhangTake.type, image(Color.MAGENTA, File(img)))
        val main = documentsTab()
        // Compared as sets because the test does not fix the list's order.
        assertEquals(listOf(scan, word, table, text, old, card).map { it.fileName }.toSet(), shown(main).toSet())
        Screens.show("documents", main)

        val screens = mapOf(word to ImageBeWordActivity::class.java, table to TableDiscernActivity::class.java,
            text to WordDiscernActivity::class.java, old to EnhanceResultActivity::class.java,
            card to PapersScannerActivity::class.java, scan to FileScannerActivity::class.java)
        for ((bean, screen) in screens) {
            tapRow(main, bean.fileName)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Each screen gets the row's filePath and id exactly as stored.
            assertEquals(bean.filePath, intent.getStringExtra("filePath"))
            assertEquals(bean.id, intent.getLongExtra("id", -1))
        }
        // Some types also pass a key of their own: EnhanceResultKey, PapersTypeKey, or the
        // recognised text as fileData.
        tapRow(main, old.fileName)
        assertEquals("LOCAL", shadowOf(main).nextStartedActivity.getStringExtra("EnhanceResultKey"))
        tapRow(main, card.fileName)
        assertEquals("证件扫描_身份证", shadowOf(main).nextStartedActivity.getStringExtra("PapersTypeKey"))
        tapRow(main, text.fileName)
        assertEquals("识别的文字", shadowOf(main).nextStartedActivity.getStringExtra("fileData"))

        // The scan opens with its name and page.
        tapRow(main, scan.fileName)
        // The scan is built from its intent to show that a stored row reopens with its own name
        // and page.
        val opened = Robolectric.buildActivity(FileScannerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.waitFor { opened.findViewById<TextView>(R.id.file_name).text.toString() == scan.fileName })
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.one_photo_iv).visibility)
    }

    @Test
    fun renameChangesTheNameShownAndStored() {
        val scan = scanAndSave(Color.RED)
        val oldName = scan.fileName
        val main = documentsTab()
        tapRow(main, scan.fileName)
        val opened = Robolectric.buildActivity(FileScannerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.waitFor { opened.findViewById<TextView>(R.id.file_name).text.toString() == oldName })
        opened.findViewById<View>(R.id.edit_name).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.file_edit_et).setText("发票")
        dialog.findViewById<View>(R.id.file_edit_confirm).performClick()
        // The new name shows at once on the open screen and is stored under the same id.
        assertEquals("发票", opened.findViewById<TextView>(R.id.file_name).text.toString())
        assertEquals("发票", dao.queryById(scan.id)!!.fileName)
        // The tab only lists the new name after it is paused and resumed.
        back(main)
        assertTrue("发票" in shown(main))
        assertFalse(oldName in shown(main))
    }

    @Test
    fun aNewFolderTakesAMovedItem() {
        val scan = scanAndSave(Color.RED)
        val other = scanAndSave(Color.GREEN)
        val main = documentsTab()
        newFolder(main, "合同")
        // A new folder is listed first, before every file.
        assertEquals("合同", shown(main)[0])
        // The sort button turns the files' order round; the folder stays first.
        val files = shown(main).drop(1)
        main.findViewById<View>(R.id.document_change_btn).performClick()
        Screens.idle(1000)
        // After sorting, the folder still leads and the two files swap places: [合同, x, y] becomes
        // [合同, y, x].
        assertEquals(listOf("合同") + files.reversed(), shown(main))

        moveToFirstFolder(edit(main, scan.fileName))
        val folder = File(DocumentManage.imageSavePath, "合同")
        // The stored path changes only once the move is done, so this polls for up to 30 seconds.
        assertTrue(Screens.waitFor { dao.queryById(scan.id)!!.filePath.startsWith(folder.path) })
        val moved = dao.queryById(scan.id)!!.filePath.split("/#/").filter { it.isNotEmpty() }
        assertEquals(1, moved.size)
        // The page file itself is now in the folder, not just the stored path.
        assertTrue(moved.all { File(it).parentFile == folder && File(it).exists() })

        back(main)
        // Moving takes the scan off the top level, which then holds exactly the folder and the
        // other scan.
        assertEquals(listOf("合同", other.fileName), shown(main)) // the scan left the top level
        // Tapping the folder lists what it holds, and nothing else.
        tapRow(main, "合同")
        assertEquals(listOf(scan.fileName), shown(main))
    }

    @Test
    fun mergingTwoMakesOneItemWithBothPages() {
        val a = scanAndSave(Color.RED)
        val b = scanAndSave(Color.GREEN)
        val main = documentsTab()
        val edit = edit(main, a.fileName)
        // With only one row ticked, merging does nothing and the edit screen stays open.
        edit.findViewById<View>(R.id.edit_he_bing_tv).performClick() // one is not enough
        assertFalse(edit.isFinishing)
        // A second edit screen is opened from the tab, this time with both rows ticked.
        val edit2 = edit(main, a.fileName, b.fileName)
        edit2.findViewById<View>(R.id.edit_he_bing_tv).performClick()
        assertTrue(edit2.isFinishing)
        // single() fails unless exactly one row name starts with "文件合并".
        val merged = dao.queryAll().single { it.fileName.startsWith("文件合并") }
        // The merged row holds a's pages followed by b's, in that order.
        assertEquals((a.filePath + b.filePath).split("/#/").filter { it.isNotEmpty() },
            merged.filePath.split("/#/").filter { it.isNotEmpty() })
        back(main)
        assertTrue(merged.fileName in shown(main))
    }

    @Test
    fun deleteRemovesTheRowAndItsFiles() {
        val a = scanAndSave(Color.RED)
        val b = scanAndSave(Color.GREEN)
        // a's page files exist before the delete, so their absence afterwards shows they were
        // removed.
        val files = a.filePath.split("/#/").filter { it.isNotEmpty() }
        assertTrue(files.all { File(it).exists() })
        val main = documentsTab()
        deletePicked(edit(main, a.fileName))
        assertNull(dao.queryById(a.id))
        assertTrue(files.none { File(it).exists() })
        // b has a single page, so dropping the one trailing marker gives its file path.
        assertTrue(File(b.filePath.removeSuffix("/#/")).exists())
        back(main)
        assertEquals(listOf(b.fileName), shown(main))
    }

    @Test
    fun exportWritesAPdfOfTheSelectedPages() {
        val a = scanAndSave(Color.RED)
        val b = scanAndSave(Color.GREEN)
        // This third scan is not ticked, so a PDF of three pages would fail the check.
        scanAndSave(Color.BLUE)
        val main = documentsTab()
        val edit = edit(main, a.fileName, b.fileName)
        edit.findViewById<View>(R.id.edit_export_tv).performClick()
        // One PDF of both rows' pages, named after the first; handed to the share sheet once written.
        val pdf = File(DocumentManage.fileSavePath, "${a.fileName}.pdf")
        // PDFBox's resources must be set up before a document can be loaded.
        PDFBoxResourceLoader.init(app)
        // The file may be missing or still being written while this polls; runCatching turns such
        // failures into null, so the loop goes on until the PDF loads with exactly two pages.
        assertTrue(Screens.waitFor { runCatching { PDDocument.load(pdf).use { it.numberOfPages } }.getOrNull() == 2 })
    }

    @Test
    fun deletingUnderASearchKeepsTheRowsItHid() {
        val a = scanAndSave(Color.RED)
        val b = scanAndSave(Color.GREEN)
        val text = row("文字识别", CameraTakeState.DanZhangTake.type, image(Color.CYAN, File(DocumentManage.imageSavePath)))
        // The shared beginning of the two scans' names is used as the search key; the assertion
        // below checks that the text row's name does not contain it.
        val key = a.fileName.commonPrefixWith(b.fileName)
        assertFalse(text.fileName.contains(key))
        val main = documentsTab()
        val edit = edit(main, a.fileName)
        val search = edit.findViewById<EditText>(R.id.search_file)
        // The search hides the text row before the delete is confirmed.
        search.setText(key)
        deletePicked(edit)
        search.setText("")
        // Clearing the search must show b and the text row again: the delete removed only the
        // ticked row a.
        assertEquals(setOf(b.fileName, text.fileName), names(edit.findViewById(R.id.document_edit_rv)).toSet())
    }

    @Test
    fun aMergedItemKeepsThePagesItSharesWhenTheirItemIsMovedOrDeleted() {
        val a = scanAndSave(Color.RED)
        val b = scanAndSave(Color.GREEN)
        val main = documentsTab()
        edit(main, a.fileName, b.fileName).findViewById<View>(R.id.edit_he_bing_tv).performClick()
        val merged = dao.queryAll().single { it.fileName.startsWith("文件合并") }
        // The item whose pages come second in the merged one goes into a folder, where it is deleted.
        val moved = if (pages(merged)[0] in pages(a)) b else a
        back(main)
        newFolder(main, "合同")
        moveToFirstFolder(edit(main, moved.fileName))
        // Every page of the moved row must have a path inside the folder before the test goes on.
        assertTrue(Screens.waitFor { pages(moved).all { it.contains("合同") } })
        // The merged row now lists the moved paths, so it still refers to those same pages.
        assertTrue(pages(merged).containsAll(pages(moved)))
        back(main)
        tapRow(main, "合同")
        deletePicked(edit(main, moved.fileName))
        assertNull(dao.queryById(moved.id))
        // Deleting the moved row leaves every page the merged row lists on disk.
        assertTrue(pages(merged).all { File(it).exists() })
    }
}
