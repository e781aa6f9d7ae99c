/*
 * Checks table recognition end to end: a ruled, tab-separated page is taken from the album through
 * the Home entry, cropped, recognised into an .xls whose cells are compared, then previewed and
 * shared. Other tests cover a blank page, which shows 网络错误 and saves no row. They also cover
 * reopening a saved record whose .xls is missing, which is recognised again and has its path
 * rewritten, and a record whose picture is deleted, which shows 原文件不存在 and closes the screen.
 * Saved records are read through DataDao, and their filePath joins the picture path and the .xls
 * path with /#/.
 */
package com.cx.discern.activity

import android.content.Intent
import android.view.View
import com.cx.discern.R
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.manage.DocumentManage
import com.valrobex.scanner.Screens
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TableDiscernTest {
    @Before
    fun start() {
        StandInServers.start()
        Discern.reset()
    }

    @After
    fun end() = Discern.close()

    @Test
    fun recognisesRuledTableFromHomeIntoExcelCells() {
        // ruled = true draws grid lines around every cell, and the tabs split each line into two
        // columns.
        val image = Discern.page("table.png", "Name\tScore", "Alice\t91", "Bruno\t78", ruled = true)
        val cameraIntent = Discern.tap(Discern.home(), com.valrobex.scanner.R.id.table_sb)!!
        assertEquals("表格识别", cameraIntent.getStringExtra("UseCamera"))
        val tableIntent = Discern.cut(Discern.album(cameraIntent, image))
        assertEquals(TableDiscernActivity::class.java.name, tableIntent.component!!.className)

        val table = Discern.open(TableDiscernActivity::class.java, tableIntent)
        // The longer wait ends once a result row has been stored; the idle that follows lets the
        // screen finish its remaining work before the row is read.
        assertTrue(Screens.waitFor(60) { DataDao().queryAll().isNotEmpty() })
        Screens.idle()
        val row = DataDao().queryAll().single()
        assertEquals("表格识别", row.useType)
        // Destructuring takes the first two /#/-separated parts: the picture first, then the
        // workbook.
        val (picture, xls) = row.filePath.split("/#/")
        assertTrue(File(picture).isFile)
        assertEquals(DocumentManage.fileSavePath, File(xls).parent)
        assertTrue(File(xls).name, File(xls).name.matches(Regex("表格识别.*\\.xls")))
        // Each row of the first sheet becomes a list of its cell strings, so the grid can be
        // compared as nested lists.
        val cells = HSSFWorkbook(File(xls).inputStream()).use { book ->
            book.getSheetAt(0).map { row -> row.map { it.stringCellValue } }
        }
        assertEquals(listOf(listOf("Name", "Score"), listOf("Alice", "91"), listOf("Bruno", "78")), cells)

        // previewed, and shared as Excel
        assertEquals(View.GONE, table.findViewById<View>(R.id.table_preview_error_tv).visibility)
        assertTrue(File(xls).name in Screens.texts(table.findViewById(R.id.table_content)))
        Screens.show("table-discern", table)
        table.findViewById<View>(R.id.table_out_tv).performClick()
        // The shared stream must be exactly as long as the saved file, which shows the whole
        // workbook is handed on.
        assertEquals(File(xls).length().toInt(), Discern.shared(table, "application/vnd.ms-excel").size)
    }

    @Test
    fun imageWithoutTextSavesNothing() {
        // fromCut skips the Home and camera steps by setting the image path directly.
        Discern.open(TableDiscernActivity::class.java,
            Discern.fromCut(TableDiscernActivity::class.java, "表格识别", Discern.page("empty.png")))
        assertTrue(Screens.waitFor(60) { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
        Screens.idle(500)
        assertTrue(DataDao().queryAll().isEmpty())
    }

    @Test
    fun reopenedTableIsRecognisedAgainWhenItsExcelIsGone() {
        val image = Discern.page("saved.png", "Month Total", "March 120")
        // The row's filePath joins the real picture and a gone.xls that does not exist under
        // fileSavePath, with a trailing /#/.
        val row = DiscernFileBean(null, "表格识别1", null, "表格识别", image.path + "/#/" + DocumentManage.fileSavePath + "/gone.xls/#/",
            null, "danZ_WD", "2026-01-01")
        DataDao().add(row)
        // as DocumentFragment opens a saved table
        fun reopen(filePath: String) = Discern.open(TableDiscernActivity::class.java, Intent().putExtra("localLoad", "KEY")
            .putExtra("id", row.id).putExtra("fileName", row.fileName).putExtra("filePath", filePath))
        reopen(row.filePath)
        // Waits until the stored path no longer names gone.xls, that is, until the picture has
        // been recognised again and the row updated.
        assertTrue(Screens.waitFor(60) { !DataDao().queryById(row.id)!!.filePath.contains("gone.xls") })
        val xls = File(DataDao().queryAll().single().filePath.split("/#/")[1])
        assertTrue(xls.isFile)
        // These lines contain no tabs, so each one is expected in the first cell of its own row.
        val cells = HSSFWorkbook(xls.inputStream()).use { book -> book.getSheetAt(0).map { it.getCell(0).stringCellValue } }
        assertEquals(listOf("Month Total", "March 120"), cells)

        // the picture itself gone: nothing to show
        image.delete()
        // The path is read again from the database because the first reopen rewrote it.
        val gone = reopen(DataDao().queryAll().single().filePath)
        assertEquals("原文件不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(gone.isFinishing)
    }
}
