package com.valrobex.base.util;

import android.content.Context;

/**
 * 应用信息
 */
public class SettingUtils {

    /** 应用名称（清单中的 label） */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
