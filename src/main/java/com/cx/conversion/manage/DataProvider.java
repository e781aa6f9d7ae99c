/*
 * Static helpers that build button and display beans for the scanning and puzzle screens and
 * convert between image paths, bitmaps and the stored path string. Display lists carry a
 * placeholder at index 0, which toStringImagePath strips again, and the stored form joins paths
 * with "/#/".
 */
package com.cx.conversion.manage;

import android.graphics.Bitmap;

import com.cx.conversion.R;
import com.cx.conversion.bean.BitmapCsType;
import com.cx.conversion.bean.FileCsBtnBean;
import com.cx.conversion.bean.ImageRankEnum;
import com.cx.conversion.bean.ImageShowBean;
import com.cx.conversion.bean.PuzzleBtnBean;
import com.tamsiree.rxtool.RxFileTool;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataProvider {

    /**
     * Order here is the order of the conversion buttons; YtBitmap is the one preselected.
     */
    private final static BitmapCsType[] typeName = new BitmapCsType[]{BitmapCsType.YyBitmap, BitmapCsType.YtBitmap, BitmapCsType.ZlBitmap, BitmapCsType.YjBitmap, BitmapCsType.HbBitmap, BitmapCsType.HdBitmap};

    /**
     * One list shared by all callers; each getPuzzleBtnBeanList call clears and refills it.
     */
    private final static List<PuzzleBtnBean> puzzleBtnBeans = new ArrayList<>();

    public static List<FileCsBtnBean> getFileCsBtnBeanList(String path) {
        List<FileCsBtnBean> fileCsBtnBeans = new ArrayList<>();
        for (BitmapCsType csType : typeName) {
            // Every button carries the same source path; only its type differs.
            FileCsBtnBean csBtnBean = new FileCsBtnBean(csType.getTypeName(), path, csType);
            if (csType == BitmapCsType.YtBitmap) {
                csBtnBean.setChoice(true);
            }
            fileCsBtnBeans.add(csBtnBean);
        }
        return fileCsBtnBeans;
    }

    public static List<ImageShowBean> toImageShowBean(List<String> pathList) {
        List<ImageShowBean> data = new ArrayList<>();
        // Index 0 is a placeholder with an empty path, and real images are numbered from 1, so two
        // paths give indices 0, 1 and 2.
        data.add(new ImageShowBean(0, ""));
        for (int i = 0; i < pathList.size(); i++) {
            ImageShowBean itemData = new ImageShowBean(i + 1, pathList.get(i));
            data.add(itemData);
        }
        return data;
    }

    public static void addImageShowBean(List<String> pathList, List<ImageShowBean> imageShowBeans) {

        // Numbering continues from the current size: a placeholder plus two images has size 3, so
        // new paths get 3, 4 and onward.
        int startIndex = imageShowBeans.size();
        for (int j = 0; j < pathList.size(); j++) {
            ImageShowBean itemData = new ImageShowBean(j + startIndex, pathList.get(j));
            imageShowBeans.add(itemData);
        }

    }


    public static List<String> toStringImagePath(List<ImageShowBean> list) {
        List<String> imagList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Skips the index-0 placeholder, undoing toImageShowBean.
            if (list.get(i).getIndex() > 0) {
                ImageShowBean data = list.get(i);
                imagList.add(data.getPath());
            }
        }
        return imagList;
    }

    public static List<String> getImgPathList() {
        List<String> data;
        // Multi-shot returns the application's stored list as is; any other mode wraps the single
        // ImagePath, which may be null, in a new one-element list.
        if (CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake) {
            data = BaseApplication.getMoreImagePathList();
            LogUtils.showLog("多张获取");
        } else {
            data = new ArrayList<>();
            data.add(BaseApplication.ImagePath);

        }
        return data;
    }


    public static List<String> jxLocalData(String mImgUrl) {
        List<String> pathList = new ArrayList<>();
        // String.split drops trailing empty pieces, so "a/#/b/#/" yields just a and b.
        String[] arr = mImgUrl.split("/#/");
        for (String path : arr) {
            // Entries whose file name contains .xls are left out of the result.
            if (!RxFileTool.getFileName(path).contains(".xls")) {
                pathList.add(path);
                LogUtils.showLog("jxLocalData：" + path);
            }
        }
        return pathList;
    }

    public static List<PuzzleBtnBean> getPuzzleBtnBeanList() {
        puzzleBtnBeans.clear();
        puzzleBtnBeans.add(new PuzzleBtnBean("1x1", R.mipmap.puzzle_1_1, ImageRankEnum.RANK1_1));
        puzzleBtnBeans.add(new PuzzleBtnBean("2x1", R.mipmap.puzzle_2_1, ImageRankEnum.RANK2_1));
        puzzleBtnBeans.add(new PuzzleBtnBean("1x2", R.mipmap.puzzle_1_2, ImageRankEnum.RANK1_2));

        PuzzleBtnBean puzzleBtnBean = new PuzzleBtnBean("3x1", R.mipmap.puzzle_3_1, ImageRankEnum.RANK3_1);
        // 3x1 is the layout marked as chosen by default.
        puzzleBtnBean.setClick(true);
        puzzleBtnBeans.add(puzzleBtnBean);

        puzzleBtnBeans.add(new PuzzleBtnBean("2x2", R.mipmap.puzzle_2_2, ImageRankEnum.RANK2_2));
        puzzleBtnBeans.add(new PuzzleBtnBean("2x3", R.mipmap.puzzle_2_3, ImageRankEnum.RANK2_3));
        puzzleBtnBeans.add(new PuzzleBtnBean("3x2", R.mipmap.puzzle_3_2, ImageRankEnum.RANK3_2));

        return puzzleBtnBeans;
    }

    public static List<BaseBmpBean> toBitmapList(List<String> imagePathList) {
        List<BaseBmpBean> bmpList = new ArrayList<>();
        for (int i = 0; i < imagePathList.size(); i++) {
            String path = imagePathList.get(i);

            BaseBmpBean bean = new BaseBmpBean();
            bean.setPath(path);
            // The in-memory cache is tried first; on a miss, the file is decoded from disk.
            Bitmap bitmap = BaseApplication.mLruCache.get(path);
            bmpList.add(bean);
            if (bitmap == null) {
                bitmap = CustomFileUtil.INSTANCE.getBitmap(bean.getPath());
                LogUtils.showLog("----转换数据----");
            }
            bean.setBitmap(bitmap);

        }
        return bmpList;
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
