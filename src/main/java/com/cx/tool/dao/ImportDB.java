/*
 * Copies a database bundled as a raw resource into the app's database directory and opens it with
 * SQLite. openDatabase resolves the path, copies only when no file exists there, and then opens
 * the file. It keeps the handle so that closeDatabase can close it.
 */
package com.cx.tool.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cx.tool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's own database is imported into the database
 */
public class ImportDB {
    /**
     * File name inside the context's database directory, used both as the copy target and as the
     * path to open.
     */
    public static final String DB_NAME = "photo_id.db";
    public static final String PACKAGE_NAME = "com.gardalix.scanner";
    public Context context;


    private SQLiteDatabase database;


    public ImportDB(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        // The stored handle is null if copying failed; closeDatabase dereferences it, so
        // openDatabase must be called first.
        this.database = this.openDatabase(context.getDatabasePath(DB_NAME).getPath());
        return database;
    }

    private SQLiteDatabase openDatabase(String databaseFilename) {
        try {
            File database = new File(databaseFilename);
            // An existing file is never overwritten, so a changed resource is not copied again.
            if (!database.exists()) {
                File dir = database.getParentFile();
                //判断和相应目录是否存在
                if (!dir.exists()) {
                    //      找到到指定的路径，创建相应的目录
                    dir.mkdir();
                }
                //    得到资源
                InputStream is = context.getResources().openRawResource(
                        R.raw.photo_id);   //    读取需要导入的数据库
//				建立新的文件
                FileOutputStream fos = new FileOutputStream(databaseFilename);  //    输送流
                byte[] buffer = new byte[400000];   //       数据缓冲流
                int count = 0;
                // Copies in chunks until read returns -1 at the end of the stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when an IOException occurs while copying; errors thrown by SQLite while
        // opening are not caught here.
        return null;
    }

    public void closeDatabase() {
        if (database.isOpen()) {
            database.close();
        }
    }

}
