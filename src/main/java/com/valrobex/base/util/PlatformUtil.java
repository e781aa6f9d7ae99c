package com.valrobex.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 把文字分享到微信好友、QQ、短信或系统分享面板
 */
public class PlatformUtil {

    public static void shareWechatFriend(Context context, String content) {
        Intent intent = textIntent(content);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        start(context, intent, "未安装微信");
    }

    public static void shareQQ(Context context, String content) {
        Intent intent = textIntent(content);
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        start(context, intent, "未安装QQ");
    }

    /** 短信 */
    public static void shareDx(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        start(context, intent, "无法打开短信");
    }

    /** 系统分享面板 */
    public static void shareMore(Context context, String content) {
        start(context, Intent.createChooser(textIntent(content), "分享到"), "无法分享");
    }

    private static Intent textIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return intent;
    }

    private static void start(Context context, Intent intent, String failMsg) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
