// Stand-in for X5's QbSdk (com.tencent.tbs:tbssdk), a document renderer that downloads its core at
// run time: here the core counts as ready at once, and TbsReaderView shows the documents.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isSuccess);
    }

    static TbsListener listener;

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(true);
    }

    public static void setTbsListener(TbsListener tbsListener) {
        listener = tbsListener;
    }

    public static boolean canLoadX5(Context context) {
        return true;
    }

    public static boolean isTbsCoreInited() {
        return true;
    }

    public static boolean getIsSysWebViewForcedByOuter() {
        return false;
    }
}
