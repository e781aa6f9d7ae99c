/*
 * Receives iText PDF parsing events, writes each embedded image's raw bytes to a file and gathers
 * the saved paths into one string returned by getSavePath.
 */
package com.valrobex.base.manage

import com.itextpdf.kernel.pdf.canvas.parser.EventType
import com.itextpdf.kernel.pdf.canvas.parser.data.IEventData
import com.itextpdf.kernel.pdf.canvas.parser.data.ImageRenderInfo
import com.itextpdf.kernel.pdf.canvas.parser.listener.IEventListener
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import java.io.File

class ImageRenderListener :
    IEventListener {
    private val savePathBuilder = StringBuilder()
    override fun eventOccurred(data: IEventData, type: EventType) {
        when (data) {
            is ImageRenderInfo -> {
                try {
                    val imagePath = CustomFileUtil.getUsuallyImagePath("文件扫描")
                    val image = data.image //这样获取到pdf中的image对象
                    if (image != null) {
                        val file = File(imagePath)
                        //把byte[]写到文件指定目录里面
                        file.writeBytes(image.imageBytes)
                        // Each path ends with "/#/" as a separator, so two images give "a/#/b/#/".
                        savePathBuilder.append("$imagePath/#/")
                    }
                } catch (e: Exception) {
                    LogUtils.e("图片转换失败")
                }
            }
        }
    }

    /**
     * Null asks iText for every event type; only image renders are handled above.
     */
    override fun getSupportedEvents(): Set<EventType>? = null

    fun getSavePath(): String {
        return savePathBuilder.toString()
    }
}
