/*
 * Lets the user pick one of three enhancement modes for the image at BaseApplication.ImagePath,
 * then passes that file path to EnhanceModule on a background pool and opens
 * EnhanceResultActivity. Images reach the result screen through BaseApplication.mLruCache rather
 * than intent extras: the original goes under YUAN_TU in onCreate, and the enhanced image goes
 * under XIU_FU_TU after a successful repair. Each tab's click handler keeps the highlighted tab
 * and repairModule in step.
 */
package com.cx.tool.activity

import android.content.Intent
import android.os.Bundle
import java.io.File
import androidx.appcompat.app.AppCompatActivity
import com.cx.tool.databinding.ActivityImageEnhanceBinding
import com.cx.tool.module.EnhanceModule
import com.valrobex.base.BaseApplication
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.camera.CameraThreadPool
import com.tamsiree.rxtool.view.RxToast

class ImageEnhanceActivity : AppCompatActivity() {
    private lateinit var mBinding: ActivityImageEnhanceBinding
    /**
     * Starts as GQRepair to match gqRepairTab, which onCreate marks as selected.
     */
    var repairModule = RepairModule.GQRepair
    val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Empty until onCreate copies ImagePath into it.
     */
    var enhanceObjectPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityImageEnhanceBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        enhanceObjectPath = BaseApplication.ImagePath
        val bmp = CustomFileUtil.getBitmap(enhanceObjectPath)
        mBinding.gqRepairTab.isSelected = true
        mBinding.repairImg.setImageBitmap(bmp)
        // Caches the original before any repair runs, so it is already in the cache whichever way
        // the result screen is opened.
        BaseApplication.mLruCache.put(YUAN_TU, bmp)

        mBinding.gqRepairTab.setOnClickListener {
            // Clearing all three tabs first leaves only the tapped tab highlighted.
            clearTabChoice()
            repairModule = RepairModule.GQRepair
            mBinding.gqRepairTab.isSelected = true
        }

        mBinding.hbRepairTab.setOnClickListener {
            clearTabChoice()
            repairModule = RepairModule.HBRepair
            mBinding.hbRepairTab.isSelected = true
        }

        mBinding.hhRepairTab.setOnClickListener {
            clearTabChoice()
            repairModule = RepairModule.HHRepair
            mBinding.hhRepairTab.isSelected = true
        }

        // Opens the result screen without running a repair, so that screen has only what is
        // already in the cache.
        mBinding.t1.setRightText {
            startActivity(Intent(this, EnhanceResultActivity::class.java).apply {
                putExtra("EnhanceResultKey", "SHOWTIME")
            })
        }

        mBinding.repairBtn.setOnClickListener {
            repairImage()
        }

    }

    private fun repairImage() {
        // A saved result moves the photo into the documents folder; ImagePath follows it there.
        if (!File(enhanceObjectPath).exists()) enhanceObjectPath = BaseApplication.ImagePath
        val enhanceModuleInstance = EnhanceModule.getEnhanceModuleInstance()
        loadingDialog.setTitleText("修复中,大概需要10-60秒")
        loadingDialog.show()
        // The enhancement request runs off the UI thread; the result is handled back on it
        CameraThreadPool.execute {
            // The when covers every RepairModule value, so data always comes from exactly one of
            // the three calls, each given the same file path.
            val data = when (repairModule) {
                RepairModule.HHRepair -> {
                    enhanceModuleInstance.painting(enhanceObjectPath)
                }
                RepairModule.GQRepair -> {
                    enhanceModuleInstance.image_definition_enhance(enhanceObjectPath)
                }
                RepairModule.HBRepair -> {
                    enhanceModuleInstance.colorize(enhanceObjectPath)
                }
            }
            runOnUiThread {
                // A null or empty response counts as a failure: a toast is shown and the cache is
                // left unchanged.
                if (data != null && data.isNotEmpty()) {
                    // Converts the returned data into the image that is cached under XIU_FU_TU
                    // before the result screen opens.
                    val imgMark = enhanceModuleInstance.base64ToPicture(data)
                    BaseApplication.mLruCache.put(XIU_FU_TU, imgMark)
                    startActivity(
                        Intent(
                            this,
                            EnhanceResultActivity::class.java
                        ).apply {
                            putExtra("EnhanceResultKey", "showResult")
                        })
                } else RxToast.showToast("修复失败，请重试")
                // Runs on both the success and failure paths, so the dialog never stays open after
                // the call returns.
                loadingDialog.dismiss()
            }
        }
    }

    fun clearTabChoice() {
        mBinding.gqRepairTab.isSelected = false
        mBinding.hbRepairTab.isSelected = false
        mBinding.hhRepairTab.isSelected = false
    }

    enum class RepairModule {
        GQRepair, HBRepair, HHRepair
    }

    companion object {
        /**
         * Cache key for the enhanced image; YUAN_TU is the key for the original.
         */
        const val XIU_FU_TU = "XIU_FU_TU"
        const val YUAN_TU = "YUAN_TU"
    }
}
