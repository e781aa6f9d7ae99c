package com.valrobex.base.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static final String TAG_AD = "LogUtilsAd";

    public static void showLog(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** 广告相关日志 */
    public static void showLogAd(String msg) {
        Log.i(TAG_AD, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String msg, String detail) {
        Log.e(TAG, msg + ":" + detail);
    }
}
