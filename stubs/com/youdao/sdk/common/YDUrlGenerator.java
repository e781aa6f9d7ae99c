// Stand-in for the Youdao SDK's com.youdao.sdk.common.YDUrlGenerator (not served by any registry):
// the common request parameters (app key, client and device) that every Youdao request carries.
package com.youdao.sdk.common;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class YDUrlGenerator {
    private final Context context;
    private String appKey;

    public YDUrlGenerator(Context context) {
        this.context = context;
    }

    public YDUrlGenerator withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public Map<String, String> generateUrlMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appKey", appKey);
        map.put("client", "android");
        map.put("model", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("pkn", context.getPackageName());
        return map;
    }
}
