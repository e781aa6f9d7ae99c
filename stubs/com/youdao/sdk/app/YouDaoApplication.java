// Stand-in for the Youdao SDK's com.youdao.sdk.app.YouDaoApplication, which no registry serves.
// mAppKey is what com.youdao.ocr.question.OCRParameters reads; mAppSecret is the application secret
// TranslateSdk.signNew signs with. Whoever starts the SDK (SearchProblemModule.init) sets both.
package com.youdao.sdk.app;

public final class YouDaoApplication {
    public static String mAppKey;
    public static String mAppSecret;

    private YouDaoApplication() {
    }
}
