package com.cx.tool.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.cx.tool.R
import com.cx.tool.databinding.ActivityEnhanceResultBinding
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.dao.DataDao
import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TimeUtils

/**
 * Shows an original and a repaired image side by side in repairImg, in one of three modes chosen
 * by the EnhanceResultKey extra, and wires up the share and save actions for the repaired bitmap.
 */
class EnhanceResultActivity : MBaseActivity() {
    private lateinit var mBinding: ActivityEnhanceResultBinding
    /**
     * This is the target path for share and save. In LOCAL mode it is replaced by the first stored
     * path, so a later save records that existing file instead.
     */
    private var savePath: String = CustomFileUtil.getUsuallyImagePath("老照片修复")
    private var mode = ""

    /**
     * Holds the tab last picked in SHOWTIME mode. Each tab listener sets it before swapping the
     * sample images, and it starts as GQRepair to match the tab selected on entry.
     */
    var repairModule = RepairModule.GQRepair

    companion object {
        /**
         * Intent extra key whose value is RESULT, SHOWTIME or LOCAL. Any other value, or none,
         * leaves the inflated layout with no bitmaps or listeners.
         */
        const val EnhanceResultKey = "EnhanceResultKey"
        const val RESULT = "showResult"
        const val SHOWTIME = "SHOWTIME"
        const val LOCAL = "LOCAL"
    }


    enum class RepairModule {
        GQRepair,
        HBRepair,//黑白
        HHRepair
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityEnhanceResultBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val mode = intent.getStringExtra(EnhanceResultKey)
        mBinding.apply {
            when (mode) {
                RESULT -> {
                    // Both bitmaps are read from the app-wide LruCache under these keys, so the
                    // screen that opens this mode must store them first.
                    val yuanTuBmp = BaseApplication.mLruCache["YUAN_TU"]
                    val xinFuBmp = BaseApplication.mLruCache["XIU_FU_TU"]
                    repairImg.setBitmap(yuanTuBmp, xinFuBmp)
                    t1.setRightImage(R.mipmap.old_photo_share) {
                        // Share and save each pass syncRun four lambdas: loadWork, the work, and
                        // two closing callbacks. Share uses closeTask in both closing slots. Save
                        // puts closeTask2 in the third slot, which also shows a toast and finishes
                        // the activity.
                        syncRun({ loadWork() }, { shareImage(xinFuBmp!!) }, { closeTask() }, { closeTask() })
                    }
                    t1.setTitleText("修复结果")
                    saveBtn.visibility = View.VISIBLE
                    // The tabs belong to the SHOWTIME preview only, so both result modes hide
                    // them.
                    hideView(gqRepairTab, hbRepairTab, hhRepairTab)
                    saveBtn.setOnClickListener {
                        syncRun({ loadWork() }, { saveFile(xinFuBmp!!) }, { closeTask2() }, { closeTask() })
                    }
                }

                SHOWTIME -> {
                    // The first tab starts selected, matching repairModule's default and the
                    // images set at the end of this branch.
                    gqRepairTab.isSelected = true
                    gqRepairTab.setOnClickListener {
                        clearTabChoice()
                        repairModule = RepairModule.GQRepair
                        gqRepairTab.isSelected = true
                        changeShowTimeImage(R.mipmap.mo_hu_ic, R.mipmap.mo_hu_xf_ic)
                    }

                    hbRepairTab.setOnClickListener {
                        clearTabChoice()
                        repairModule = RepairModule.HBRepair
                        hbRepairTab.isSelected = true
                        changeShowTimeImage(R.mipmap.hei_bai_ic, R.mipmap.hei_bai_xf_ic)
                    }

                    hhRepairTab.setOnClickListener {
                        clearTabChoice()
                        repairModule = RepairModule.HHRepair
                        hhRepairTab.isSelected = true
                        // The third tab reuses the repaired image of the first tab's pair.
                        changeShowTimeImage(R.mipmap.hua_sui_ic, R.mipmap.mo_hu_xf_ic)
                    }

                    // Sets the initial pair for the preselected tab. Without it, the view stays
                    // empty until a tab is tapped.
                    changeShowTimeImage(R.mipmap.mo_hu_ic, R.mipmap.mo_hu_xf_ic)
                }

                LOCAL -> {
                    val filePath = intent.extras?.getString("filePath")
                    LogUtils.showLog("saveFile----->$filePath")
                    filePath?.let {
                        val localPath = CustomFileUtil.toLocalPathList(it)
                        if (localPath.size > 1) {
                            val yuanTuBmp = CustomFileUtil.getBitmap(localPath[0])
                            val xinFuBmp = CustomFileUtil.getBitmap(localPath[1])
                            if (xinFuBmp != null && yuanTuBmp != null) {
                                // Pointing savePath and the app image path at the stored files
                                // lets saveFile with isSave false record these paths without
                                // writing a new image.
                                savePath = localPath[0]
                                BaseApplication.setImagePath(localPath[1])
                                // Index 1 is shown first and index 0 second, the same order RESULT
                                // uses. saveFile stores the repaired path first and the source
                                // path second, so index 0 is the repaired image.
                                repairImg.setBitmap(xinFuBmp, yuanTuBmp)
                                t1.setRightImage(R.mipmap.old_photo_share) {
                                    syncRun({ loadWork() }, { shareImage(yuanTuBmp) }, { closeTask() }, { closeTask() })
                                }
                                t1.setTitleText("修复结果")
                                saveBtn.visibility = View.VISIBLE
                                hideView(gqRepairTab, hbRepairTab, hhRepairTab)
                                saveBtn.setOnClickListener {
                                    syncRun({ loadWork() }, { saveFile(yuanTuBmp, false) }, { closeTask2() }, { closeTask() })
                                }
                            }
                        }else finish()
                    }

                }
            }
        }
    }

