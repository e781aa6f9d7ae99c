// Stand-in for the Kuaishou (快手联盟) ad SDK's com.kwad.sdk.api.KsAdSDK, which no registry serves.
// Only what com.cx.ad.manager.KWaiAdManage calls: init answers on the main thread, no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class KsAdSDK {
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        boolean ok = !TextUtils.isEmpty(config.appId);
        if (ok) loadManager = new KsLoadManager(context.getApplicationContext());
        KsInitCallback callback = config.initCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) callback.onSuccess();
                else callback.onFail(-1, "appId is empty");
            });
        }
        return ok;
    }

    /** 未初始化时为 null */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
