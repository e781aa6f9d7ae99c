// Stand-in for X5's TbsListener (com.tencent.tbs:tbssdk).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int progress);

    void onInstallFinish(int resultCode);

    void onDownloadProgress(int progress);
}
