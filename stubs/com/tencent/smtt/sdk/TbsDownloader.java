// Stand-in for X5's TbsDownloader (com.tencent.tbs:tbssdk): the core needs no download here, so a
// start reports it finished and installed.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static void startDownload(Context context) {
        TbsListener listener = QbSdk.listener;
        if (listener != null) {
            listener.onDownloadFinish(100);
            listener.onInstallFinish(200);
        }
    }
}
