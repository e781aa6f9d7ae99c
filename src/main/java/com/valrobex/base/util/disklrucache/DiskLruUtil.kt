/*
 * Maps any string to the 32-character lowercase hex MD5 of its UTF-8 bytes, for use as a cache
 * key.
 */
package com.valrobex.base.util.disklrucache

import java.security.MessageDigest

object DiskLruUtil {

    /**
     * DiskLruCache的key只能是小写字母、数字、'-'和'_'：取路径UTF-8的MD5，32位小写十六进制
     */
    fun hashKeyForDisk(key: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
