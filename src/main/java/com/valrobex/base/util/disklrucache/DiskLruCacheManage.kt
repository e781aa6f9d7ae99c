/*
 * Keeps an app-wide disk cache of image files under the app's cache directory, keyed by a hash of
 * each file's path. The companion holds one shared instance, so initDiskLruCacheManage must run
 * before getDiskLruCacheManageInstant, which throws otherwise. Building an instance opens the
 * cache; bmpCache copies a local file's bytes into an entry on the IO dispatcher, and getCacheBmp
 * decodes an entry back into a Bitmap on the calling thread. stop cancels copies still pending.
 */
package com.valrobex.base.util.disklrucache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.jakewharton.disklrucache.DiskLruCache
import com.valrobex.base.util.LogUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiskLruCacheManage(mContext: Context) {

    private val mainScope = MainScope()

    internal var diskLruCache: DiskLruCache? = null

    init {
        // On a new instance the field is always null, so the cache is opened on every
        // construction; if opening throws, diskLruCache stays null.
        if (diskLruCache == null || diskLruCache!!.isClosed) {
            try {
                val cacheDir = getCacheDir(mContext, dir)
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                // App version 1 and one value per key; the library evicts entries once their total
                // passes MAX_SIZE bytes.
                diskLruCache = DiskLruCache.open(cacheDir, 1, 1, MAX_SIZE.toLong())
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.e("diskLruCache 初始化失败:" +e.message)
            }
        }
    }

    fun bmpCache(filePath: String) {
        mainScope.launch {
            withContext(Dispatchers.IO) {
                LogUtils.showLog("开始缓存...")
                val key = DiskLruUtil.hashKeyForDisk(filePath)
                // A null editor, from a cache that never opened or a key already being edited,
                // skips this copy.
                val editor = diskLruCache?.edit(key)
                if (editor == null) {
                    return@withContext
                }
                val outputStream = editor.newOutputStream(0)
                if (downloadUrlToStream(filePath, outputStream)) {
                    editor.commit()//提交
                } else {
                    editor.abort()//回滚
                }
                // Flushing writes the journal so the committed or aborted entry is recorded on
                // disk.
                diskLruCache!!.flush()
            }
            // Runs on the main dispatcher only after the IO block above has finished.
            launch {
                LogUtils.showLog("图片文件的缓存路径：$filePath")
            }
        }
    }

    fun stop(){
        mainScope.cancel()
    }

    /**
     * 读取本地图片文件写入输出流
     */
    private fun downloadUrlToStream(urlString: String, outputStream: OutputStream): Boolean {
        // The argument is a local file path, and its bytes are copied one at a time through the
        // buffered stream.
        val file = File(urlString)
        var success = true
        var inputStream: InputStream? = null
        var out: BufferedOutputStream? = null
        try {
            inputStream = FileInputStream(file)
            out = BufferedOutputStream(outputStream)
            var b:Int
            while (inputStream.read().also { b= it } != -1) {
                out.write(b)
            }
            out.flush()
            inputStream.close()
            return success
        } catch (e: Exception) {
            LogUtils.e("Error in downloadBitmap - $e")
            return false
        }
    }

    fun getCacheBmp(url: String): Bitmap? {
        var bmp: Bitmap? = null
        try {
            val key = DiskLruUtil.hashKeyForDisk(url)
            // A missing key gives a null snapshot and so a null bitmap; a cache that never opened
            // throws here, and that exception is not caught.
            val snapshot: DiskLruCache.Snapshot? = diskLruCache!!.get(key)
            if (snapshot != null) {
                val inputStream = snapshot.getInputStream(0)
                bmp = BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bmp
    }

    private fun getCacheDir(context: Context, uniqueName: String): File {
        // Internal cache is used only when external storage is both unmounted and removable.
        val cachePath: String = if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() &&
            Environment.isExternalStorageRemovable()
        ) {
            context.cacheDir.path
        } else {
            context.externalCacheDir!!.path
        }
        return File(cachePath + File.separator + uniqueName)
    }

    companion object {

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes.
         */
        const val MAX_SIZE = 10 * 1024 * 1024//diskLruCache磁盘缓存最大容量 10M

        const val dir = "bmpCache"
        private var diskLruCacheManage: DiskLruCacheManage? = null

        fun getDiskLruCacheManageInstant(): DiskLruCacheManage {
            return diskLruCacheManage?: throw NullPointerException("DiskLruCacheManage no init")
        }

        fun initDiskLruCacheManage(mContext: Context){
            // Later calls keep the first instance and ignore their context.
            if(diskLruCacheManage == null){
                diskLruCacheManage = DiskLruCacheManage(mContext)
            }
        }
    }

}
