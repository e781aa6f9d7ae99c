/*
 * Runs the certificate scanning screens under Robolectric with native graphics. It feeds them
 * solid-colour JPEG cards through the album picker in place of a camera, then reads pixels,
 * intents, dialogs, shared preferences and the DataDao records to check each step. Helpers open
 * the camera from the home screen, answer the album's pick request with a given file, and wait for
 * a named screen to be started, since some screens start the next one from background work. Some
 * tests enter the flow part-way by seeding BaseApplication's image list and CameraViewModel's
 * state, as if both sides had already been taken in multi-shot mode.
 */
package com.baidu.ocr.ui.camera

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.conversion.activity.PapersAutoSaveActivity
import com.cx.conversion.activity.PapersScannerActivity
import com.cx.tool.activity.Gallery
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.ImageCutActivity
import com.valrobex.base.activity.SaveSucceedActivity
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.dialog.PaperTestFunctionDialog
import com.valrobex.base.util.TryUseFunctionUtils
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.base.constant.MConstant
import com.valrobex.base.dao.DataDao
import com.valrobex.base.util.SPUtil
import com.valrobex.scanner.MainActivity
import com.valrobex.scanner.R
import com.valrobex.scanner.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Certificate scanning: home → MCameraActivity (type, album sides) → ImageCutActivity → PapersScannerActivity → PapersAutoSaveActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CertificateScanTest {
    /**
     * A getter, so each use fetches the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Grants camera and storage up front, so permission checks in the screens pass without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // albumSpendsFreeUsesAndStopsAtTheVipDialog sets this flag to true, so each test starts
        // again from a non-VIP user.
        MConstant.isVipUser = false
    }

    /** A card photo: one colour with a caption. */
    private fun card(name: String, color: Int): File {
        // A card-proportioned 856×540 bitmap. The file name it is saved under, such as front.jpg,
        // is what later tests look for in the image list and the gallery.
        val bmp = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(color)
        canvas.drawText(name, 60f, 270f, Paint().apply { this.color = Color.WHITE; textSize = 60f })
        return File(app.cacheDir, "$name.jpg").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    private fun openCamera(): MCameraActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen's button only queues an intent; that intent is then used to build the
        // real camera activity.
        main.findViewById<View>(R.id.zheng_jian_sm).performClick()
        val camera = Robolectric.buildActivity(MCameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Pops every start request the camera queued during setup, so the next request pick reads
        // comes from the album button.
        while (shadowOf(camera).nextStartedActivityForResult != null) Unit // only what the camera starts from here on
        return camera
    }

    /** The album button, then the picker answering with [file]; false when no picker was opened. */
    private fun pick(camera: Activity, file: File): Boolean {
        camera.findViewById<View>(R.id.album_button).performClick()
        // A null here means the album click opened no picker, either because the type is not
        // confirmed yet or because the free uses have run out.
        val request = shadowOf(camera).nextStartedActivityForResult ?: return false
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // Answers the picker as a gallery would, with RESULT_OK and the file's Uri as data.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return true
    }

    /** The last screen started, once it is [screen] (background work may start it later). */
    private fun started(screen: Class<out Activity>): Intent {
        // Peeking does not consume the intent, so it stays queued until the expected screen is on
        // top, and only then is it taken with nextStartedActivity.
        assertTrue(screen.name, Screens.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == screen.name })
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Wide thresholds, so that JPEG artefacts and scaling still count as the card colour.
     */
    private fun isRed(c: Int) = Color.red(c) > 180 && Color.green(c) < 80 && Color.blue(c) < 80
    private fun isBlue(c: Int) = Color.blue(c) > 180 && Color.red(c) < 80 && Color.green(c) < 80

    /**
     * Full flow for both sides of an ID card: pick the type, pick two photos, crop, check the page
     * layout, add a watermark, save, and check the stored record.
     */
    @Test
    fun idCardBothSidesMakesOnePageWithWatermarkAndSavesIt() {
        SPUtil.getInstance().putBoolean("证件扫描", true) // the demo was seen before
        val camera = openCamera()
        // Adapter position 1 is the two-sided ID card type, and clicking it selects that type.
        camera.findViewById<RecyclerView>(R.id.zheng_jian_choice_rv).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.item_papers_frame).performClick() // 身份证, both sides
        camera.findViewById<View>(R.id.start_mark_papers).performClick()
        assertTrue(pick(camera, card("front", Color.RED)))
        assertTrue(pick(camera, card("back", Color.BLUE)))
        val cutIntent = started(ImageCutActivity::class.java)
        assertEquals("IDCord", cutIntent.getStringExtra("PapersTypeKey"))

        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, cutIntent).setup().get()
        // Both picked photos must be loaded into the cut screen before next is pressed.
        assertTrue(Screens.waitFor { cut.cropImageList.size == 2 })
        cut.findViewById<View>(R.id.image_next_l).performClick()
        val scanner = Robolectric.buildActivity(PapersScannerActivity::class.java, started(PapersScannerActivity::class.java)).setup().get()
        assertTrue(Screens.waitFor { scanner.findViewById<RecyclerView>(R.id.papers_style_rv).adapter != null })
        Screens.idle(100)
        // The page on screen holds the front above the back.
        val page = scanner.findViewById<View>(R.id.papers_show_view)
        val shown = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { page.draw(Canvas(it)) }
        Screens.show("papers-scanner", scanner)
        // One pixel per row down the page's middle column. Red must begin higher than blue, for
        // example red from row 40 and blue from row 300, which shows the front above the back.
        val column = (0 until shown.height).map { shown.getPixel(shown.width / 2, it) }
        val firstRed = column.indexOfFirst(::isRed)
        val firstBlue = column.indexOfFirst(::isBlue)
        assertTrue("red $firstRed blue $firstBlue", firstRed >= 0 && firstBlue > firstRed)

        scanner.findViewById<View>(R.id.paper_watermark_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.emb_et).setText("仅供办理业务")
        // The watermark is applied by this control in the dialog, and the scanner button's label
        // switching to "remove watermark" shows that it took effect.
        dialog.findViewById<View>(R.id.emb_c4_v).performClick()
        assertEquals("移除水印", scanner.findViewById<TextView>(R.id.paper_watermark_btn).text.toString())

        scanner.findViewById<View>(R.id.papers_share_btn).performClick()
        val saveIntent = started(PapersAutoSaveActivity::class.java)
        val saved = File(saveIntent.getStringExtra("FilePathKey")!!)
        assertEquals("papers_photo", saved.parentFile!!.name)
        assertTrue(saved.name.endsWith(".jpg"))
        val photo = BitmapFactory.decodeFile(saved.path)
        // The saved photo keeps the same order: red at a quarter of the height and blue at three
        // quarters.
        assertTrue(isRed(photo.getPixel(photo.width / 2, photo.height / 4)))
        assertTrue(isBlue(photo.getPixel(photo.width / 2, photo.height * 3 / 4)))
        // The white margin carries the grey watermark text.
        val margin = (0 until 600 step 3).flatMap { x -> (0 until 600 step 3).map { y -> photo.getPixel(x, y) } }
        assertTrue(margin.count { Color.red(it) < 235 } > 100)

        val save = Robolectric.buildActivity(PapersAutoSaveActivity::class.java, saveIntent).setup().get()
        // Opening the save screen stores a record whose useType joins the feature name and the
        // type key.
        assertTrue(Screens.waitFor { DataDao().queryAll().any { it.useType == "证件扫描_IDCord" } })
        Screens.show("papers-save", save)
    }

    /**
     * Without the demo-seen preference the camera offers a demo. The demo runs through its own
     * sample cards, and its finish button closes the scanner without saving or starting anything.
     */
    @Test
    fun firstUseRunsTheDemoWithoutSpendingAFreeUse() {
        val camera = openCamera()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PaperTestFunctionDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.test_function).performClick()
        val demo = camera.findViewById<View>(R.id.take_test_picture_container)
        assertEquals(View.VISIBLE, demo.visibility)
        demo.findViewById<View>(R.id.take_test_card_button).performClick()
        // The step counter moves to 2/2 after the first sample card, and the second tap then
        // starts the cut screen.
        assertTrue(Screens.waitFor { demo.findViewById<TextView>(R.id.id_card_step_iv).text.toString() == "2/2" })
        demo.findViewById<View>(R.id.take_test_card_button).performClick()
        val cutIntent = started(ImageCutActivity::class.java)
        // This flag marks the demo run for the screens that follow.
        assertTrue(cutIntent.getBooleanExtra("firstTestFunctionKey", false))
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, cutIntent).setup().get()
        assertTrue(Screens.waitFor { cut.cropImageList.size == 2 })
        cut.findViewById<View>(R.id.image_next_l).performClick()
        val scanner = Robolectric.buildActivity(PapersScannerActivity::class.java, started(PapersScannerActivity::class.java)).setup().get()
        val finish = scanner.findViewById<TextView>(R.id.papers_share_btn)
        // In demo mode the share button reads "finish the trial" in place of its usual action.
        assertEquals("完成体验", finish.text.toString())
        finish.performClick()
        assertTrue(scanner.isFinishing)
        Screens.idle(500)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // No document is recorded for a demo.
        assertTrue(DataDao().queryAll().isEmpty())
        TryUseFunctionUtils.getTInstant()
        assertEquals(4, SPUtil.getInstance().getInt("useLimitKey"))
        // The demo is offered once only.
        openCamera()
        // The count covers every dialog shown in this test, so the second open of the camera must
        // not show the demo again.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is PaperTestFunctionDialog })
    }

    /**
     * With one free use left, the first album pick spends it and the second is refused with a VIP
     * dialog. A VIP user then gets past the limit.
     */
    @Test
    fun albumSpendsFreeUsesAndStopsAtTheVipDialog() {
        SPUtil.getInstance().putBoolean("证件扫描", true)
        TryUseFunctionUtils.getTInstant()
        SPUtil.getInstance().putInt("useLimitKey", 1)
        val camera = openCamera()
        // Before the type is confirmed the album stays shut.
        assertFalse(pick(camera, card("front", Color.RED)))
        camera.findViewById<View>(R.id.start_mark_papers).performClick() // the default 身份证 (both sides)
        assertTrue(pick(camera, card("front", Color.RED)))
        // The pick lowered the remaining free uses from 1 to 0.
        assertEquals(0, SPUtil.getInstance().getInt("useLimitKey"))
        assertFalse(pick(camera, card("back", Color.BLUE)))
        // The refusal leaves the camera open behind the VIP dialog, so the user can still
        // continue.
        assertTrue(ShadowDialog.getLatestDialog() is BuyVipDialog)
        assertFalse(camera.isFinishing)
        // A VIP user goes on to the second side.
        MConstant.isVipUser = true
        assertTrue(pick(camera, card("back", Color.BLUE)))
        // Both sides end up in the shared image list in pick order, front first.
        assertEquals(listOf("front.jpg", "back.jpg"), BaseApplication.getMoreImagePathList().map { File(it).name })
        assertEquals("IDCord", started(ImageCutActivity::class.java).getStringExtra("PapersTypeKey"))
    }

    /**
     * Starts at the save screen with seeded images and checks each of its buttons: save to
     * gallery, share through a chooser, go to documents, add another, and close.
     */
    @Test
    fun saveScreenButtonsDoWhatTheySay() {
        val gallery = Gallery.install()
        val sides = listOf(card("front", Color.RED), card("back", Color.BLUE))
        BaseApplication.setMoreImagePathList(ArrayList(sides.map { it.path }))
        CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
        val photo = File(app.cacheDir, "证件扫描1.jpg")
        sides[0].copyTo(photo)
        val intent = Intent(app, PapersAutoSaveActivity::class.java).putExtra("PapersTypeKey", "IDCord").putExtra("FilePathKey", photo.path)
        val save = Robolectric.buildActivity(PapersAutoSaveActivity::class.java, intent).setup().get()
        // Opening the save screen alone writes the single record.
        assertTrue(Screens.waitFor { DataDao().queryAll().size == 1 })
        assertEquals("证件扫描_IDCord", DataDao().queryAll()[0].useType)

        save.findViewById<View>(R.id.save_tk_tv).performClick()
        // Saving to the gallery stores the picked sides under their own names, so front.jpg must
        // show up in the gallery and be red.
        assertTrue(Screens.waitFor { gallery.images()["front.jpg"]?.let { isRed(it.getPixel(400, 100)) } == true })
        save.findViewById<View>(R.id.papers_share_tv).performClick()
        val share = shadowOf(app).nextStartedActivity
        // Sharing wraps an ACTION_SEND intent in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        save.findViewById<View>(R.id.find_tv).performClick()
        assertEquals("ok", SaveSucceedActivity.goDocument)
        assertTrue(save.isFinishing)

        // Each later button gets a fresh save screen, since the earlier one has already finished.
        val again = Robolectric.buildActivity(PapersAutoSaveActivity::class.java, intent).setup().get()
        again.findViewById<View>(R.id.then_add_tv).performClick()
        assertEquals(MCameraActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        val third = Robolectric.buildActivity(PapersAutoSaveActivity::class.java, intent).setup().get()
        third.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(third.isFinishing)
    }

    /**
     * Recreating the save screen must not insert a second record for the same photo.
     */
    @Test
    fun turningTheSaveScreenKeepsOneRecord() {
        val sides = listOf(card("front", Color.RED), card("back", Color.BLUE))
        BaseApplication.setMoreImagePathList(ArrayList(sides.map { it.path }))
        CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
        val photo = sides[0].copyTo(File(app.cacheDir, "证件扫描2.jpg"))
        val intent = Intent(app, PapersAutoSaveActivity::class.java).putExtra("PapersTypeKey", "IDCord").putExtra("FilePathKey", photo.path)
        val save = Robolectric.buildActivity(PapersAutoSaveActivity::class.java, intent).setup()
        assertTrue(Screens.waitFor { DataDao().queryAll().size == 1 })
        save.recreate()
        // The condition never holds, so this waits out the whole limit, giving any second insert
        // time to happen before the count is checked.
        Screens.waitFor(3) { false }
        assertEquals(1, DataDao().queryAll().size)
    }

    /**
     * The page as PapersScannerActivity shows it, once its loading dialog is gone (the page is
     * rebuilt on a worker thread that recycles the shown bitmap): the colour at the middle of the top side.
     */
    private fun frontShown(scanner: Activity): Int {
        // The page is read only after every dialog has closed, since the bitmap is rebuilt off the
        // main thread while the dialog shows.
        assertTrue(Screens.waitFor { ShadowDialog.getShownDialogs().none { it.isShowing } })
        val page = scanner.findViewById<View>(R.id.papers_show_view)
        val shown = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { page.draw(Canvas(it)) }
        val column = (0 until shown.height).map { shown.getPixel(shown.width / 2, it) }
        // Finds the first row that is not near-white and reads 10 rows lower, inside the front
        // side rather than on its edge. For example, first non-white at row 35 means row 45 is
        // read; an all-white column reads row 9.
        return column[column.indexOfFirst { Color.red(it) < 240 || Color.blue(it) < 240 } + 10]
    }

    /**
     * Applies the black-and-white filter and checks that the page turns grey. It then re-crops,
     * after a confirmation that clears effects, and checks that the original red comes back.
     */
    @Test
    fun aFilterRecoloursThePageAndCroppingAgainClearsIt() {
        // Copies the cards into the document image folder, overwriting any earlier copies, and
        // opens the scanner directly with the ID card type.
        val sides = listOf(card("front", Color.RED), card("back", Color.BLUE)).map { it.copyTo(File(DocumentManage.imageSavePath, it.name), true).path }
        BaseApplication.setMoreImagePathList(ArrayList(sides))
        CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
        val intent = Intent(app, PapersScannerActivity::class.java).putExtra("UseCamera", "证件扫描").putExtra("PapersTypeKey", "IDCord")
        val scanner = Robolectric.buildActivity(PapersScannerActivity::class.java, intent).setup().get()
        val filters = scanner.findViewById<RecyclerView>(R.id.papers_style_rv)
        assertTrue(Screens.waitFor { filters.adapter != null })
        Screens.idle(100)
        assertTrue(isRed(frontShown(scanner)))
        // Position 4 must be scrolled into view first, because findViewHolderForAdapterPosition
        // returns null for holders that are not laid out.
        filters.scrollToPosition(4)
        Screens.idle()
        filters.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.item_frame).performClick() // 黑白扫描件
        // Grey pixels have nearly equal channels, so red minus blue must drop below 30, far from
        // the red card's value of about 200.
        assertTrue(frontShown(scanner).let { Color.red(it) - Color.blue(it) < 30 })

        scanner.findViewById<View>(R.id.edit_btn).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("该操作将会清空所有已转换的效果，确定要继续吗？", shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        val recrop = shadowOf(scanner).nextStartedActivityForResult
        // The re-crop is a start-for-result of the cut screen, marked by a UseCamera value that
        // means "edit image".
        assertEquals("编辑图片", recrop.intent.getStringExtra("UseCamera"))
        val cut = Robolectric.buildActivity(ImageCutActivity::class.java, recrop.intent).setup().get()
        assertTrue(Screens.waitFor { cut.cropImageList.size == 2 })
        cut.findViewById<View>(R.id.image_next_l).performClick()
        assertTrue(Screens.waitFor { cut.isFinishing })
        assertEquals(666, shadowOf(cut).resultCode)
        // The cut screen finishes with result code 666, and that code and intent are handed back
        // to the scanner as its activity result.
        shadowOf(scanner).receiveResult(recrop.intent, 666, shadowOf(cut).resultIntent)
        assertTrue(isRed(frontShown(scanner)))
    }
}
