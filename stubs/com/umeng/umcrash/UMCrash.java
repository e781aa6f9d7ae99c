// Stand-in for Umeng's UMCrash (com.umeng.umsdk:apm): keeps the callback; no crash is reported.
package com.umeng.umcrash;

public class UMCrash {
    private static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }
}
