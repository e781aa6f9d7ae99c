/*
 * Snapshot of one DocumentFile for listing: every field is computed once at construction from the
 * file, so later changes to the file are not reflected. The tree URI is turned into a decoded
 * readable path, from which the extension and the Android/data check are derived, and the modified
 * time is split into calendar parts that feed fileDate and showTimeStr. getInputStream reopens the
 * content through the application context's resolver.
 */
package com.valrobex.base.bean

import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import com.valrobex.base.BaseApplication
import com.valrobex.base.constant.MConstant
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.FileUriUtils
import java.io.InputStream
import java.text.DateFormat
import java.util.Calendar
import kotlin.text.substringAfterLast

open class FileBean(file: DocumentFile) {

    companion object {
        private const val EXTERNAL_STORAGE_PROVIDER_AUTHORITY = "com.android.externalstorage.documents"
        private const val ANDROID_DATA_DOCUMENT_ID = "primary:Android/data"
        /**
         * Tree URI for the Android/data folder on primary storage under the external storage
         * documents provider.
         */
        val androidDataTreeUri: Uri = DocumentsContract.buildTreeDocumentUri(
                EXTERNAL_STORAGE_PROVIDER_AUTHORITY,
                ANDROID_DATA_DOCUMENT_ID
        )
    }

    var group = 0


    val fileLastModified = file.lastModified()// 文件修改时间
    var fileUri: Uri = file.uri
    val absolutePath: String = Uri.decode(FileUriUtils.treeToPath(fileUri.toString())) //将转换原始路径，用Uri.decode()解码成可读路径
    val fileSize = file.length()
    val fileSizeString = CustomFileUtil.formatFileSize(fileSize)
    var parentFile = file.parentFile
    val fileName = file.name?:"未知"
    var isSelected = false
    private val isFile = file.isFile() //是否是文件
    /**
     * Text after the last dot, for example "jpg" for ".../b.jpg"; with no dot, substringAfterLast
     * returns the whole path.
     */
    val format = absolutePath.substringAfterLast(".")
    val isAndroidData = MConstant.isAndroidData(absolutePath)

    private val year: Int
    private val month: Int
    private val day: Int
    private val hour: Int
    private val minute: Int
    private val second: Int
    val fileDate: String

    init {
        val c = Calendar.getInstance()
        c.timeInMillis = file.lastModified()
        year = c.get(Calendar.YEAR)
        // Calendar months are zero-based, so showTimeStr adds 1 when printing.
        month = c.get(Calendar.MONTH)
        day = c.get(Calendar.DAY_OF_MONTH)
        hour = c.get(Calendar.HOUR_OF_DAY)
        minute = c.get(Calendar.MINUTE)
        second = c.get(Calendar.SECOND)
        // Formatted with the default locale's date style.
        fileDate = DateFormat.getDateInstance().format(c.time)
    }

    fun getInputStream(): InputStream? {
        try {
            // Any failure to open, including a missing or inaccessible URI, yields null instead of
            // an exception.
            return BaseApplication.getContext().contentResolver.openInputStream(this.fileUri)
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Must stay below the init block that assigns these fields; parts are not zero-padded, so
     * minute 7 prints as "7".
     */
    var showTimeStr = "$year-${month + 1}-$day  $hour:$minute:$second"

    /**
     * Leaves out fileUri, parentFile, isSelected, isAndroidData and showTimeStr.
     */
    override fun toString(): String {
        return "FileBean(group=$group, fileLastModified=$fileLastModified, fileSize=$fileSize, fileSizeString='$fileSizeString', absolutePath='$absolutePath', fileName='$fileName', isFile=$isFile, format='$format', year=$year, month=$month, day=$day, hour=$hour, minute=$minute, second=$second, fileDate='$fileDate')"
    }
}
