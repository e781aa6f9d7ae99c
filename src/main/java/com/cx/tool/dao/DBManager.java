package com.cx.tool.dao;

import android.database.sqlite.SQLiteDatabase;

import com.valrobex.base.BaseApplication;

/**
 * 证件照规格库(photo_id.db)的连接管理，单例，由ImportDB负责首次拷贝并打开
 */
public class DBManager {

    private static DBManager instance;

    private SQLiteDatabase database;

    private DBManager() {
    }

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    /**
     * 返回共享的连接；被PhotoDAO.closeDao()关闭后再次获取时重新打开
     */
    public synchronized SQLiteDatabase getConnect() {
        if (database == null || !database.isOpen()) {
            database = new ImportDB(BaseApplication.getContext()).openDatabase();
        }
        return database;
    }
}
