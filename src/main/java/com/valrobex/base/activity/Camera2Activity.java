/*
 * Runs a camera screen that captures or picks images for the feature named by the "UseCamera"
 * intent extra, then hands the result to ImageCutActivity. onCreate reads that name, initView
 * wires the buttons, and initUi chooses the visible modes, the fragment's file name and whether a
 * first-use guide is due. The fragment is attached either at once or from the guide dialog's
 * callback. The capture mode lives in CameraViewModel's shared LiveData: setObserve redraws the
 * mode buttons from it, and takePictureListener branches on it after a shot or a gallery pick.
 * Multi-shot paths collect in BaseApplication's image list, which onCreate clears and the
 * thumbnail counter reflects.
 */
package com.valrobex.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.R;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.dialog.TestFunctionDialog;
import com.valrobex.base.fragment.Camera2Fragment;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.ImagePathTool;
import com.valrobex.base.util.ImageUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.util.TryUseFunctionUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the fragment's CaseListener so finished shots reach takePictureListener, and handles
 * every button through one onClick that tests view ids in turn.
 */
public class Camera2Activity extends StatusBarActivity implements Camera2Fragment.CaseListener, View.OnClickListener {
    private Context mContext;
    private Camera2Fragment cameraFragment = null;
    /**
     * Request code for the system gallery pick, matched again in onActivityResult.
     */
    private final int SELECT_PIC = 1;
    private ImageView qieBImage;
    private ImageView splashImage;
    private String useType;
    /**
     * Tracks only the torch state toggled in onClick; it starts off and is not saved across
     * recreation.
     */
    private Boolean isOpen = false;
    /**
     * Auto-crop flag sent to ImageCutActivity as "IsAutoQieBKey"; the qie_b_btn button flips it.
     */
    private Boolean isAutoQieB = false;

