package com.valrobex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 保存文件用的时间文本
 */
public class TimeUtils {

    /** 文件名后缀，精确到秒，如 20240105093012 */
    public static String getSaveName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    private static long lastSaveMillis;

    /** 文件名后缀，精确到毫秒，如 20240105093012345；同一毫秒内再次调用时顺延一毫秒，连续保存也不重名 */
    public static synchronized String getSaveName2() {
        lastSaveMillis = Math.max(System.currentTimeMillis(), lastSaveMillis + 1);
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(lastSaveMillis));
    }

    /** 记录的创建时间，如 2024/01/05 09:30:12 */
    public static String getSaveTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
