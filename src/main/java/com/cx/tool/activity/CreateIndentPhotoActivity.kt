/*
 * Builds an ID photo from the image file whose path arrives in the intent and lets the user
 * recolour its background and save it. Loading runs as two blocks handed to convertFile: the first
 * may mirror or re-save the file, then sends it to the body-analysis module and decodes the
 * returned base64 into idBmp; the second shows that bitmap sized from photoInfo, or closes the
 * screen. photoInfo is deserialized lazily from a cache file on first use. Saving writes the
 * composed view bitmap and a tiled layout sheet to the gallery, and only VIP users may save.
 */
package com.cx.tool.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import com.cx.tool.bean.PhotoInfo
import com.cx.tool.databinding.ActivityCreateIdentificationBinding
import com.cx.tool.module.AipBodyAnalysisModule
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.MConstant
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.GalleryFileSaver
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TryUseFunctionUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream

class CreateIndentPhotoActivity : MBaseActivity() {
    private var identificationBinding: ActivityCreateIdentificationBinding? = null
    private var filePath: String = ""
    /**
     * Indexed 0, 1 and 2 by the blue, white and red background buttons in addEvent.
     */
    private var colorBg = arrayListOf(Color.parseColor("#2196f3"), Color.parseColor("#ffffff"), Color.parseColor("#f44336"))
    private val bodyAnalysisModule: AipBodyAnalysisModule by lazy { AipBodyAnalysisModule.getInstance() }


    /**
     * 相机方向
     */
    private var cameraId: Int = 0


    /**
     * 类型对象
     */
    val photoInfo: PhotoInfo? by lazy {
        // Runs once, on first access: in the display block after analysis, or when saving builds
        // file titles.
        readDx()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        identificationBinding = ActivityCreateIdentificationBinding.inflate(layoutInflater)
        setContentView(identificationBinding?.root)
        intent.extras?.also {
            // Each key keeps its default when absent: filePath stays "" and getInt gives cameraId
            // 0.
            filePath = it.getString("FilePathKey", filePath)
            cameraId = it.getInt("FileIdKey")
        }
        // Listeners are attached before loading starts, so the background buttons work while
        // analysis is still pending.
        addEvent()
        //加载证照
        loadIdentificationBitmap()
    }

