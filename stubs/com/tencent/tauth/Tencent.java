// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served by any registry), with the calls
// com.cx.user.ui.login.LoginActivity makes. There is no QQ app to authorise with, so login() answers
// onError; a login activity result (request code 11101) is read back as onComplete or onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session state lives per instance, and isSessionValid needs a token, an openid and an unexpired
 * time; the static privacy flag, shared by all instances, only chooses login's error: -6 when
 * granted, else -1.
 */
public class Tencent {
    /** QQ 登录页的请求码 */
    private static final int REQUEST_LOGIN = 11101;
    /** 登录页回传 JSON 的键 */
    private static final String KEY_RESPONSE = "key_response";

    private static boolean permissionGranted = false;

    private final String appId;
    private String accessToken;
    private long expiresAt;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /** expiresIn：有效秒数 */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        final UiError error = permissionGranted
                ? new UiError(-6, "未安装手机QQ，无法授权登录", "appId=" + appId + " scope=" + scope)
                : new UiError(-1, "未同意隐私授权", null);
        // The error is posted, so the listener hears it only after login has returned.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(error);
        });
        return error.errorCode;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) return false;
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "返回数据解析失败", response));
        }
        return true;
    }
}
