/*
 * Shows an ID photo built from the image paths in DataProvider and offers saving it to the
 * gallery, sharing it or going back to the camera. When the intent carries FilePathKey the
 * existing JPEG is decoded; otherwise PapersPhotoCreateUtil builds the photo for the PapersTypeKey
 * type and it is written under DocumentManage.papersPhotoSavePath. Either way the work runs on a
 * pool thread and the result is shown on the main thread, where one DataDao record is added unless
 * the screen was rebuilt from saved state. The shown bitmap is recycled when the screen is
 * destroyed.
 */
package com.cx.conversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.cx.conversion.R;
import com.cx.conversion.manage.DataProvider;
import com.cx.conversion.utils.PapersPhotoCreateUtil;
import com.tamsiree.rxtool.RxFileTool;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.SaveSucceedActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.dao.DataDao;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.manage.ShareManage;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.GalleryFileSaver;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.camera.CropView;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class PapersAutoSaveActivity extends StatusBarActivity {
    private Context mContext;
    private CropView papersShowView;

    private List<String> pathList;
    /**
     * 展示的图片
     */
    private Bitmap saveBitmap;

    /**
     * 证件照图片路径
     */
    private String photoPath;
    /**
     * 证件照生成工具
     */
    private PapersPhotoCreateUtil photoCreateUtil;
    private LoadingDialog loadingDialog;

    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 证件照类型
     */
    private String papersType;
    /**
     * True when the screen is rebuilt, e.g. turned: its record was added the first time.
     */
    private boolean isRecreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers_save);
        mContext = this;
        pathList = DataProvider.getImgPathList();

        TextView titleTv = findViewById(R.id.paper_title);
        papersShowView = findViewById(R.id.papers_content_img);
        papersShowView.setIsScale(false);

        loadingDialog = new LoadingDialog(mContext);
        papersType = getIntent().getStringExtra("PapersTypeKey");
        photoPath = getIntent().getStringExtra("FilePathKey");
        isRecreated = savedInstanceState != null;
        // An empty type or image list stops here with an error toast, before the photo is made and
        // before any button is wired.
        if (papersType.isEmpty() || pathList.isEmpty()) {
            RxToast.error("加载失败");
            return;
        }
        // The first image path gives the title and the base name of the generated JPEG.
        fileName = CustomFileUtil.INSTANCE.getFileName(pathList.get(0), "");
        titleTv.setText(fileName);
        LogUtils.w("证件照类型 :" + papersType);
        photoCreateUtil = PapersPhotoCreateUtil.getInstance(papersType, pathList);
        createPhoto();
        setLister();
    }

    /**
     * 创建证件照
     */
    private void createPhoto() {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            if (photoPath != null) {
                //本地已经生成过 直接解析
                saveBitmap = BitmapLoadUtil.getImageFromFile(photoPath, DimensionUtil.bmpW, DimensionUtil.bmpH);
                LogUtils.d("photoPath=" + photoPath);
            } else {
                //无生成过的图片 新生成
                saveBitmap = photoCreateUtil.createPhoto();
                // photoPath is set only here, so the gallery and share buttons later read this
                // same file.
                photoPath = DocumentManage.papersPhotoSavePath + File.separator + fileName + ".jpg";
                RxFileTool.createOrExistsDir(DocumentManage.papersPhotoSavePath);
                CustomFileUtil.INSTANCE.saveFile(saveBitmap, photoPath);
            }

            // A failed decode or build leaves the view empty and adds no record.
            if (saveBitmap == null) {
                BaseApplication.getHandler().post(() -> loadingDialog.dismiss());
                return;
            }
            BaseApplication.getHandler().post(() -> {
                papersShowView.setBitmap(saveBitmap);
                // The record is added once, when the photo is first shown, whether it was just
                // made or handed over as a path.
                if (!isRecreated) saveToLocal();
                loadingDialog.dismiss();
            });
        });
    }

    /**
     * 保存到本地
     */
    private void saveToLocal() {
        DataDao dataDao = new DataDao();
        DiscernFileBean bean = new DiscernFileBean();
        // The record stores the source image paths, joined into one string by toLocalStringPath,
        // not the generated photo's path.
        bean.setFilePath(CustomFileUtil.INSTANCE.toLocalStringPath(pathList));
        bean.setFileName(fileName);
        // requireNonNull throws if the camera view model holds no value.
        bean.setDiscernType(Objects.requireNonNull(CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getType());
        bean.setUseType("证件扫描_" + papersType);
        bean.setCreateTime(TimeUtils.getSaveTime());
        boolean b = dataDao.add(bean);
        if (b) {
            RxToast.success("已成功保存至我的文档");
        }
    }

    /**
     * 底部的点击事件
     */
    private void setLister() {
        findViewById(R.id.then_add_tv).setOnClickListener(view -> {
            // Opens the camera screen named by ClassConstant and closes this one.
            startActivity(new Intent(mContext, ClassConstant.INSTANCE.getMCameraActivity()));
            finish();
        });

        findViewById(R.id.paper_back).setOnClickListener(view -> finish());

        findViewById(R.id.save_tk_tv).setOnClickListener(v -> {
            loadingDialog.show();
            CameraThreadPool.execute(() -> {
                // 保存到图库
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                if (bitmap == null) {
                    runOnUiThread(() -> {
                        RxToast.error("保存失败");
                        loadingDialog.dismiss();
                    });
                    return;
                }
                GalleryFileSaver.saveBitmapToGallery(BaseApplication.getContext(), fileName + ".jpg", bitmap);
                // This copy was made only for the gallery write, so it is freed at once; the shown
                // bitmap is untouched.
                bitmap.recycle();
                runOnUiThread(() -> {
                    RxToast.success("已成功保存至图库");
                    loadingDialog.dismiss();
                });
            });
        });

        findViewById(R.id.papers_share_tv).setOnClickListener(view -> {
            //分享生成的证件图片
            ShareManage.Companion.getInstant().shareImage(mContext, photoPath);
        });

        findViewById(R.id.save_btn).setOnClickListener(view -> finish());

        findViewById(R.id.find_tv).setOnClickListener(view -> {
            // Sets the goDocument flag on SaveSucceedActivity to ok before closing.
            SaveSucceedActivity.Companion.setGoDocument("ok");
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // saveBitmap is assigned on the pool thread, so it can still be null here if the screen
        // closes before loading ends.
        if (saveBitmap != null && !saveBitmap.isRecycled()) {
            saveBitmap.recycle();
            saveBitmap = null;
        }
    }
}
