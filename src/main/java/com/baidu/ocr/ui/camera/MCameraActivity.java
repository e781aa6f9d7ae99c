/*
 * A document camera screen: the user picks a paper type from a horizontal list, taps the start
 * button, then takes a photo or picks an album image. The resulting path or paths are handed to
 * ImageCutActivity through BaseApplication and CameraViewModel. For two-shot paper types,
 * takePictureCallback and onActivityResult gather paths in saveMorePathList, while takeMorePhoto
 * and taskTwo step photoNum through 0, 1 and 2, re-running initParams to swap the CameraView mask
 * between shots. When the UseCamera extra names one of two other modes, the selector is hidden and
 * the single result is returned or forwarded instead. The camera follows onResume and onPause, and
 * onDestroy releases the native quality model.
 */
package com.baidu.ocr.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idcardquality.ICardQualityProcess;
import com.baidu.ocr.ui.R;
import com.baidu.ocr.ui.adapt.PapersAdapt;
import com.baidu.ocr.ui.crop.ItemTestFunctionView;
import com.baidu.ocr.ui.util.DataPrivateer;
import com.cx.user.activity.AgreementContentActivity;
import com.cx.user.data.AgreementType;
import com.tamsiree.rxtool.RxFileTool;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.dialog.KnowCasePopupWindow;
import com.valrobex.base.dialog.PaperTestFunctionDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.util.TryUseFunctionUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.util.camera.PermissionCallback;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MCameraActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Content-type keys passed to initParams; each maps to a numeric mask id in its switch.
     */
    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";
    public static final String CONTENT_TYPE_PASSPORT = "passport";

    public static final String CONTENT_TYPE_STANDARD = "STANDARD";

    /**
     * Mask keys for the two moduleType modes and the selector screen; MASK_TYPE_Null's value
     * matches no case in initParams, so it falls to the default mask.
     */
    public static final String MASK_TYPE_Identification = "Identification";
    public static final String MASK_TYPE_SMALL = "SMALL";
    public static final String MASK_TYPE_Null = "null";

    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;

    /**
     * Created during activity construction on the main thread, so posted work runs on the UI
     * looper.
     */
    private final Handler handler = new Handler();
    private ImageView contentImg;
    private ViewGroup bottomLayout;
    private CameraView cameraView;
    private ImageView albumButton;
    private ImageView lightButton;
    private ImageView takePhotoBtn;
    private RecyclerView zhengJianChoiceRv;
    private Button startMarkPapers;
    private KnowCasePopupWindow menuWindow;

    private String moduleType = null;

    /**
     * Compared against the UseCamera extra to pick the signing mode; the other field selects the
     * identification-photo mode.
     */
    private final String fileQingMing = "文件签名";
    private final String identificationPhoto = "证件照";


    /**
     * Camera id forwarded as FileIdKey in identification mode; initIdentificationUi sets it to 1
     * and the switch button replaces it with changeCameraLocation's return.
     */
    private int cameraId = 0;
    private final CameraView.OnTakePictureCallback takePictureCallback = new CameraView.OnTakePictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            // UI changes and activity starts are posted to the main-thread handler rather than run
            // inside the camera callback.
            handler.post(() -> {
                // Any non-null moduleType ends the screen after one shot; only the two known modes
                // forward the path first.
                if (moduleType != null) {
                    Intent intent = new Intent();
                    intent.putExtra("FilePathKey", outputPath);
                    if (moduleType.equals(identificationPhoto)) {
                        intent.putExtra("FileIdKey", cameraId);
                        intent.setClass(MCameraActivity.this, ClassConstant.INSTANCE.getCreateIndentPhotoActivity());
                        startActivity(intent);
                    } else if (moduleType.equals(fileQingMing)) {
                        setResult(666, intent);
                    }
                    finish();
                    return;
                }
                // Example for IDCord: the first shot adds a path, and takeMorePhoto moves photoNum
                // from 1 to 2 and returns false, so we wait; the second shot adds a path, photoNum
                // is 2, taskTwo resets it and returns true, and both paths go to the cutter.
                saveMorePathList.add(outputPath);
                if (isDisTwoFile()) {
                    if (!takeMorePhoto()) {
                        LogUtils.w("再次拍照 .." + cameraTakeState + ".." + photoNum);
                        return;
                    }
                }
                goToImageCutActivity();
            });
        }
    };
    /**
     * Target file and path for the next camera shot, replaced by every initParams call.
     */
    private File outputFile;
    private String outputPath;
    /**
     * isNativeEnable is forced off in initParams when there is no token and manual mode is off;
     * together with isNativeManual it decides whether ID-card masks hide the shutter and whether
     * doClear releases the model.
     */
    private boolean isNativeEnable;
    private boolean isNativeManual;
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    public static final String KEY_NATIVE_MANUAL = "nativeEnableManual";
    public static final String KEY_NATIVE_TOKEN = "nativeToken";

    private Animation scanAnim;

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first so the animation is set up on the first layout pass only.
        startMarkPapers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        initBtnAnim();
        LogUtils.d("加载动画");
    }

    private void initBtnAnim() {
        // Guard keeps a single animation instance, since onGlobalLayout and every onResume both
        // call this.
        if (scanAnim != null) {
            return;
        }
        // Scales the start button from 1.0 to 1.2 about its centre over 500 ms, reversing forever
        // to pulse; a hardware layer is used for the repeated redraws.
        scanAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scanAnim.setDuration(500);
        scanAnim.setInterpolator(new LinearInterpolator());
        scanAnim.setRepeatMode(Animation.REVERSE);
        scanAnim.setRepeatCount(Animation.INFINITE);
        startMarkPapers.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bd_ocr_activity_camera);

        zhengJianChoiceRv = findViewById(R.id.zheng_jian_choice_rv);
        bottomLayout = findViewById(R.id.bottom_layout);


        contentImg = findViewById(R.id.show_img);
        startMarkPapers = findViewById(R.id.start_mark_papers);
        startMarkPapers.setOnClickListener(this);

        cameraView = findViewById(R.id.camera_view);
        lightButton = findViewById(R.id.light_button);
        lightButton.setOnClickListener(lightButtonOnClickListener);
        takePhotoBtn = findViewById(R.id.take_photo_button);
        albumButton = findViewById(R.id.album_button);
        albumButton.setOnClickListener(albumButtonOnClickListener);
        takePhotoBtn.setOnClickListener(takeButtonOnClickListener);
        findViewById(R.id.camera_back).setOnClickListener(this);

        // Null when the screen is opened for paper scanning; the front-facing flag given to
        // initCamera is true only in identification mode, and initCamera must precede
        // getCameraControl.
        moduleType = getIntent().getStringExtra("UseCamera");
        cameraView.initCamera(moduleType != null && moduleType.equals(identificationPhoto));
        cameraView.getCameraControl().setPermissionCallback(permissionCallback);
        setOrientation(getResources().getConfiguration());
        if (moduleType != null) {
            if (moduleType.equals(fileQingMing)) {
                initQiaMingUi();
            } else if (moduleType.equals(identificationPhoto)) {
                initIdentificationUi();
            }
            bottomBthUiChange(false);
        } else {
            // Scanning mode starts on the selector with the bottom bar hidden; the start button
            // reveals it.
            isFirstInto();
            initParams(MASK_TYPE_Null);
            bottomBthUiChange(true);
        }

        PapersAdapt papersAdapt = new PapersAdapt(this, DataPrivateer.getPapersItemList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        zhengJianChoiceRv.setLayoutManager(layoutManager);
        zhengJianChoiceRv.setAdapter(papersAdapt);

        // Picking a paper type records cameraTakeState and shows the preview frame; that frame's
        // visibility is what the shutter, album and back handlers use to tell selector from
        // shooting.
        papersAdapt.setOnItemListener((papersChoiceBean, isSelect) -> {
            contentImg.setImageResource(papersChoiceBean.getImageContentId());
            findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
            cameraTakeState = papersChoiceBean.getPapersType();
        });

        TextView contentTv = findViewById(R.id.a4_content);
        // The whole bracketed title is one clickable span opening the privacy agreement;
        // LinkMovementMethod below is required for the span to receive clicks.
        SpannableString clickString = new SpannableString("《隐私政策》");
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = AgreementContentActivity.Companion.getIntent(MCameraActivity.this, AgreementType.YinSi);
                startActivity(intent);
            }
        }, 0, clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(new SpannableStringBuilder()
                .append(getString(R.string.data_tt))
                .append(clickString)
        );
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());


    }


    private void bottomBthUiChange(boolean isHide) {
        bottomLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }


    /**
     * The first-run flag is stored by key existence, so the demo dialog shows only until the key
     * has been written once.
     */
    private void isFirstInto() {
        SPUtil spUtil = SPUtil.getInstance();
        String cameraTestFunction = "证件扫描";
        if (!spUtil.exists(cameraTestFunction)) {
            firstInto = true;
            spUtil.putBoolean(cameraTestFunction, true);
        }
        if (firstInto) {
            // Confirming switches to the demo container, which shares saveMorePathList and goes to
            // the cutter on success; the live camera is stopped and the pulse cleared while the
            // demo runs.
            PaperTestFunctionDialog dialog = new PaperTestFunctionDialog(this, () -> {
                ItemTestFunctionView testFunctionView = findViewById(R.id.take_test_picture_container);
                testFunctionView.setVisibility(View.VISIBLE);
                findViewById(R.id.take_picture_container).setVisibility(View.GONE);
                testFunctionView.setSaveMorePathList(saveMorePathList);
                testFunctionView.setOnEndCallBack(new ItemTestFunctionView.EndCallBack() {
                    @Override
                    public void startCallBack() {

                    }

                    @Override
                    public void successCallBack() {
                        goToImageCutActivity();
                    }

                    @Override
                    public void endCallBack() {

                    }
                });
                if (cameraView != null) {
                    cameraView.stop();
                    startMarkPapers.clearAnimation();
                    LogUtils.d("演示功能，清理资源");
                }
                return null;
            }, () -> {
                // Declining clears firstInto so the later cutter intent carries no demo flag.
                firstInto = false;
                return null;
            });
            dialog.show();
        }
    }

    /**
     * Signing mode keeps only the shutter and uses the small mask.
     */
    private void initQiaMingUi() {
        zhengJianChoiceRv.setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        albumButton.setVisibility(View.GONE);
        initParams(MASK_TYPE_SMALL);
    }

    private void initIdentificationUi() {
        // Front camera id, matching the front-facing flag passed to initCamera in onCreate; flash
        // is hidden and the camera switch and help text are shown.
        cameraId = 1;
        lightButton.setVisibility(View.INVISIBLE);
        View changeSwitch = findViewById(R.id.change_front_back_camera);
        View takePictureInformTv = findViewById(R.id.take_picture_inform_tv);
        changeSwitch.setVisibility(View.VISIBLE);
        takePictureInformTv.setVisibility(View.VISIBLE);
        takePictureInformTv.setOnClickListener(this);
        changeSwitch.setOnClickListener(this);
        zhengJianChoiceRv.setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        initParams(MASK_TYPE_Identification);
    }


    /**
     * Asks for CAMERA under code 800; onRequestPermissionsResult then refreshes the camera or
     * closes the screen.
     */
    private final PermissionCallback permissionCallback = () -> {
        ActivityCompat.requestPermissions(MCameraActivity.this, new String[]{Manifest.permission.CAMERA},
                PERMISSIONS_REQUEST_CAMERA);
        return false;
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the camera and the pulse here pairs with restarting both in onResume.
        if (cameraView != null) {
            cameraView.stop();
        }

        if (scanAnim != null) {
            scanAnim.cancel();
            startMarkPapers.clearAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBtnAnim();
        if (cameraView != null) {
            cameraView.start();
        }
        if (scanAnim != null) {

            scanAnim.start();
            startMarkPapers.startAnimation(scanAnim);
        }
    }


    private final View.OnClickListener albumButtonOnClickListener = v -> {
        // The permission request returns without picking, and onRequestPermissionsResult handles
        // only the camera code, so the user taps again after granting.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MCameraActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_EXTERNAL_STORAGE);
            return;
        }
        // A visible preview frame means shooting has not started yet, so no paper type mask is
        // active.
        if (findViewById(R.id.content_frame).getVisibility() == View.VISIBLE) {
            RxToast.showToast("请选择A4纸并点击立即制作");
            return;
        }
        if (TryUseFunctionUtils.isVip(MCameraActivity.this)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        doClear();
    }

    private void initParams(String maskTypeStr) {
        // Every call refreshes the output path and file, so each shot of a two-shot sequence gets
        // its path from here before the next capture.
        outputPath = CustomFileUtil.INSTANCE.getUsuallyImagePath("证件扫描");
        outputFile = new File(outputPath);
        String nativeToken = getIntent().getStringExtra(KEY_NATIVE_TOKEN);
        isNativeEnable = getIntent().getBooleanExtra(KEY_NATIVE_ENABLE, true);
        isNativeManual = getIntent().getBooleanExtra(KEY_NATIVE_MANUAL, false);
        // Without a token and without manual mode, native quality checking is disabled, which
        // keeps the shutter visible for ID-card masks.
        if (nativeToken == null && !isNativeManual) {
            isNativeEnable = false;
        }
        // A null key is treated as general, mask 0; MASK_TYPE_Null is not null and reaches the
        // default, 66.
        if (maskTypeStr == null) {
            maskTypeStr = CONTENT_TYPE_GENERAL;
        }
        // mask type ids understood by CameraView
        int maskType;
        switch (maskTypeStr) {
            case CONTENT_TYPE_GENERAL:
                maskType = 0;
                break;
            case MASK_TYPE_SMALL:
                maskType = 661;
                break;
            case CONTENT_TYPE_ID_CARD_FRONT:
                // With native checking on, the shutter is hidden for ID-card sides.
                if (isNativeEnable) {
                    takePhotoBtn.setVisibility(View.INVISIBLE);
                }
                maskType = 1;
                break;
            case CONTENT_TYPE_ID_CARD_BACK:
                if (isNativeEnable) {
                    takePhotoBtn.setVisibility(View.INVISIBLE);
                }
                maskType = 2;
                break;
            case CONTENT_TYPE_BANK_CARD:
                maskType = 11;
                break;
            case CONTENT_TYPE_PASSPORT:
                maskType = 21;
                break;
            case MASK_TYPE_Identification:
                maskType = 6;
                break;
            case CONTENT_TYPE_STANDARD:
                maskType = 211;
                break;
            default:
                maskType = 66;
                break;
        }
        cameraView.setMaskType(maskType);
    }

    private void updateFlashMode() {
        // flash mode 1 is torch, 0 is off
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            lightButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            lightButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }


    /**
     * Toggles between the two flash modes, then syncs the icon from the camera's reported mode
     * rather than the value just set.
     */
    private final View.OnClickListener lightButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cameraView.getCameraControl().getFlashMode() == 0) {
                cameraView.getCameraControl().setFlashMode(1);
            } else {
                cameraView.getCameraControl().setFlashMode(0);
            }
            updateFlashMode();
        }
    };


    private final View.OnClickListener takeButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (findViewById(R.id.content_frame).getVisibility() == View.VISIBLE) {
                RxToast.showToast("请选择A4纸并点击立即制作");
                return;
            }
            // Write permission is required before capture; as with the album, the request does not
            // retry the shot.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MCameraActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_EXTERNAL_STORAGE);
                return;
            }
            if (TryUseFunctionUtils.isVip(MCameraActivity.this)) {
                // Ensures the save directory exists before CameraView writes outputFile.
                RxFileTool.createOrExistsDir(DocumentManage.imageSavePath);
                cameraView.takePicture(outputFile, takePictureCallback);
            }
        }
    };


    /**
     * Null until a paper type is chosen in the list; set by the adapter listener.
     */
    private CameraTakeState cameraTakeState;
    /**
     * Shot counter for two-shot types: 0 before the first mask, 1 after the first, 2 after the
     * second, reset to 0 when the sequence completes.
     */
    private int photoNum;

    /**
     * Paths collected for two-shot types; cleared in startMarkPaper and shared with the demo view.
     */
    private final List<String> saveMorePathList = new ArrayList<>();

    private void goToImageCutActivity() {

        // Two-shot types pass the whole list, others pass only the latest outputPath; the view
        // model state tells the cutter which to read.
        if (isDisTwoFile()) {
            BaseApplication.setMoreImagePathList(saveMorePathList);
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        } else {
            BaseApplication.setImagePath(outputPath);
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        }
        Intent intent = new Intent(MCameraActivity.this, ImageCutActivity.class);
        intent.putExtra("UseCamera", "证件扫描");
        intent.putExtra("PapersTypeKey", cameraTakeState.getType());
        intent.putExtra("IsAutoQieBKey", true);
        if (firstInto) {
            intent.putExtra("firstTestFunctionKey", true);
        }
        startActivity(intent);
        // Finishing here means returning from the cutter does not land back on this camera.
        finish();

    }

    /**
     * The five types needing two shots; takeMorePhoto maps each to a pair of mask keys.
     */
    private Boolean isDisTwoFile() {
        return (cameraTakeState == CameraTakeState.IDCord
                || cameraTakeState == CameraTakeState.HuZhao
                || cameraTakeState == CameraTakeState.JiaShiZ
                || cameraTakeState == CameraTakeState.HuKouBen
                || cameraTakeState == CameraTakeState.IDCordAndYingHk
        );
    }

    private boolean takeMorePhoto() {
        String[] types = null;

        // Driving licence and household register use the standard mask for both shots; any other
        // state yields null and a false result.
        switch (cameraTakeState) {
            case IDCord:
                types = new String[]{CONTENT_TYPE_ID_CARD_FRONT, CONTENT_TYPE_ID_CARD_BACK};
                break;
            case IDCordAndYingHk:
                types = new String[]{CONTENT_TYPE_ID_CARD_FRONT, CONTENT_TYPE_BANK_CARD};
                break;
            case HuZhao:
                types = new String[]{CONTENT_TYPE_PASSPORT, CONTENT_TYPE_BANK_CARD};
                break;
            case JiaShiZ:
            case HuKouBen:
                types = new String[]{CONTENT_TYPE_STANDARD, CONTENT_TYPE_STANDARD};
                break;
        }
        if (types == null) {
            return false;
        }
        return taskTwo(types);
    }


    private boolean taskTwo(String... type) {

        // Guards against fewer than two mask keys; all callers pass exactly two.
        if (type.length < 2) {
            return false;
        }
        // Each call before completion sets the next title and mask and advances photoNum; a third
        // call, after two shots, resets the counter and returns true to release the paths.
        switch (photoNum) {
            case 0:
                cameraView.nextTitleText("一");
                initParams(type[0]);
                break;
            case 1:
                cameraView.nextTitleText("二");
                initParams(type[1]);
                break;
            default:
                photoNum = 0;
                return true;
        }
        photoNum++;
        return false;
    }


    private void startMarkPaper() {
        // Leaving the selector: hide it, drop paths from earlier attempts and restart the shot
        // counter, so takeMorePhoto below begins at the first mask.
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        zhengJianChoiceRv.setVisibility(View.GONE);
        saveMorePathList.clear();
        photoNum = 0;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.camera_back) {
            backActivity();
        } else if (view.getId() == R.id.start_mark_papers) {
            bottomBthUiChange(false);
            startMarkPaper();

            // Two-shot types go through takeMorePhoto, which loads mask one and sets photoNum to
            // 1; single-shot types load their mask directly.
            switch (cameraTakeState) {
                case IDCord:
                case IDCordAndYingHk:
                case HuZhao:
                case JiaShiZ:
                case HuKouBen:
                    takeMorePhoto();
                    break;
                case IDCordDan:
                    initParams(CONTENT_TYPE_ID_CARD_FRONT);
                    break;
                case YingHK:
                    initParams(CONTENT_TYPE_BANK_CARD);
                    break;
                default:
                    initParams(CONTENT_TYPE_GENERAL);
                    break;
            }
        } else if (view.getId() == R.id.change_front_back_camera) {
            cameraId = cameraView.getCameraControl().changeCameraLocation();
        } else if (view.getId() == R.id.take_picture_inform_tv) {
            // The popup is created once and reused on later taps.
            if (menuWindow == null) {
                menuWindow = new KnowCasePopupWindow(getBaseContext(), null);
            }
            menuWindow.showAsDropDown(view);
        }
    }


    /**
     * Falls back to the URI's own path when the query fails or returns no cursor, when the cursor
     * is empty, or when the DATA column is missing.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = null;
        try {
            // Any failure from the query is swallowed, leaving cursor null and falling back to the
            // URI path.
            cursor = getContentResolver().query(contentURI, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && idx >= 0) {
                result = cursor.getString(idx);
            } else {
                result = contentURI.getPath();
            }
            // Only the first row is read, and the cursor is closed before returning on both
            // branches.
            cursor.close();
        }
        return result;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig);
    }

    private void setOrientation(Configuration newConfig) {
        // Example: landscape with display rotation 0 or 90 gives 90, rotation 180 or 270 gives
        // 270; portrait and undefined give 0.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    orientation = 90;
                } else {
                    orientation = 270;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = 0;
                break;
            default:
                orientation = 0;
        }
        cameraView.setOrientation(orientation);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                outputPath = getRealPathFromURI(imageUri);

                // Album images in identification mode go forward with FileIdKey -1 rather than a
                // camera id, and the screen closes.
                if (moduleType != null && moduleType.equals(identificationPhoto)) {
                    Intent intent = new Intent(this, ClassConstant.INSTANCE.getCreateIndentPhotoActivity());
                    intent.putExtra("FilePathKey", outputPath);
                    intent.putExtra("FileIdKey", -1);
                    setResult(RESULT_OK, intent);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Mirrors the camera callback: album picks also fill the two-shot sequence one
                // image at a time.
                if (isDisTwoFile()) {
                    saveMorePathList.add(outputPath);
                    if (!takeMorePhoto()) {
                        return;
                    }
                }
                goToImageCutActivity();
            } else {
                // A cancelled pick resumes the camera control without changing state.
                cameraView.getCameraControl().resume();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // An empty result array counts as denial, which closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().refreshPermission();
            } else {
                RxToast.error(getString(R.string.camera_permission_required));
                finish();
            }
        }
    }

    private void doClear() {
        CameraThreadPool.cancelAutoFocusTimer();
        // Releases the quality model only under the same condition that leaves native checking on
        // in initParams.
        if (isNativeEnable && !isNativeManual) {
            ICardQualityProcess.getInstance().releaseModel();
        }
    }


    private void backActivity() {
        // From the selector or either special mode, back closes the screen; while shooting it
        // returns to the selector and restores the selector's mask.
        if (moduleType != null) {
            finish();
            return;
        }
        if (findViewById(R.id.content_frame).getVisibility() == View.VISIBLE) {
            finish();
        } else {
            bottomBthUiChange(true);
            findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
            zhengJianChoiceRv.setVisibility(View.VISIBLE);
            initParams(MASK_TYPE_Null);
        }
    }
    /**
     * Field initializers run before onCreate, so this false is in place before isFirstInto may set
     * it.
     */
    private boolean firstInto = false;

    @Override
    public void onBackPressed() {
        // Routed through backActivity so the system back key also steps from shooting back to the
        // selector.
        backActivity();
    }

}