    /**
     * Decodes two drawable resources and shows them as a pair. It runs on every tab tap, so each
     * switch decodes fresh bitmaps.
     */
    private fun ActivityEnhanceResultBinding.changeShowTimeImage(bmpId: Int, bmpId2: Int) {
        val yuanTuBmp = BitmapFactory.decodeResource(resources, bmpId)
        val bitmap = BitmapFactory.decodeResource(resources, bmpId2)
        repairImg.setBitmap(yuanTuBmp, bitmap)
    }

    private fun loadWork() {
        loadingDialog.show()
    }

    /**
     * The bitmap is written to savePath first because ShareManage is given the path, not the
     * bitmap. The result is always true.
     */
    private fun shareImage(xinFuBmp: Bitmap): Boolean {
        CustomFileUtil.saveFile(xinFuBmp, savePath)
        ShareManage.getInstant().shareImage(mContext, savePath)

        return true
    }

    /**
     * With isSave false, writing the bitmap and moving the source image are skipped; LOCAL mode
     * uses this because its files already exist.
     */
    private fun saveFile(xinFuBmp: Bitmap, isSave: Boolean = true): Boolean {
        var discernImgPath = BaseApplication.ImagePath
        if (isSave) {
            CustomFileUtil.saveFile(xinFuBmp, savePath)
            // When the current image still lies under the discern path, that folder is moved to
            // the document save folder. ImagePath is then rebuilt from imageSavePath and the file
            // name, so the record points at the moved file.
            if (discernImgPath.contains(BaseApplication.getDiscernPath()!!)) {
                DocumentManage.fileMove(BaseApplication.getDiscernPath(), DocumentManage.imageSavePath)
                discernImgPath = DocumentManage.imageSavePath + "/" + CustomFileUtil.getFileName(discernImgPath, ".jpg")
                BaseApplication.setImagePath(discernImgPath)
                LogUtils.d("-----------------移动图片-----------------")
            }
        }
        val discernFileBean = DiscernFileBean()
        // Packs the repaired path and the source path into one string, each followed by "/#/". The
        // LOCAL branch reads them back as index 0 and index 1.
        discernFileBean.filePath = "$savePath/#/$discernImgPath/#/"
        discernFileBean.fileName = CustomFileUtil.getFileName(savePath)
        discernFileBean.discernType = CameraTakeState.DanZhangTake.type
        discernFileBean.createTime = TimeUtils.getSaveTime()
        discernFileBean.useType = "老照片修复"
        // The result of DataDao.add becomes the return value that syncRun receives.
        return DataDao().add(discernFileBean)
    }


    private fun closeTask() {
        loadingDialog.dismiss()
    }

    private fun closeTask2() {
        // Completion of a save: it shows a toast, dismisses the loading dialog and closes the
        // screen.
        RxToast.success("已成功保存至我的文档")
        closeTask()
        this.finish()
    }

    /**
     * Clears all three tabs so that only the tab whose listener runs next ends up selected.
     */
    private fun clearTabChoice() {
        mBinding.gqRepairTab.isSelected = false
        mBinding.hbRepairTab.isSelected = false
        mBinding.hhRepairTab.isSelected = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mode == SHOWTIME) mBinding.repairImg.closeBitmap()
    }
}
