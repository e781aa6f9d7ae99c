/*
 * Helpers for file paths, saving and decoding bitmaps, rotating images, scanning folders,
 * reporting sizes and first-run flags, all on one singleton with no state of its own. saveFile
 * calls createBasicDir first, and createBasicDir creates folders only when write permission is
 * granted. A list of local image paths is stored as one string: toLocalStringPath joins the
 * entries with "/#/" and toLocalPathList splits them back. getBitmap decodes twice, first for size
 * only and then sampled, and getAllSuffixFile adds matches into a list the caller owns.
 */
package com.valrobex.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.WindowManager

import androidx.documentfile.provider.DocumentFile

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tamsiree.rxtool.RxFileTool
import com.valrobex.base.BaseApplication
import com.valrobex.base.bean.FileBean
import com.valrobex.base.constant.MConstant
import com.valrobex.base.manage.DocumentManage

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

import org.apache.poi.util.IOUtils

object CustomFileUtil {

    /**
     * Pattern used by getFileLastModifiedTime, e.g. "2024/01/05 09:30:00" in form.
     */
    const val mFormatType = "yyyy/MM/dd HH:mm:ss"

    /**
     * Takes the text between the last "/" and the last ".", so "/a/b/photo.jpg" gives "photo" and,
     * with endWith ".png", "photo.png". With no dot, lastIndexOf returns -1 and substring throws.
     * A dot only inside a folder name, as in "/a.b/c", also throws. Either case falls back to
     * "新的图片".
     */
    fun getFileName(filePath: String?, endWith: String = ""): String {
        if (filePath == null) return "新的图片"
        var name: String
        val fileStart = filePath.lastIndexOf("/") + 1
        val fileEnd = filePath.lastIndexOf(".")
        name = try {
            filePath.substring(fileStart, fileEnd)
        } catch (e: Exception) {
            LogUtils.e("文件名获取异常:$filePath")
            "新的图片"
        }
        return if (!TextUtils.isEmpty(endWith)) {
            name + endWith
        } else {
            name
        }
    }

    /**
     * Removes the discern root, then returns the last segment before the first one containing a
     * dot, so "x/y/a.jpg" gives "y". A dotted folder name stops the walk early. With no dotted
     * segment, the last segment is returned.
     */
    fun getEndDirName(filePath: String): String {
        var dirName = ""
        val split = filePath.replace(BaseApplication.getDiscernPath() + File.separator,"").split("/")
        for (s in split) {
            if (s.contains(".")) {
                return dirName
            }
            dirName = s
        }
        return dirName
    }


    fun isFileExists(path: String): Boolean {
        return RxFileTool.isFileExists(path)
    }

    /**
     * 创建保存照片的目录
     */
    fun createBasicDir() {
        if (XXPermissions.isGranted(BaseApplication.getContext(), Permission.WRITE_EXTERNAL_STORAGE)) {
            DocumentManage.createFileD(DocumentManage.imageSavePath)
            DocumentManage.createFileD(DocumentManage.fileSavePath)
            LogUtils.showLog("目录创建成功")
        }
    }

    /**
     * Returns false for a null or missing path, otherwise the result of File.delete.
     */
    fun deleteFile(path: String?): Boolean {
        if (path == null) return false
        val file = File(path)
        return if (file.exists()) file.delete()
        else false
    }

    /**
     * 分割本地图片路径为数组
     */
    fun toLocalPathList(nData: String): List<String> {
        // Empty pieces are dropped, so the trailing separator written by toLocalStringPath adds no
        // blank entry: "a/#/b/#/" gives ["a", "b"].
        val list: MutableList<String> = ArrayList()
        for (s in nData.split("/#/")) {
            if (s.isNotEmpty()) list.add(s)
        }
        return list
    }

    /**
     * 组成本地图片路径字符
     */
    fun toLocalStringPath(pathList:List<String>):String{
        // Every entry, the last included, is followed by "/#/". An empty list gives "".
        val sb = StringBuilder()
        for (pathEntity in pathList) {
            sb.append("$pathEntity/#/")
        }
        return sb.toString()
    }

