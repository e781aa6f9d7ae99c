// Stand-in for Alibaba's number-auth SDK's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (not
// served by any registry), with the calls com.cx.user.util.OneClickLogin makes. One-click login needs a
// SIM card and the carrier's gateway over mobile data; the stand-in checks the SIM and the mobile data
// connection and, having no carrier gateway to ask, always answers the failure listener with the
// code/msg JSON of the failed step. The gateway's part is played by a test's own call: handToken gives the
// listener a token that stands for a phone, and mobileOf tells the account server (once) which phone that is.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final PnsReporter reporter = new PnsReporter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    /** 单例；每次调用替换结果监听 */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void getLoginToken(Context context, int timeout) {
        String code;
        String msg;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            code = "600017";
            msg = "AppID、Appkey解析失败";
        } else if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            code = "600007";
            msg = "未检测到sim卡";
        } else if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_MOBILE) {
            code = "600008";
            msg = "蜂窝网络未开启";
        } else {
            code = "600011";
            msg = "获取token失败：无法连接运营商认证网关";
        }
        reporter.log("getLoginToken failed: " + code + " " + msg);
        answer(false, code, msg, null);
    }

    /** A test's call in the gateway's place: hands the current listener a login token for [mobile]. */
    public static synchronized void handToken(String mobile) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        instance.answer(true, "600000", "获取token成功", token);
    }

    /** The phone that [token] stands for, once; null for a token never handed or already used. */
    public static String mobileOf(String token) {
        return token == null ? null : tokens.remove(token);
    }

    private void answer(boolean success, String code, String msg, String token) {
        String ret;
        try {
            ret = new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TokenResultListener l = listener;
        handler.post(() -> {
            if (l == null) return;
            if (success) l.onTokenSuccess(ret); else l.onTokenFailed(ret);
        });
    }

    /** 替身从不打开授权页，没有页面可关 */
    public void quitLoginPage() {
    }
}