    private fun readDx(): PhotoInfo? {
        try {
            val cacheFile = BaseApplication.cachePathBag.path + File.separator + "photoInfo.txt"
            // Expects a serialized PhotoInfo object; an IOException or ClassNotFoundException is
            // printed and the method returns null.
            val objectInputStream = ObjectInputStream(FileInputStream(cacheFile))
            val photoInfo = objectInputStream.readObject() as PhotoInfo
            objectInputStream.close()
            LogUtils.showLog("证件照规格：$photoInfo")
            return photoInfo
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null

    }

    private fun loadIdentificationBitmap() {
        // Set by the first convertFile block and read by the second, so the second relies on the
        // first having run.
        var idBmp: Bitmap? = null
        convertFile({
            //手动旋转镜像校正问题
            if (cameraId == 1) {
                // When cameraId is 1, the file is replaced with a mirrored copy before analysis.
                CustomFileUtil.getBitmap(filePath).let {
                    //调用镜像旋转 并保存
                    val it1 = it?.rotateBitmap()
                    CustomFileUtil.saveFile(it1, filePath)
                    it1?.recycle()
                }
            }
            //重新读取并保存图片
            if (cameraId < 0) {
                // A negative cameraId re-reads and re-saves the file unchanged, so analysis reads
                // a freshly written file.
                CustomFileUtil.getBitmap(filePath).let {
                    CustomFileUtil.saveFile(it, filePath)
                    it?.recycle()
                }
            }

            //调用人体解析
            val bodyAnalysis = bodyAnalysisModule.sample(filePath)
            // An empty analysis result leaves idBmp null, which the second block treats as no
            // usable person.
            if (bodyAnalysis.isNotEmpty()) {
                idBmp = bodyAnalysisModule.base64ToPicture(bodyAnalysis)
            }
            // Returns true whatever the analysis found; failure shows up only as a null idBmp.
            true
        }, {
            if (idBmp == null) {
                RxToast.error("没有检测到人物图像或头像数量大于1")
                finish()
            } else {
                // If photoInfo is null, nothing is shown and the screen stays open.
                photoInfo?.also {
                    // For example "295x413px" becomes "295x413", then ["295", "413"], giving width
                    // 295 and height 413.
                    val pixelSize = it.pixel_size.replace("px", "").split("x")
                    var picHei = 405
                    var picWidth = 325
                    // With fewer than two parts, the 325 by 405 default is kept.
                    if (pixelSize.isNotEmpty() && pixelSize.size > 1) {
                        picWidth = pixelSize[0].toInt()
                        picHei = pixelSize[1].toInt()
                    }
                    LogUtils.showLog("照片像素：$picWidth : $picHei")
                    identificationBinding?.idPhotoIc?.setBitmap(idBmp!!, picWidth, picHei)
                }
            }
        })


    }

    private fun Bitmap.rotateBitmap(): Bitmap {
        // A scale of -1 on x mirrors the image horizontally, and filter=true smooths the result.
        val matrix = Matrix().apply {
            postScale(-1f, 1f)
        }
        return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
    }


    private fun addEvent() {
        identificationBinding?.also { binding ->
            /**
             * 保存
             */
            binding.saveBtn.setOnClickListener {
                if (!MConstant.isVipUser) {
                    TryUseFunctionUtils.getTInstant().showVipDialog(mContext, "请先开通Vip")
                    return@setOnClickListener
                }
                convertFile({
                    // The bitmap is taken from the view, so it includes the chosen background
                    // colour.
                    val viewBitmap = binding.idPhotoIc.getViewBitmap()
                    //保存到系统相册
                    GalleryFileSaver.saveBitmapToGallery(
                        BaseApplication.getContext(),
                        "证件照|${photoInfo?.specification_title}.jpg", viewBitmap
                    )
                    //生成排版照并保存
                    val muzaiBmp = createMuzIdPhoto(viewBitmap)
                    val uri = GalleryFileSaver.saveBitmapToGallery(
                        BaseApplication.getContext(),
                        "排版照|${photoInfo?.specification_title}.jpg", muzaiBmp
                    )
                    muzaiBmp.recycle()
                    viewBitmap.recycle()
                    // Reports success only when the layout sheet save returned a URI; the first
                    // save's result is not checked.
                    uri != null
                }, {
                    RxToast.showToast("已保存至图库")
                })
            }
            binding.photoBgBlueIv.setOnClickListener {
                binding.idPhotoIc.setBackgroundColor(colorBg[0])
            }
            binding.photoBgWhiteIv.setOnClickListener {
                binding.idPhotoIc.setBackgroundColor(colorBg[1])
            }
            binding.photoBgRedIv.setOnClickListener {
                binding.idPhotoIc.setBackgroundColor(colorBg[2])
            }

        }

    }

    /**
     * 生成排版照，将证件照平铺在一张图上
     */
    private fun createMuzIdPhoto(bmp: Bitmap): Bitmap {
        // The sheet fits four copies across with 6px gaps (3 gaps = 18) and two rows with one gap;
        // a 325x405 photo gives 1318x816.
        val newBitmap = Bitmap.createBitmap(bmp.width * 4 + 18, bmp.height * 2 + 6, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(Color.WHITE)
        //竖着切分
        var left: Float = 0f
        var top: Float = 0f
        (0..2).forEach { i1 ->
            (0..4).forEach { index ->
                val widthPx = (left + index * (bmp.width + 6))
                canvas.drawBitmap(bmp, widthPx, top, Paint().apply { isAntiAlias = true }) //画图左上角的点坐标
            }
            // After the first row, top becomes the second-row offset, height + 6.
            top = (bmp.height + 6).toFloat()
        }
        return newBitmap
    }


}
