/*
 * Collects app-wide values: a mutable VIP flag, timing and API-level constants, the fixed
 * UseCamera strings, and two path checks.
 */
package com.valrobex.base.constant;

import android.os.Build;

import java.util.Locale;

/**
 * 全局常量与状态
 */
public class MConstant {

    /** 当前用户是否为 VIP，登录信息刷新时更新（LoggedInUser.refreshUserInfo） */
    public static boolean isVipUser = false;

    /** 连续请求识别接口之间的间隔（毫秒），也用于加载对话框先显示再建页面的延时 */
    public static final long DisTimeJG = 500L;

    /** 高于此版本（Android 10）时 Android/data 只能经由存储访问框架读取 */
    public static final int Build_VERSION = Build.VERSION_CODES.Q;

    /** 打开相机 / 裁剪页时 "UseCamera" 的取值 */
    public static class UseCameraValue {
        public static final String FileSm = "文件扫描";
        public static final String FileCsEditImage = "编辑图片";
        public static final String FileQingMing = "文件签名";
        public static final String FileCsGetMoreImage = "添加图片";
        public static final String ZhengJianSm = "证件扫描";
        public static final String WordDis = "文字识别";
        public static final String TableDis = "表格识别";
    }

    /** 路径是否在某个应用的 Android/data 目录下 */
    public static boolean isAndroidData(String path) {
        // The endsWith test matches the directory itself, for example
        // "/storage/emulated/0/Android/data"; "/Android/database" passes neither test.
        return path != null && (path.contains("/Android/data/") || path.endsWith("/Android/data"));
    }

    /** 按扩展名判断是否为图片 */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, so "PHOTO.JPG" matches
        // ".jpg". Only the extension is checked, not the file contents.
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }
}
