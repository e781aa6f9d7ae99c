/*
 * Writes scanner output files under the app's discern path: a .doc filled from a raw-resource
 * template through Apache POI HWPF, a PDF paginated from an EditText, and a plain text file. It
 * also lists subdirectories, copies files between directories and empties the bag directory. The
 * output name newFileName is static, so the last value passed to getInstantFileManage applies to
 * every instance until it is changed again. The path constants are built from
 * BaseApplication.getDiscernPath() when the class is first loaded.
 */
package com.valrobex.base.manage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.valrobex.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class DocumentManage {

    private final String TAG = "DocumentManage";
    // 生成的doc命名
    public static String newFileName = "demo_printer.doc";

    // 定义一个文件所在目录变量
    public static final String fileSavePath = BaseApplication.getDiscernPath() + "/scanner_file";
    public static final String imageSavePath = BaseApplication.getDiscernPath() + "/discern_image";
    public static final String papersPhotoSavePath = BaseApplication.getDiscernPath() + "/papers_photo";


    private DocumentManage() {
    }

    /**
     * 获取实例
     */
    public static DocumentManage getInstantFileManage(String text) {

        // A null or empty text keeps the previous static name; otherwise the new name replaces it
        // for every instance.
        if (!TextUtils.isEmpty(text)) {
            newFileName = text;
        }
        return new DocumentManage();
    }

    /**
     * 将 raw 资源复制为文件
     *
     * @param fileName 目标文件名
     * @param mContext 上下文
     * @param id       raw 资源 id
     * @throws IOException
     */
    private void saveFile(String fileName, Context mContext, int id) throws IOException {
        // The raw resource is copied over any existing file in 1 KB chunks; errors inside the copy
        // loop are only logged.
        File dir = new File(fileSavePath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        InputStream is = mContext.getResources().openRawResource(id);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = is.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            is.close();
            fos.close();
            Log.d(TAG, "writeDoc: 文件复制成功\t" + file.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模板生成doc
     *
     * @param mContext 上下文
     * @param id       doc 模板文件
     * @param maps     模板键值对
     */
    public String printer(Context mContext, int id, Map<String, String> maps) {
        try {
            // The template is copied fresh on every call; a failed copy is only logged, and
            // processing goes on with whatever file is at that path.
            saveFile("word_discern.doc", mContext, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String file_path = fileSavePath + "/word_discern.doc";
        String dest_path = fileSavePath + "/" + newFileName;

        File file = new File(file_path);
        File dest = new File(dest_path);
        // This delete is required because writeDoc opens dest in append mode.
        if (dest.exists()) {
            // 先删除已生成的文件，否则会追加重复的内容
            dest.delete();
        }
        // word 的生成值替代
        if (writeDoc(file, dest, maps)) {
            // The caller gets the output path on success and "" on failure.
            return dest_path;
        }
        return "";
    }

    /**
     * 替换模板内容并写入新的word文件
     */
    private boolean writeDoc(File file, File dest, Map<String, String> maps) {
        try {
            FileInputStream in = new FileInputStream(file);
            HWPFDocument hwpf = new HWPFDocument(in);
            Range range = hwpf.getRange();
            // Each key is replaced throughout the whole document in map iteration order, so text
            // inserted for one key is searched again by the keys that come after it.
            Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                range.replaceText(entry.getKey(), entry.getValue());
                Log.d(TAG, "writeDoc: " + entry.getValue());
            }
            // The whole document is serialised into memory first and then written to dest in one
            // write.
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            FileOutputStream out = new FileOutputStream(dest, true);
            hwpf.write(ostream);
            out.write(ostream.toByteArray());
            out.close();
            ostream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * pdf生成
     *
     * @return 是否创建成功
     */
    public Boolean pdfInterviewContent(PdfDocument pdfDocument, EditText tv_content) {
        boolean isSuccess = true;

        // 创建文件保存路径
        createFileD(fileSavePath);


        int lineCount = 0;
        lineCount = tv_content.getLineCount();
        // 每页 30 行，计算页数
        int lineHeight = lineCount / 30;
        if (lineCount % 30 != 0) {
            lineHeight += 1;
        }

        // One page holds 30 text lines. Each page is that height plus 120, with the content area
        // running from 60 down to height + 60. For example a line height of 40 gives 1200 of
        // content on a 1320-high page.
        int myCanvasHeight = tv_content.getLineHeight() * 30;
        int page_width = tv_content.getWidth();

        for (int i = 0; i < lineHeight; i++) {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(page_width, myCanvasHeight + 120,
                    1).setContentRect(new Rect(0, 60, page_width, (myCanvasHeight + 60)))
                    .create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            // 将画布向上平移 i 页的高度，以绘制当前页的内容
            Canvas canvas = page.getCanvas();
            canvas.translate(0, -myCanvasHeight * i);
            tv_content.draw(canvas);
            pdfDocument.finishPage(page);
        }

        // 生成的pdf文件
        File afile = new File(fileSavePath, newFileName);
        // 将pdf文档内容写入到文件中
        try {
            // The PDF goes to fileSavePath/newFileName. pdfDocument is closed after this even when
            // writing fails, so the caller cannot use it again.
            pdfDocument.writeTo(new FileOutputStream(afile));
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        //关闭pdfDocument对象
        pdfDocument.close();

        return isSuccess;
    }


    /**
     * txt 生成
     *
     * @param resultJson 要写入的文本
     */
    public String stringTxt(String resultJson) {
        String file_path = "";
        String fileDir = fileSavePath;

        // 创建文件保存路径
        createFileD(fileDir);

        try {

            // The path is set before writing, so it is returned whether or not the write
            // succeeded, and it stays "" only if building it throws.
            file_path = fileDir + File.separator + newFileName;

            // FileWriter replaces any existing file of that name.
            FileWriter fileWriter = new FileWriter(file_path);

            fileWriter.flush();
            fileWriter.write(resultJson);
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return file_path;
    }


    /**
     * 创建新的目录
     *
     * @return 是否成功
     */
    public static boolean createFileD(String filePath) {
        // The result is true only when the directory was created by this call; it is false when
        // the directory already existed or mkdirs failed.
        boolean result = false;
        File file = new File(filePath);

        if (!file.exists()) {
            result = file.mkdirs();

        }

        return result;

    }


    /**
     * 获取目录下的所有子目录
     *
     * @param firectoryPath 目录路径
     * @return "名称/#/路径" 形式的列表
     */

    public static List<String> getAllDirectory(String firectoryPath) {
        // A missing or unlistable directory gives an empty list. Only subdirectories are included,
        // each as name + "/#/" + path, for example "scans/#/<dir>/scans".
        List<String> allDirectoryList = new ArrayList<>();

        File[] files = null;
        File dirsfile = null;

        dirsfile = new File(firectoryPath);

        if (dirsfile.exists()) {
            files = dirsfile.listFiles();
            if (files == null) {
                return allDirectoryList;
            }
            for (File file : files) {
                if (file.isDirectory()) {

                    allDirectoryList.add(file.getName() + "/#/" + file.getPath());

                }
            }
        }

        return allDirectoryList;
    }

    /**
     * 将目录下的文件复制到目标目录，然后清理 discernPathBag 中的文件
     *
     * @param fromFilePath 源目录
     * @param toFilePath   目标目录
     * @return 源目录不存在时为 -1，否则为 0
     */
    public static int fileMove(String fromFilePath, String toFilePath) {

        // The result is -1 only when the source is missing; in every other case it is 0, whatever
        // happened to the copies.
        File fromFileDir = new File(fromFilePath);
        if (!fromFileDir.exists()) {
            return -1;
        }

        File[] files = fromFileDir.listFiles();

        File toDir = null;

        toDir = new File(toFilePath);
        if (!toDir.exists()) {
            toDir.mkdirs();
        }
        boolean copyFailed = false;
        if (files != null)
            for (File file : files) {

                // Only regular files are copied and subdirectories are skipped. Because
                // CopySdcardFile only logs its errors, a copy is judged by comparing the two file
                // lengths.
                if (!file.isDirectory()) {
                    String destPath = toFilePath + "/" + file.getName();
                    CopySdcardFile(file.getPath(), destPath);
                    if (new File(destPath).length() != file.length()) {
                        copyFailed = true;
                    }
                }

            }
        // discernPathBag is cleared after copying, only when every copy succeeded.
        if (!copyFailed) {
            deleteNoUFiles(BaseApplication.discernPathBag);
        }

        return 0;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void CopySdcardFile(String oldPath, String newPath) {
        try {

            int byteRead = 0;
            InputStream inStream = new FileInputStream(oldPath); // 读入原文件
            new File(newPath).getParentFile().mkdirs(); // 目标目录可能还没建（如首次保存扫描件）
            // An existing target is overwritten. Any exception is only logged; the caller checks
            // the copied length to tell whether a copy failed.
            FileOutputStream fs = new FileOutputStream(newPath);

            byte[] buffer = new byte[1024];
            while ((byteRead = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteRead);
            }
            inStream.close();
            fs.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除此文件夹中的文件（不含子目录）
     */
    public static void deleteNoUFiles(File directory) {
        // Only entries that are not directories are deleted, and a directory that cannot be listed
        // is left alone. The recursive call made on a file finds no entries and returns without
        // deleting anything.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File temp : files) {
                if (!temp.isDirectory() && temp.exists()) {
                    deleteNoUFiles(temp);
                    try {
                        temp.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