    /**
     * @return whether the file was written; false when it could not be, for example without write
     * permission or folder
     */
    fun saveFile(bm: Bitmap?, path: String): Boolean {
        try {
            // Directories are created only when write permission is granted; otherwise opening the
            // stream fails, the error is printed and false is returned.
            createBasicDir()
            val file = File(path)
            // FileOutputStream creates or truncates the file. When bm is null, compress is skipped
            // and an empty file is still reported as written.
            val bos = BufferedOutputStream(FileOutputStream(file))
            bm?.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
            bos.close()
            return true
        } catch (e: Exception) {
            println(e.message)
            return false
        }
    }

    /**
     * Unlike saveFile this does not call createBasicDir, so the parent folder must already exist.
     * PNG is lossless, so Android ignores the quality value.
     */
    fun saveFilePng(bm: Bitmap?, path: String): Boolean {
        try {
            val file = File(path)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bm?.compress(Bitmap.CompressFormat.PNG, 80, bos)
            bos.flush()
            bos.close()
            return true
        } catch (e: Exception) {
            println(e.message)
            return false
        }
    }

    /**
     * Full-quality JPEG bytes. Returns null only when no bitmap is given.
     */
    fun bitmapToBytes(bmp: Bitmap?): ByteArray? {
        if (bmp == null) {
            return null
        }
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    //检查权限
    fun checkPermission(activity: Activity?, requestCode: Int): Boolean {
        if (activity == null) {
            return false
        }
        if (activity.checkSelfPermission(Permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Ask for permission
            activity.requestPermissions(
                arrayOf(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE),
                requestCode)
            return false
        } else {
            return true
        }
    }


    /**
     * Above MConstant.Build_VERSION the folder is reached through FileUriUtils.getDocumentFile,
     * otherwise as a plain File. Subfolders are entered by turning their tree URI back into a
     * path. The match uses contains, not endsWith, so "pdf" also matches "pdfnotes.txt". Results
     * are appended without clearing fileList.
     */
    fun getAllSuffixFile(
        scanDir: String,
        fileList: MutableList<FileBean>,
        fileSuffix: String,
    ) {
        val context: Context = BaseApplication.getContext()
        val documentFile: DocumentFile =
            if (Build.VERSION.SDK_INT > MConstant.Build_VERSION) FileUriUtils.getDocumentFile(context, scanDir)
            else DocumentFile.fromFile(File(scanDir))

        if (!documentFile.exists()) {
            LogUtils.showLog("转换文件目录不存在")
            return
        }

        for (file in documentFile.listFiles()) {
            if (file.isDirectory) {
                val fileName = file.getUri().toString()
                val path = Uri.decode(FileUriUtils.treeToPath(fileName))
                getAllSuffixFile(path, fileList, fileSuffix)
            }
            if (file.isFile) {
                val name: String = file.name?:"未知"
                if (name.contains(fileSuffix)) {
                    fileList.add(FileBean(file))
                }
                LogUtils.d("扫描文档:$name")
            }
        }
    }

    /**
     * 获取指定路径下的文件byte[]
     * @param filePath
     * @return byte[]
     */
    fun toByteArray(filePath: String): ByteArray? {
        // Any failure is logged and null is returned.
        var buffer: ByteArray? = null
        try {
            val fis = FileInputStream(filePath)
            buffer = IOUtils.toByteArray(fis)
            fis.close()
        } catch (e: Exception) {
            LogUtils.e("路径下的文件获取失败")
        }
        return buffer
    }

    /**
     * 是否第一次进入原理=>传入不是指定key
     */
    fun isFirstInto(indexKey: String, save:Int? = null):Boolean {
        // True only while the key is absent. The key is written only when save is null, so calls
        // that pass save keep returning true.
        return if (SPUtil.getInstance().exists(indexKey)) false
        else {
            if (save == null) SPUtil.getInstance().putBoolean(indexKey, true)
            true
        }

    }

    fun getBitmap(path: String?): Bitmap? {
        if(path == null) return null
        val c = BaseApplication.getContext()
        val opts = BitmapFactory.Options()
        // This pass only fills outWidth and outHeight. It allocates no pixels.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)

        try {
            //根据屏幕大小和图片信息计算缩放大小
            var picMin = minOf(opts.outWidth, opts.outHeight)
            picMin = minOf(picMin, 2560); //不能超过 2k
            val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager //获得window管理器
            val point = Point() //创建分辨尺寸对象集合(相当于获得屏幕大小)
            wm.defaultDisplay.getSize(point) //获得默认屏幕
            val min = minOf(picMin, point.x) //不超过屏幕宽度
            opts.inSampleSize = ImageUtil.calculateInSampleSize(opts, min, min) //获取压缩尺寸

            //加载缩放bitmap
            opts.inScaled = true
            // RGB_565 uses half the memory of ARGB_8888 but keeps no alpha.
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            opts.inJustDecodeBounds = false
            val scaledBitmap = BitmapFactory.decodeFile(path, opts)
            LogUtils.showLog("处理后的文件大小：" + opts.inSampleSize + " ,min="+min)

            return scaledBitmap
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return null
    }





    /**
     * Moves the image centre to the origin, rotates it, then moves it to the centre of a canvas
     * with width and height swapped, which fits 90 or 270 degree turns. For 400x300 the steps are
     * (-200, -150), rotate, then (150, 200) on a 300x400 canvas. The input bitmap is recycled, so
     * callers must not use it afterward.
     */
    fun rotateBitmap(degrees: Int, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val m = Matrix()
        m.postTranslate((-(bitmap.width / 2)).toFloat(), (-(bitmap.height / 2)).toFloat())
        m.postRotate(degrees.toFloat())
        m.postTranslate((bitmap.height / 2).toFloat(), (bitmap.width / 2).toFloat())
        val out = Bitmap.createBitmap(bitmap.height, bitmap.width, Bitmap.Config.RGB_565)
        val cv = Canvas(out)
        cv.drawBitmap(bitmap, m, null)
        bitmap.recycle()
        return out
    }

    //获取磁盘空闲空间大小
    val allSize: Long
        get() {
            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize: Long = stat.blockSizeLong
            val availableBlocks: Long = stat.availableBlocksLong
            // Integer division truncates. 4096-byte blocks times 300000 free blocks is
            // 1,228,800,000 bytes, which gives 1171 MB.
            return blockSize * availableBlocks / 1024 / 1024 //单位MB
        }

    /**
     * 文件最后修改时间
     */
    fun getFileLastModifiedTime(file: File): String {
        @SuppressLint("SimpleDateFormat")
        val ca = Calendar.getInstance()
        // Formatted in the device's default time zone through Calendar.
        val lastModifiedTime = file.lastModified()
        val format = SimpleDateFormat(mFormatType)
        ca.timeInMillis = lastModifiedTime
        val lastModifiedTimeStr = format.format(ca.time)
        return lastModifiedTimeStr
    }

    /**
     * 获取文件大小
     * @return
     */
    fun getFileSize(file: File): Long {
        // Size comes from available() on a fresh stream. Returns 0 when the file is missing or
        // reading fails.
        var size: Long = 0
        if (file.exists()) {
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(file)
                size = fis.available().toLong()
                fis.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return size
    }

    /**
     * 格式化单位
     * @param fileS
     * @return String
     */
    fun formatFileSize(fileS: Long): String {
        // Divides by the largest power of 1024 not above the size, with two decimals: 512 gives
        // "512.00B" and 1536 gives "1.50KB". Zero gives "0B".
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        val wrongSize = "0B"
        return if (fileS == 0L) {
            wrongSize
        } else if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
            fileSizeString
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
            fileSizeString
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576) + "MB"
            fileSizeString
        } else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824) + "GB"
            fileSizeString
        }
    }

    fun getUsuallyImagePath(name: String): String {
        // Adds the value of TimeUtils.getSaveName2() after name inside the image save folder.
        return DocumentManage.imageSavePath + File.separator + name + TimeUtils.getSaveName2() + ".jpg"
    }

    fun getUsuallyImagePath2(path: String): String {
        // Reuses the base name of path, or "新的图片" when it has no extension. The same source path
        // always maps to the same file, so a later save overwrites an earlier one.
        return DocumentManage.imageSavePath + File.separator + getFileName(path) + ".jpg"
    }

    fun getTemporaryPath(name: String): String {
        // Same naming as getUsuallyImagePath, but under the discern root instead of the image save
        // folder.
        return BaseApplication.getDiscernPath() + File.separator + name + TimeUtils.getSaveName2() + ".jpg"
    }

}
