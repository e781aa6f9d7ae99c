/*
 * Renders a preview of one image under each conversion type, saves the edited images as one
 * database record, and opens follow-up activities. initRecyclerView must come first, since it
 * stores the bean list and source bitmap that run() reads on a pool thread. Both background tasks
 * show the loading dialog, then post back to the main handler to dismiss it and notify the
 * FileScannerListener.
 */
package com.cx.conversion.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cx.conversion.activity.FileScannerActivity;
import com.cx.conversion.bean.BitmapCsType;
import com.cx.conversion.bean.FileCsBtnBean;
import com.cx.conversion.bean.ImageShowBean;
import com.cx.conversion.dialog.UpFileNameDialog;
import com.cx.conversion.inter.FileScannerListener;
import com.cx.conversion.manage.ImageCsManage;
import com.tamsiree.rxtool.RxImageTool;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.dao.DataDao;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.util.List;
import java.util.Objects;

public class FileScannerControl implements Runnable {


    /**
     * Shared manager that applies a conversion type to a bitmap for each preview.
     */
    private final ImageCsManage csManage = ImageCsManage.getInstance();

    private final FileScannerListener snListener;
    private final Context mContext;
    private List<FileCsBtnBean> covertTypeList;

    private final UpFileNameDialog editDialog;
    private final LoadingDialog loadingDialog;

    private Bitmap mBitmap;
    private boolean isOpen = false;

    /**
     * Overwritten for each saved image, so after saveNewChangeBmp it holds the last image's path.
     */
    public String saveFilePath;


    private FileScannerControl(FileScannerListener snListener, Context mContext) {
        this.snListener = snListener;
        this.mContext = mContext;
        editDialog = new UpFileNameDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
    }


    /**
     * Builds a new control on every call; nothing is cached between calls.
     */
    public static FileScannerControl getInstance(FileScannerListener snListener, Context mContext) {
        return new FileScannerControl(snListener, mContext);
    }

    public void initRecyclerView(List<FileCsBtnBean> mData) {
        covertTypeList = mData;
        // Only the first entry's path is read, and an empty list throws here. Every preview is
        // rendered from this one image.
        String imagePath = mData.get(0).getImagePath();

        if ((imagePath == null) || (!CustomFileUtil.INSTANCE.isFileExists(imagePath))) {
            RxToast.error("检测到本地文件已删除");
            snListener.onActivityClose(false);
            return;
        }
        // Requested at 150 by 150; run() renders every preview from this one bitmap.
        mBitmap = RxImageTool.getBitmap(imagePath, 150, 150);
        // If decoding fails, the method returns without showing the dialog or calling the
        // listener.
        if (mBitmap == null) return;

        loadingDialog.show();
        // Hands this object to the pool so run() fills the previews off the main thread.
        CameraThreadPool.execute(this);
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    //修改图片类型
    public void changeImage(FileCsBtnBean csBtnBean, List<ImageShowBean> data) {
        // Applies the chosen type to every item in place; nothing is redrawn here.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setBitmapCsType(csBtnBean.getBitmapCsType());
        }
    }

    //保存并修改图片处理
    public void saveNewChangeBmp(List<String> data) {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {

            String SavePath;
            StringBuilder path = new StringBuilder();

            for (String imgPath : data) {
                Bitmap bitmap = BaseApplication.mLruCache.get(imgPath);
                SavePath = CustomFileUtil.INSTANCE.getUsuallyImagePath("文件扫描");
                saveFilePath = SavePath;

                // An edited bitmap cached in memory is saved if present; without one, the original
                // file is copied unchanged.
                if (bitmap != null) {
                    CustomFileUtil.INSTANCE.saveFile(bitmap, SavePath);
                } else DocumentManage.CopySdcardFile(imgPath, SavePath);

                // Paths are joined with a trailing separator, so two images give "a/#/b/#/", which
                // DataProvider.jxLocalData splits back into a and b.
                path.append(saveFilePath).append("/#/");

            }
            DiscernFileBean fileBean = new DiscernFileBean();
            fileBean.setFilePath(path.toString());
            fileBean.setFileName("文件扫描" + TimeUtils.getSaveName2());
            // Throws if the camera state has no value, which stops this task before the dialog is
            // dismissed.
            fileBean.setDiscernType(Objects.requireNonNull(CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getType());
            fileBean.setCreateTime(TimeUtils.getSaveTime());
            fileBean.setUseType("文件扫描");
            new DataDao().add(fileBean);

            BaseApplication.getHandler().post(() -> {
                loadingDialog.dismiss();
                snListener.onActivityClose(true);
            });

        });

    }

    //修改保存文件名
    public void updateFileName(String path, String name, UpFileNameDialog.OnCallBack onCallBack) {
        editDialog.customUi("修改文件名", path, name, onCallBack);
    }


    //是否为多张拍摄
    public boolean isDuoZhang() {
        return CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake;
    }


    //跳转新的activity
    public void goActivity(Class<? extends Activity> toActivity, String FileName, String filePath) {
        Intent intent = new Intent(mContext, toActivity);
        // The name extra is left out when empty or null, so the receiver must handle its absence.
        if (!TextUtils.isEmpty(FileName)) intent.putExtra("FileNameKey", FileName);
        intent.putExtra("FilePathKey", filePath);
        // Single-top stops a second instance when the target already sits on top; the result
        // returns under request code 1.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((FileScannerActivity) mContext).startActivityForResult(intent, 1);
    }

    public void goActivity(Class<? extends Activity> toActivity, String FileName) {
        Intent intent = new Intent(mContext, toActivity);
        if (!TextUtils.isEmpty(FileName)) intent.putExtra("FileNameKey", FileName);
        mContext.startActivity(intent);
    }

    public void goActivity(Class<? extends Activity> toActivity, Long FileId) {
        Intent intent = new Intent(mContext, toActivity);
        intent.putExtra("FileIdKey", FileId);
        ((FileScannerActivity) mContext).startActivityForResult(intent, 1);
    }

    //同步数据
    public void syncData(String path, List<String> pathList) {
        // Writes both values into application-wide state that DataProvider.getImgPathList reads
        // back.
        BaseApplication.setImagePath(path);
        BaseApplication.setMoreImagePathList(pathList);
    }

    public boolean offOrOpen() {
        // Flips and returns the new state, so the first call gives true.
        isOpen = !isOpen;
        return isOpen;
    }


    //按各处理类型生成预览图
    @Override
    public void run() {
        // Each bean gets its preview rendered from the same shared source bitmap, in list order.
        for (int i = 0; i < covertTypeList.size(); i++) {
            FileCsBtnBean fileCsBtnBean = covertTypeList.get(i);
            BitmapCsType bitmapCsType = fileCsBtnBean.getBitmapCsType();
            fileCsBtnBean.setBitmap(csManage.loadBitmap(bitmapCsType, mBitmap));
        }

        BaseApplication.getHandler().post(() -> {
            loadingDialog.dismiss();
            snListener.onInitEnd(covertTypeList);
        });
    }
}
