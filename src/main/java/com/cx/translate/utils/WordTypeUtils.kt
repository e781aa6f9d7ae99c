/*
 * Counts the chars in text whose Unicode script is Han, checking each UTF-16 char.
 */
package com.cx.translate.utils

/**
 * 文字类型统计
 */
object WordTypeUtils {
    /**
     * 统计文字中的汉字个数(CJK统一表意文字)
     */
    fun getChineseCount(text: String): Int {
        return text.count { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
    }
}
