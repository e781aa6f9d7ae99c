// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): the served SDK fails bytecode
// verification on the JVM, so events are not reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