    private ViewGroup bookBtn;    //手写
    private ViewGroup onePhotoBtn;    //单张
    private ViewGroup mortPhotoBtn;   //多张
    private ImageView pointRightImg;  //更多
    private TextView imageNumTextView;
    private ImageView moreImageView;
    private ImageUtil imageUtil;
    /**
     * Read once when the activity is built; showImage counts it, onActivityResult appends depot
     * picks to it, and the more-images button checks whether it is empty.
     */
    private final List<String> imageList = BaseApplication.getMoreImagePathList();
    private final int testImageId = R.mipmap.word_scan_ys_ic2;
    private final int tableImageId = R.mipmap.table_scan_ys_ic2;
    /**
     * Demo image shown behind the guide and saved as the demo capture; initUi switches it to the
     * table image for 表格识别.
     */
    private int testFunctionImageId = testImageId;
    private ImageView oneImageView;
    /**
     * Set only by isFirstInto during initUi, so initUi must run before onCreate tests it.
     */
    private boolean firstInto = false;
    private boolean isTestFunction = false;
    /**
     * Thumbnail size in pixels, computed on the first showImage call together with imageUtil.
     */
    int roundImageSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mContext = this;
        // A fragment is created on a fresh start. After recreation, the restored fragment in the
        // container is reused, or a new one is created if none had been added yet.
        if (savedInstanceState == null) {
            cameraFragment = Camera2Fragment.newInstance();
        } else {
            cameraFragment = (Camera2Fragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (cameraFragment == null) cameraFragment = Camera2Fragment.newInstance();
        }
        // The listener is registered before any commit so shots taken by the fragment come back
        // here.
        cameraFragment.setCaseListener(this);
        if (cameraFragment != null) {
            // useType must be read before initView because initUi switches on it; a missing extra
            // makes that String switch throw NullPointerException.
            useType = getIntent().getStringExtra("UseCamera");
            initView();

            // Only features whose initUi branch calls isFirstInto can reach this, and only the
            // first time their key is seen.
            if (firstInto) {
                //首次进入显示演示图片
                ImageView testImageView = findViewById(R.id.container_iv);
                ViewGroup group = findViewById(R.id.container);
                testImageView.setVisibility(View.VISIBLE);
                group.setVisibility(View.GONE);
                testImageView.setImageResource(testFunctionImageId);

                // The first callback strips the screen down to single-shot demo mode and sets
                // isTestFunction so the shutter takes the demo path; the second shows the
                // container and attaches the fragment and observer.
                new TestFunctionDialog(mContext, useType, () -> {
                    OneUiMode();  //只保留单拍模式
                    oneImageView.setVisibility(View.GONE);
                    moreImageView.setVisibility(View.GONE);
                    splashImage.setVisibility(View.GONE);
                    isTestFunction = true;  //一次性功能测试
                    return null;
                }, () -> {
                    //进入相机使用界面
                    testImageView.setVisibility(View.GONE);
                    group.setVisibility(View.VISIBLE);
                    //加载相机视图
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, cameraFragment).commit();
                    setObserve();
                    return null;
                }).show();

            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, cameraFragment).commit();

                setObserve();
            }
            //清空一次多张保存集
            BaseApplication.clearMoreImagePathList();
        }
    }

    private void initView() {
        qieBImage = findViewById(R.id.qie_b_btn);
        splashImage = findViewById(R.id.splash);
        pointRightImg = findViewById(R.id.point_right_btn);
        oneImageView = findViewById(R.id.right_image_choice);
        moreImageView = findViewById(R.id.right_image_choice_more);
        imageNumTextView = findViewById(R.id.image_num_text);
        bookBtn = findViewById(R.id.book_photo_ps_l);
        onePhotoBtn = findViewById(R.id.one_photo_ps_l);
        mortPhotoBtn = findViewById(R.id.more_phone_ps_l);
        bookBtn.setOnClickListener(this);
        splashImage.setOnClickListener(this);
        qieBImage.setOnClickListener(this);
        onePhotoBtn.setOnClickListener(this);
        mortPhotoBtn.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
        pointRightImg.setOnClickListener(this);
        findViewById(R.id.camera_back).setOnClickListener(this);
        findViewById(R.id.right_image_choice).setOnClickListener(this);
        findViewById(R.id.take_photo_btn).setOnClickListener(this);
        initUi();
    }

    public void initUi() {
        // Any use type not listed here keeps all mode buttons visible and sets no file name on the
        // fragment.
        switch (useType) {
            case "拍照搜题":
            case "表格识别":
            case "老照片修复":
            case "图片转Word":
                OneUiMode();//只保留单拍模式
                cameraFragment.setFileName(useType);
                // Forcing single-shot mode makes takePictureListener send each capture straight to
                // cropping.
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);

                if (useType.equals("表格识别")) {
                    //表格识别 功能引导
                    testFunctionImageId = tableImageId;
                    // The guide key is per feature; 文件扫描 and 添加图片 share the key "文件扫描", so seeing
                    // the guide under one hides it for the other.
                    isFirstInto("表格识别");
                }
                break;
            // Document scanning keeps the mode and auto-crop buttons and shows no guide.
            case "证件扫描":
                cameraFragment.setFileName("证件扫描");
                break;
            case "文件扫描":
            case "添加图片":
                cameraFragment.setFileName("文件扫描");
                //功能引导
                isFirstInto("文件扫描");
                break;
            case "文字识别":
                cameraFragment.setFileName("文字识别");
                //功能引导
                isFirstInto("文字识别");
                break;
        }
    }

    private void OneUiMode() {
        bookBtn.setVisibility(View.GONE);
        onePhotoBtn.setVisibility(View.GONE);
        mortPhotoBtn.setVisibility(View.GONE);
        qieBImage.setVisibility(View.GONE);
    }


    /*　是否第一次进入，显示功能使用引导　*/
    private void isFirstInto(String key) {
        // The first call for a key stores it and raises firstInto; later calls find the key and
        // leave firstInto false, so each guide shows once while the stored preference lasts.
        SPUtil spUtil = SPUtil.getInstance();
        if (!spUtil.exists(key)) {
            firstInto = true;
            spUtil.putBoolean(key, true);
        }
    }

    @Override
    public void takePictureListener() {
        // requireNonNull throws if the view model has no value yet, so a mode must already be set
        // when a picture arrives.
        CameraTakeState value = CameraViewModel.INSTANCE.getCameraViewModel().getValue();
        switch (Objects.requireNonNull(value)) {
            case DuoZhangTake:
                //多选模式,添加到图片保存集合
                String filePath = BaseApplication.ImagePath;
                BaseApplication.addImagePath(filePath);
                //显示最后一张图片
                showImage(filePath);
                break;
            case DanZhangTake:
            case ShouXieTake:
                //默认跳转到裁剪界面
                Intent intent = new Intent(mContext, ImageCutActivity.class);
                intent.putExtra("UseCamera", useType);
                intent.putExtra("IsAutoQieBKey", isAutoQieB);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void setObserve() {
        CameraViewModel.INSTANCE.getCameraViewModel().observe(this, cameraTakeState -> {
            // Switching on a null enum throws, so the LiveData must never hold null while
            // observed.
            switch (cameraTakeState) {

                case DuoZhangTake:
                    onePhotoBtn.setSelected(false);
                    bookBtn.setSelected(false);
                    mortPhotoBtn.setSelected(true);
                    oneImageView.setVisibility(View.INVISIBLE);
                    moreImageView.setVisibility(View.VISIBLE);
                    pointRightImg.setVisibility(View.VISIBLE);
                    imageNumTextView.setVisibility(View.VISIBLE);
                    // Returning early keeps the multi-shot thumbnail and counter visible; the
                    // other modes fall through to show the single thumbnail instead.
                    return;
                case ShouXieTake:
                    onePhotoBtn.setSelected(false);
                    bookBtn.setSelected(true);
                    mortPhotoBtn.setSelected(false);
                    break;
                case DanZhangTake:
                    onePhotoBtn.setSelected(true);
                    bookBtn.setSelected(false);
                    mortPhotoBtn.setSelected(false);
                    break;
            }

            oneImageView.setVisibility(View.VISIBLE);
            moreImageView.setVisibility(View.INVISIBLE);
            pointRightImg.setVisibility(View.INVISIBLE);
            imageNumTextView.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_btn) {
            //拍照
            if (isTestFunction || cameraFragment == null) { //演示功能
                checkPower(() -> {
                    CameraThreadPool.execute(() -> {
                        //生成演示文件名
                        String savePath = DocumentManage.imageSavePath + File.separator + useType + ".jpg";
                        File file = new File(savePath);
                        if (!file.exists()) {
                            Resources res = getResources();
                            //获取参考图标生成bitmap
                            Bitmap bmp = BitmapFactory.decodeResource(res, testFunctionImageId);
                            //保存到应用目录
                            CustomFileUtil.INSTANCE.saveFile(bmp, savePath);
                        }
                        //记录图片路径
                        BaseApplication.setImagePath(savePath);
                        //更新UI必须切换到主线程
                        runOnUiThread(() -> {
                            // The background task can finish after onDestroy has nulled mContext;
                            // returning here avoids starting an activity from a destroyed screen.
                            if (mContext == null) return;
                            //设置默认为单张选择
                            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
                            //切换到图片裁剪界面
                            Intent intent = new Intent(mContext, ImageCutActivity.class);
                            intent.putExtra("UseCamera", useType);
                            // Demo images always go to cropping with auto-crop on, whatever the
                            // toggle shows.
                            intent.putExtra("IsAutoQieBKey", true);  /*　自动裁边  */
                            intent.putExtra("firstTestFunctionKey", isTestFunction);
                            startActivity(intent);
                            finish();  //退出相机使用页
                        });
                    });
                    return null;
                });
            } else if (TryUseFunctionUtils.isVip(mContext)) {  //不是演示并且是Vip用户

                // A real capture starts only when isVip returns true; otherwise this branch does
                // nothing further here.
                cameraFragment.takePicture();
            }
        }
        //闪光灯
        if (v.getId() == R.id.splash) {
            if (cameraFragment != null) {
                // Each tap alternates between torch and off, and the icon follows the new state.
                if (isOpen) {
                    cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_OFF);
                    isOpen = false;
                    splashImage.setImageResource(R.mipmap.close_light);
                } else {
                    cameraFragment.setFlashMode(Camera2Fragment.FLASH_MODE_TORCH);
                    isOpen = true;
                    splashImage.setImageResource(R.mipmap.camera_light);
                }
            }
        }
        //回退
        if (v.getId() == R.id.camera_back) {
            finish();
        }

        if (v.getId() == R.id.right_image_choice) {
            // Picking from the gallery is gated by the same VIP check as the shutter.
            if (TryUseFunctionUtils.isVip(mContext))
                settingImage();
        }

        //手写
        if (v.getId() == R.id.book_photo_ps_l) {
            // Handwriting and multi-shot modes need MConstant.isVipUser and otherwise open the
            // purchase dialog; single-shot mode is free.
            if (MConstant.isVipUser)
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.ShouXieTake);
            else
                new BuyVipDialog(mContext).show();
        }
        //单张
        if (v.getId() == R.id.one_photo_ps_l) {
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        }
        //多张
        if (v.getId() == R.id.more_phone_ps_l) {
            if (MConstant.isVipUser)
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            else
                new BuyVipDialog(mContext).show();
        }
        //多张显示数量
        if (v.getId() == R.id.right_image_choice_more || v.getId() == R.id.point_right_btn) {
            //集合有图片直接跳转到下一个界面
            if (imageList.size() > 0) {
                //切换到图片裁剪界面
                Intent intent = new Intent(mContext, ImageCutActivity.class);
                intent.putExtra("UseCamera", useType);
                intent.putExtra("IsAutoQieBKey", isAutoQieB);
                startActivity(intent);
                finish();
            } else { //没有去仓库选择
                //onActivityResult回调仓库选择结果
                Intent intent = new Intent(mContext, MapDepotActivity.class);
                intent.putExtra("backChoiceKey", "backChoiceImageList");
                startActivityForResult(intent, MapDepotActivity.requestCode);
            }
        }
        //自动切边设置
        if (v.getId() == R.id.qie_b_btn) {
            /*　取反： 打开AutoQB<->关闭AutoQB  */
            isAutoQieB = !isAutoQieB;
            // Updates the icon and shows a toast for the new state, so each tap gives visible
            // feedback.
            loadQieBState();
        }
    }

    //设置自动切边状态
    private void loadQieBState() {
        if (isAutoQieB) {
            qieBImage.setImageResource(R.mipmap.camera_jq);
            RxToast.showToastShort(R.string.open_auto_qb);
        } else {
            qieBImage.setImageResource(R.mipmap.zt);
            RxToast.showToastShort(R.string.close_auto_qb);
        }
    }

    private void settingImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is RESULT_CANCELED, so any cancelled pick returns before either
        // request code is checked.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == SELECT_PIC) {
            if (data != null) {
                try {
                    Uri selectedImage = data.getData();
                    // The content Uri is turned into a file path; a null or empty path is ignored,
                    // and a usable one is treated like a fresh shot, so multi-shot mode adds it to
                    // the list and the other modes go to cropping.
                    String path = ImagePathTool.getPath(this, selectedImage);
                    if (path != null && !TextUtils.isEmpty(path)) {
                        BaseApplication.setImagePath(path);
                        takePictureListener();  //处理相册图片
                    }
                    LogUtils.showLog("获取图片的路径：" + path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // MapDepotActivity's result code carries the selected list under "backChoiceKey".
        if (requestCode == MapDepotActivity.requestCode && resultCode == MapDepotActivity.resultCode) {

            if (data != null) {
                //已选图片
                List<String> choiceImage = data.getStringArrayListExtra("backChoiceKey");
                // Picked paths are appended and the last one becomes the thumbnail; picking three
                // images adds all three and shows the third.
                if (!choiceImage.isEmpty()) {
                    imageList.addAll(choiceImage);
                    showImage(choiceImage.get(choiceImage.size() - 1));
                }

            }
        }
    }

    void showImage(String filePath) {
        //显示最后一张图片到图片图标上
        int imageNum = imageList.size();
        imageNumTextView.setText(String.valueOf(imageNum));
        File imgFile = new File(filePath);
        // The loader and the 30dp size are created once and reused by later calls.
        if (imageUtil == null) {
            imageUtil = new ImageUtil();
            roundImageSize = DimensionUtil.dip2px(this, 30f);
        }
        // Padding is cleared so the rounded image fills the view.
        moreImageView.setPadding(0, 0, 0, 0);
        imageUtil.loadRoundImage(BaseApplication.getContext(), roundImageSize, imgFile, 0, moreImageView);
    }
}
