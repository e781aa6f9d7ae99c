// Stand-in for RxTool's RxFileTool (com.tamsiree.rxtool, not served by the registries this build
// reaches): the file helpers the app calls.
package com.tamsiree.rxtool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RxFileTool {

    private RxFileTool() {
    }

    /** True when the folder exists afterwards (made here if it was missing). */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /** The last part of the path, e.g. "a.jpg" for "/x/y/a.jpg". */
    public static String getFileName(String filePath) {
        if (filePath == null) return null;
        int i = filePath.lastIndexOf(File.separatorChar);
        return i == -1 ? filePath : filePath.substring(i + 1);
    }

    /** Copies the file to destPath (replacing a file there) and deletes the source. */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) return false;
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) return true;
        if (!createOrExistsDir(dest.getParent())) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } catch (IOException e) {
            return false;
        }
        return src.delete();
    }
}
