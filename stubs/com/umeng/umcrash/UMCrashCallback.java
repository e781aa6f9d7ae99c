// Stand-in for Umeng's crash callback interface (com.umeng.umsdk:apm).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
