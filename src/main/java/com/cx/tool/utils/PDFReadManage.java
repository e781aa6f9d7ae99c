/*
 * Loads a PDF from a FileBean's input stream with PdfBox-Android and does one of three things with
 * it: writes each page out as a JPEG file, stacks all pages into one tall bitmap, or widens each
 * page's media box and saves the document again. The constructor initialises the PdfBox resource
 * loader, so an instance must exist before any rendering method is used. Each method reads the
 * stream into a PDDocument and closes the stream right after loading. Failures are logged and
 * reported as a null return.
 */
package com.cx.tool.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.bean.FileBean;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * description ：pdf处理
 */
public class PDFReadManage {

    /**
     * Resources are loaded here, so any constructed instance can render straight away.
     */
    public PDFReadManage(){
        init();
    }

    /**
     * 使用前初始化PdfBox的资源加载器
     */
    public void init() {
        PDFBoxResourceLoader.init(BaseApplication.getContext());
    }

    /**
     * pdf文件转图片
     */
    public String renderFile(FileBean fileBean, Boolean isSave) {
        final String tag = "PdfBox-Android-Sample";
        PDDocument document = null;
        try {
            // Collects each written image path followed by the "/#/" separator, so a two-page file
            // yields "pathA/#/pathB/#/" with a trailing separator.
            StringBuilder imgList = new StringBuilder();
            InputStream t = fileBean.getInputStream();
            document = PDDocument.load(t);
            if(t != null){
                t.close();
            }

            PDFRenderer pdfRenderer = new PDFRenderer(document);
            int pages = document.getNumberOfPages();
            // Documents over 20 pages are refused with null before any image is written; exactly
            // 20 pages still render.
            if (pages > 20) {
                LogUtils.e("页面过多:" + pages);
                return null;
            }
            String imgName;
            for (int i = 0; i < pages; ++i) {
                // isSave chooses the long-term image folder or a temporary one; a fresh path is
                // requested for every page.
                if (isSave) {
                    imgName = CustomFileUtil.INSTANCE.getUsuallyImagePath("文件扫描");
                } else {
                    imgName = CustomFileUtil.INSTANCE.getTemporaryPath("文件扫描");
                }
                // Scale 1 renders at PDFBox's base 72 dpi, so an A4 page of 595 x 842 points
                // becomes a bitmap of about 595 x 842 pixels.
                Bitmap bim = pdfRenderer.renderImage(i, 1, ImageType.RGB);
                File imageFile = new File(imgName);
                FileOutputStream fos = new FileOutputStream(imageFile);
                bim.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                imgList.append(imgName).append("/#/");
                // Recycling after the JPEG is written frees the bitmap's pixel memory before the
                // next page is rendered.
                bim.recycle();
            }
            return imgList.toString();
        } catch (Exception e) {
            LogUtils.e(tag + ",Exception thrown while rendering file", e);
        } finally {
            closeDocument(document);
        }
        return null;
    }

    /**
     * pdf转为长图
     */
    public Bitmap pdfToLongImage(FileBean fileBean){
        PDDocument document = null;
        try {
            InputStream t = fileBean.getInputStream();
            document = PDDocument.load(t);
            if(t != null){
                t.close();
            }

            // The limit here is 10 pages; the combined canvas costs four bytes per pixel, e.g.
            // three A4 pages at scale 1 need 595 x 2526 x 4 ≈ 6 MB.
            int pages = document.getNumberOfPages();
            if (pages > 10) {
                LogUtils.e("页面过多:" + pages);
                return null;
            }
            PDFRenderer pdfRenderer = new PDFRenderer(document);

            int width = 0;
            int height = 0;
            Bitmap bim;
            // The first pass only measures: canvas width is the widest page and height is the sum
            // of page heights, so pages 595 and 612 points wide give a 612-wide canvas.
            for (int i = 0; i < pages; ++i) {
                bim = pdfRenderer.renderImage(i, 1, ImageType.RGB);
                if(bim.getWidth() > width){
                    width = bim.getWidth();
                }
                height += bim.getHeight();
            }

            LogUtils.showLog("测量总高度:"+ height);
            Paint paint = new Paint();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(bitmap);
            int vv = 0;
            // The second pass renders each page again and draws it left-aligned at the running
            // offset vv, so narrower pages leave a transparent strip on the right.
            for (int i = 0; i < pages; ++i) {
                bim = pdfRenderer.renderImage(i, 1, ImageType.RGB);

                canvas.drawBitmap(bim, 0, vv, paint);
                LogUtils.showLog("测量高度:"+ vv);
                vv = vv + bim.getHeight();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDocument(document);
        }
        return null;
    }

    /**
     * Accepts null so finally blocks can call it even when loading failed, and logs close errors
     * so they do not replace the caller's result.
     */
    private void closeDocument(PDDocument document) {
        if (document == null) {
            return;
        }
        try {
            document.close();
        } catch (Exception e) {
            LogUtils.e("close document failed", e);
        }
    }

    /**
     * 裁剪方案2
     *
     * @param fileBean 文件
     * @return 返回保存的文件大小 和路径
     */
    public String[] reduceBodyWay2(FileBean fileBean) {
        try {
            InputStream is = fileBean.getInputStream();
            PDDocument doc = PDDocument.load(is);
            if(is != null){
                is.close();
            }

            // By default the file is overwritten in place; on SDK versions above
            // MConstant.Build_VERSION it is written under DocumentManage.fileSavePath with the
            // same file name.
            String savePath = fileBean.getAbsolutePath();
            if (Build.VERSION.SDK_INT > MConstant.Build_VERSION) {
                savePath = DocumentManage.fileSavePath + File.separator + fileBean.getFileName();
            }

            LogUtils.d("reduceBodyWay savePath=" + savePath);
            for (PDPage page : doc.getPages()) {
                PDRectangle mediaBox = page.getMediaBox();

                // Writes back the current right edge, leaving the width unchanged.
                mediaBox.setUpperRightX(page.getMediaBox().getUpperRightX());

                //设置PDF y坐标的偏移
                mediaBox.setUpperRightY(page.getMediaBox().getUpperRightY() + page.getMediaBox().getHeight() * 0.1f);
                // The bottom edge moves down by a tenth of the media box height as read here, just
                // as the top edge moved up, so every page gains blank space above and below its
                // content.
                mediaBox.setLowerLeftY(page.getMediaBox().getLowerLeftY() - page.getMediaBox().getHeight() * 0.1f);

                System.out.println("====================================");

                System.out.println(page.getMediaBox().getWidth() + " :: " + page.getMediaBox().getHeight());
                System.out.println(mediaBox.getWidth() + " :: " + mediaBox.getHeight());

                System.out.println("====================================");
                // Storing the edited rectangle on the page is what makes the change part of the
                // saved document.
                page.setMediaBox(mediaBox);
            }

            System.out.println("No. of Pages :: " + doc.getNumberOfPages());
            doc.save(savePath);
            System.out.println("Task Completed ... @ " + new Date());
            doc.close();

            // The size is measured only after saving and closing, and returned with the path as
            // {size, savePath}.
            long size = CustomFileUtil.INSTANCE.getFileSize(new File(savePath));
            LogUtils.showLog("转换后文件大小："+ size);

            return new String[]{String.valueOf(size), savePath};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
