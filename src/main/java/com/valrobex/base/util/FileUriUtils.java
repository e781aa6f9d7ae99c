package com.valrobex.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import com.valrobex.base.bean.FileBean;

/**
 * 文件路径与存储访问框架（SAF）Uri 互转，用于 Android 11 起访问 Android/data
 */
public class FileUriUtils {

    private static final String EXTERNAL_STORAGE_DOCUMENT = "content://com.android.externalstorage.documents/";

    /**
     * 把 Uri 文本（tree/document Uri 或 file Uri）转成文件路径。名称部分保持 Uri 编码，由调用方解码。
     * 例：.../tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Fa → /storage/emulated/0/Android%2Fdata%2Fa
     */
    public static String treeToPath(String uriString) {
        if (uriString.startsWith("file://")) {
            return uriString.substring("file://".length());
        }
        if (!uriString.startsWith(EXTERNAL_STORAGE_DOCUMENT)) {
            return uriString;
        }
        String id;
        int doc = uriString.indexOf("/document/");
        if (doc >= 0) {
            id = uriString.substring(doc + "/document/".length());
        } else {
            int tree = uriString.indexOf("/tree/");
            id = tree >= 0 ? uriString.substring(tree + "/tree/".length()) : "";
        }
        int colon = id.indexOf("%3A");
        if (colon < 0) {
            return uriString;
        }
        String volume = id.substring(0, colon);
        String rest = id.substring(colon + "%3A".length());
        String root = "primary".equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory().getPath()
                : "/storage/" + volume;
        return rest.isEmpty() ? root : root + "/" + rest;
    }

    /**
     * 外部存储上的路径对应的 DocumentFile，经由已授权的 Android/data 目录树访问
     */
    public static DocumentFile getDocumentFile(Context context, String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(
                FileBean.Companion.getAndroidDataTreeUri(), "primary:" + relative);
        return DocumentFile.fromTreeUri(context, documentUri);
    }
}
