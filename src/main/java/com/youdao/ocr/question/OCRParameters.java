/*
 * Carries per-request settings (timeout and package name) for an OCR call and turns them, together
 * with a Base64 image, into signed request parameters. A caller configures a Builder, calls build,
 * and then calls buildQueryString, which collects the map from buildRequestParams and serializes
 * it. The app key is not stored per instance but read from a static field on every request, so it
 * must be set before parameters are built.
 */
package com.youdao.ocr.question;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.YDUrlGenerator;
import com.youdao.sdk.ydtranslate.TranslateSdk;

import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class OCRParameters {
    public static String TYPE_TEXT = "10011";
    public static String TYPE_LINE = "10012";
    public static String DEFAULT_PACKAGE_NAME = "com.youdao";

    private final String packageName;
    private final int timeout;

    public OCRParameters(Builder builder) {
        this.timeout = builder.timeout;
        this.packageName = builder.packageName;
    }

    public final String getAppKey() {
        return YouDaoApplication.mAppKey;
    }

    /**
     * Values below 1, including the Builder's default 0, report 10000; e.g. timeout(5000) gives
     * 5000 and timeout(-3) gives 10000.
     */
    public final int getTimeout() {
        return timeout < 1 ? 10000 : timeout;
    }

    public final String getPackageName() {
        // Both null and empty strings fall back to DEFAULT_PACKAGE_NAME.
        if (TextUtils.isEmpty(packageName)) {
            return DEFAULT_PACKAGE_NAME;
        }

        return packageName;
    }

    Map<String, String> buildRequestParams(Context mContext, String base64) {
        String mAppKey = getAppKey();

        YDUrlGenerator generator = new YDUrlGenerator(mContext);
        generator.withAppKey(mAppKey);

        Map<String, String> urlMap = generator.generateUrlMap();

        // salt lies in 0 to 999 and curTime is wall-clock milliseconds; both go into signNew and
        // into the map, so the values sent are exactly the ones signed.
        int salt = new Random().nextInt(1000);
        String curTime = String.valueOf(System.currentTimeMillis());

        TranslateSdk translateSdk = new TranslateSdk();
        String sign = translateSdk.signNew(mContext, mAppKey, base64, String.valueOf(salt), curTime, "v2");

        // 图片base64
        urlMap.put("q", base64);
        // 应用的唯一标识
        urlMap.put("appKey", mAppKey);
        // 请求的随机数，用于签名
        urlMap.put("salt", String.valueOf(salt));
        // 时间戳(单位：毫秒)
        urlMap.put("curtime", curTime);
        // 签名
        urlMap.put("sign", sign);
        urlMap.put("type", "1");
        // Must stay the same as the version string passed to signNew above.
        urlMap.put("signType", "v2");
        // 应用package name
        urlMap.put("pkn", getPackageName());
        // 响应内容的类型
        urlMap.put("docType", "json");
        // 客户端类型
        urlMap.put("osType", "android");
        // Tests the raw field, not getTimeout, so an unset or non-positive timeout sends no
        // timeout entry at all.
        if (timeout > 0) {
            urlMap.put("timeout", String.valueOf(timeout));
        }
        return urlMap;
    }

    public String buildQueryString(Context context, String base64) {
        Map<String, String> params = buildRequestParams(context, base64);
        StringBuilder paramsBuilder = new StringBuilder("");
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with null or empty values are dropped; each other entry becomes key=encoded
            // value followed by '&', so the result keeps a trailing '&'. Example: q set to "a b"
            // contributes "q=a%20b&". Keys are appended unencoded.
            if (!TextUtils.isEmpty(value)) {
                paramsBuilder.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        return paramsBuilder.toString();
    }

    /**
     * Fields left unset stay null and 0, which the getters replace with DEFAULT_PACKAGE_NAME and
     * 10000.
     */
    public static final class Builder {
        private String packageName;
        private int timeout;

        public final Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public final OCRParameters build() {
            return new OCRParameters(this);
        }
    }
}
