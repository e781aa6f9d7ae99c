package com.valrobex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrobex.base.BaseApplication;

/**
 * SharedPreferences 读写，put 方法返回自身便于连写
 */
public class SPUtil {

    private static final String SP_NAME = "scanner_sp";
    private static SPUtil instance;

    private SPUtil() {
    }

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean exists(String key) {
        return sp().contains(key);
    }

    public String getString(String key) {
        return sp().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public SPUtil putString(String key, String value) {
        sp().edit().putString(key, value).apply();
        return this;
    }

    public SPUtil putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
        return this;
    }

    public SPUtil putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public SPUtil putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
        return this;
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}
