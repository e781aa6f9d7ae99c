/*
 * Keeps process-wide state in static fields that onCreate fills: the application context, a
 * main-thread Handler, the recognition and cache directories, and the database through DbManager.
 * Callers read and change the image path and the shared path list directly, and a bitmap LruCache
 * sized in kilobytes is shared by all of them. getContext, getHandler and getDiscernPath rely on
 * onCreate having run first.
 */
package com.valrobex.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.valrobex.base.manage.DbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：保存全局上下文、主线程 Handler、当前图片路径与多张图片路径集、位图缓存，
 * 以及识别目录（外部文件目录下的 almighty-scanner）。
 */
public class BaseApplication extends Application {

    private static Context context;
    private static Handler handler;

    /** 当前处理的单张图片路径，只通过 setImagePath 修改 */
    public static String ImagePath;

    /** 多张模式的图片路径集，调用方直接增改其中的元素 */
    private static ArrayList<String> moreImagePathList = new ArrayList<>();

    /** 位图缓存，按占用内存（KB）计算大小，上限为可用内存的 1/8 */
    public static LruCache<String, Bitmap> mLruCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Entries are measured in KB to match the limit, so a bitmap under 1 KB counts
                    // as 0.
                    return value.getByteCount() / 1024;
                }
            };

    /** 识别目录：拍照、裁剪的临时图片放在这里，保存后移走并清理 */
    public static File discernPathBag;
    /** 缓存目录 */
    public static File cachePathBag;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        // getDiscernPath reads context, so it has to run after context is set above.
        discernPathBag = new File(getDiscernPath());
        cachePathBag = getCacheDir();
        // 文件记录数据库，其他地方不会初始化
        DbManager.INSTANCE.initDb(this);
    }

    public static Context getContext() {
        return context;
    }

    /** 主线程 Handler */
    public static Handler getHandler() {
        return handler;
    }

    public static void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public static List<String> getMoreImagePathList() {
        return moreImagePathList;
    }

    /**
     * 保存调用方的集合本身（不是副本），之后双方看到的是同一个集合
     */
    public static void setMoreImagePathList(List<String> list) {
        // An ArrayList is kept as the same object; any other list is copied, and null becomes a
        // new empty list.
        if (list instanceof ArrayList) {
            moreImagePathList = (ArrayList<String>) list;
        } else {
            moreImagePathList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public static void addImagePath(String path) {
        // Adds to whichever list is current, including one a caller handed to
        // setMoreImagePathList.
        moreImagePathList.add(path);
    }

    /** 原地清空，持有该集合引用的页面看到的也是空集合 */
    public static void clearMoreImagePathList() {
        moreImagePathList.clear();
    }

    /**
     * 识别目录：Android/data/&lt;包名&gt;/files/almighty-scanner，不存在时创建
     */
    public static String getDiscernPath() {
        // When getExternalFilesDir returns null, the File constructor treats the folder name as a
        // relative path.
        File dir = new File(context.getExternalFilesDir(null), "almighty-scanner");
        // The mkdirs result is not checked, and the path is returned either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
