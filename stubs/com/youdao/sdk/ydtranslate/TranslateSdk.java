// Stand-in for the Youdao SDK's com.youdao.sdk.ydtranslate.TranslateSdk (not served by any registry):
// signNew computes the request sign the way Youdao's open API does (v3 form):
// sha256(appKey + input + salt + curTime + appSecret) as lowercase hex, where input is q itself when it
// is at most 20 characters long, else its first 10 characters + its length + its last 10 characters.
// The secret is YouDaoApplication.mAppSecret.
package com.youdao.sdk.ydtranslate;

import android.content.Context;

import com.youdao.sdk.app.YouDaoApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TranslateSdk {

    public String signNew(Context context, String appKey, String q, String salt, String curTime, String signType) {
        String input = q == null ? "" : q;
        int len = input.length();
        if (len > 20) {
            input = input.substring(0, 10) + len + input.substring(len - 10, len);
        }
        String secret = YouDaoApplication.mAppSecret == null ? "" : YouDaoApplication.mAppSecret;
        String str = appKey + input + salt + curTime + secret;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
