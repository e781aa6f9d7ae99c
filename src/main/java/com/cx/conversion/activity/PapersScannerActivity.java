/*
 * Shows a document photo composed from one or more scanned images, and lets the user apply colour
 * styles, overlay a watermark, annotate, re-crop, and then save or share the result. Every slow
 * job runs in the single `runnable` on `CameraThreadPool`. That runnable branches on the
 * `loadType` field, so callers set `loadType` and its inputs (`bitmapCsType`, `bzType`) before
 * each submit. Results return to the main thread only as `handler` messages 0, 1, 2 and 404. Each
 * message updates the screen and dismisses the loading dialog. The flags `isAddBz` and
 * `isImageCovert`, and the fields `paperBitmap` and `paperSavePath`, carry state between the
 * background jobs and the screens opened for a result.
 */
package com.cx.conversion.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.adapt.FileScanBtnAdapt;
import com.cx.conversion.bean.BitmapCsType;
import com.cx.conversion.bean.FileCsBtnBean;
import com.cx.conversion.dialog.LabelDialog;
import com.cx.conversion.dialog.NoEmbezzleDialog;
import com.cx.conversion.manage.DataProvider;
import com.cx.conversion.manage.ImageCsManage;
import com.cx.conversion.utils.PapersPhotoCreateUtil;
import com.cx.tool.activity.ImageAddLabelActivity;
import com.cx.tool.activity.ImageAddTextActivity;
import com.tamsiree.rxtool.RxFileTool;
import com.tamsiree.rxtool.RxImageTool;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.dialog.FileShareDialog;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.ActivityCollector;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.WaterMarkUtil;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.camera.CropView;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PapersScannerActivity extends StatusBarActivity {

    /**
     * Chooses the screen opened after a BZImage save: AddText opens ImageAddTextActivity, and any
     * other value opens ImageAddLabelActivity.
     */
    private BZType bzType;
    private CropView papersShowView;
    private RecyclerView recyclerView;
    private TextView paperWatermarkBtn, papersShareBtn;
    private Context mContext;
    private LabelDialog labelDialog;
    /**
     * Holds the style last picked through changImageFormat; only the ImgStyle branch reads it.
     */
    private BitmapCsType bitmapCsType;
    /**
     * Single worker shared by every background job. It reads `loadType` when it starts, so set
     * `loadType` and the inputs it needs before each `execute` call.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // BtnStyle renders each style's preview onto the 150x150 thumbnail, then composes the
            // first full photo. Message 0 then lets initUi bind the button list.
            if (loadType.equals(MType.BtnStyle)) {
                for (int i = 0; i < mData.size(); i++) {
                    FileCsBtnBean csBtnBean = mData.get(i);
                    csBtnBean.setBitmap(csManage.loadBitmap(csBtnBean.getBitmapCsType(), btnBitmap));
                }
                setPaperBitmap(photoCreateUtil.createPhoto());
                handler.sendEmptyMessage(0);
            } else if (loadType.equals(MType.ImgStyle)) {
                // ImgStyle decodes each source at up to maxW x maxH, applies the chosen style and
                // caches the result in mLruCache under its path. The composed photo then goes out
                // in message 1. With an empty list it returns without posting any message.
                List<String> localPaths = pathList;
                if (localPaths.isEmpty()) return;
                for (String imgPath : localPaths) {
                    Bitmap bitmap = BitmapLoadUtil.getImageFromFile(imgPath, DimensionUtil.maxW, DimensionUtil.maxH);
                    bitmap = csManage.loadBitmap(bitmapCsType, bitmap);
                    BaseApplication.mLruCache.put(imgPath, bitmap);
                }
                handler.obtainMessage(1, photoCreateUtil.createPhoto()).sendToTarget();
            } else if (loadType.equals(MType.ShareImage) || loadType.equals(MType.BZImage) || loadType.equals(MType.SaveImage)) {
                Bitmap bitmap;
                if (isAddBz && paperSavePath != null) {
                    bitmap = BitmapLoadUtil.getImageFromFile(paperSavePath, DimensionUtil.maxW, DimensionUtil.maxH);
                } else if (paperBitmap != null && !paperBitmap.isRecycled()) {
                    bitmap = paperBitmap;
                } else {
                    bitmap = photoCreateUtil.createPhoto();
                }

                // A null source posts 404, which only logs and closes the loading dialog.
                if (bitmap == null) {
                    handler.sendEmptyMessage(404);
                    return;
                }

                // An existing path is reused so later saves overwrite the same file. Otherwise the
                // folder is created and a timestamped name is built.
                if (paperSavePath != null && !paperSavePath.isEmpty()) {
                    LogUtils.d("已存在，直接使用");
                } else {
                    RxFileTool.createOrExistsDir(DocumentManage.papersPhotoSavePath);
                    String saveName = "证件扫描" + TimeUtils.getSaveName() + ".jpg";
                    paperSavePath = DocumentManage.papersPhotoSavePath + File.separator + saveName;
                }

                // The watermark on screen is only a preview overlay, so it is drawn again at full
                // image size onto a copy before saving.
                // After an annotation round trip paperSavePath holds the annotated source, so a
                // watermarked copy goes to its own file.
                String outPath = paperSavePath;
                if (papersShowView.isHaveWaterMark()) {
                    if (isAddBz) {
                        outPath = DocumentManage.papersPhotoSavePath + File.separator + "证件扫描" + TimeUtils.getSaveName() + ".jpg";
                    }
                    Bitmap resultBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(resultBmp);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // Text is 50 on images at least 1500 wide and 2000 tall, else 20; spacing is
                    // size plus 15. For example, 1600x2200 gives 50 and 65, while 1000x1400 gives
                    // 20 and 35.
                    float size = 20;
                    if (bitmap.getWidth() >= 1500 && bitmap.getHeight() >= 2000) {
                        size = 50;
                    }
                    // Only size and spacing are set here; colour and alpha are whatever the
                    // preview toggle last set on the same util instance.
                    waterMarkUtil.setMTextSize(size);
                    waterMarkUtil.setInter(size + 15);

                    Bitmap maskImage = waterMarkUtil.getMarkTextBitmap(mContext, waterMarkContent, bitmap.getWidth(), bitmap.getHeight());
                    canvas.drawBitmap(maskImage, 0, 0, null);
                    CustomFileUtil.INSTANCE.saveFile(resultBmp, outPath);
                    resultBmp.recycle();
                    if (maskImage != null){
                        maskImage.recycle();
                    }
                } else {
                    CustomFileUtil.INSTANCE.saveFile(bitmap, paperSavePath);
                }
                if (isAddBz) bitmap.recycle();
                // Carries outPath, the file actually written: the watermarked copy or
                // paperSavePath.
                Message message = new Message();
                message.what = 2;
                message.obj = outPath;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Built during activity construction on the main thread, so `handleMessage` runs there. Every
     * code, including 404, ends by dismissing the loading dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initUi();
                    break;
                case 1:
                    // setPaperBitmap recycles the previous photo before the new one is shown.
                    setPaperBitmap((Bitmap) msg.obj);
                    if (paperBitmap != null && !paperBitmap.isRecycled()) {
                        papersShowView.setBitmap(paperBitmap);
                    }
                    break;
                case 2:
                    String savePath = msg.obj.toString();
                    // In the shown flows the watermark is cleared before a BZImage job, so outPath
                    // equals paperSavePath here. The annotation screen replies through
                    // onActivityResult.
                    if (loadType.equals(MType.BZImage)) {
                        if (bzType == BZType.AddText) {
                            goActivity(ImageAddTextActivity.class, paperSavePath);
                        } else {
                            goActivity(ImageAddLabelActivity.class, paperSavePath);
                        }
                    } else if (loadType.equals(MType.ShareImage)) {
                        // A file opened from disk is shared; a fresh capture goes to the auto-save
                        // screen instead.
                        new FileShareDialog(mContext, FileShareDialog.ShareMode.ModeIcFile).showDialog(savePath);
                    } else if (loadType.equals(MType.SaveImage)) { //保存图片
                        goSaveActivity(savePath);
                    }
                    break;
                case 404:
                    LogUtils.e("加载失败");
                    break;
            }
            loadingDialog.dismiss();
        }
    };

    /**
     * One entry per conversion style, built from the first image; the BtnStyle branch fills in the
     * thumbnails.
     */
    private List<FileCsBtnBean> mData;
    /**
     * Composed photo now on screen; it is replaced only through setPaperBitmap.
     */
    private Bitmap paperBitmap;
    /**
     * Null until the first save, share or annotate; after that it is reused for later saves.
     */
    private String paperSavePath;
    private Bitmap btnBitmap;
    private PapersPhotoCreateUtil photoCreateUtil;
    /**
     * Source image paths: from DataProvider when no filePath extra is given, else derived from
     * that extra.
     */
    private List<String> pathList;
    /**
     * Set when opened on an existing file; it makes the main button share rather than save.
     */
    private boolean isLocalLoad = false;
    private LoadingDialog loadingDialog;
    private String papersType, loadType;
    private ImageCsManage csManage;
    /**
     * Set when the annotation screen returns 67. It makes the runnable read the annotated file and
     * makes a style change ask for confirmation first.
     */
    private boolean isAddBz = false;
    /**
     * In trial mode the main button only closes the screen.
     */
    private boolean isTestFunction = false;

    private WaterMarkUtil waterMarkUtil;
    private NoEmbezzleDialog embezzleDialog;
    /**
     * Default watermark text, replaced by whatever the watermark dialog returns.
     */
    private String waterMarkContent = "请勿盗用";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers_scanner);
        mContext = this;
        pathList = new ArrayList<>();
        csManage = ImageCsManage.getInstance();
        loadingDialog = new LoadingDialog(mContext);
        TextView paper_title = findViewById(R.id.paper_title);
        papersShowView = findViewById(R.id.papers_show_view);
        papersShowView.setIsScale(false);
        recyclerView = findViewById(R.id.papers_style_rv);
        papersShareBtn = findViewById(R.id.papers_share_btn);
        papersType = getIntent().getStringExtra("PapersTypeKey");
        isTestFunction = getIntent().getBooleanExtra("firstTestFunctionKey", false);
        String filePath = getIntent().getStringExtra("filePath");
        String papersTypeText;
        // Without filePath, the images come from DataProvider and the button label depends on
        // trial mode. With filePath, the fixed prefix is stripped from papersType.
        if (filePath == null) {
            pathList = DataProvider.getImgPathList();
            papersTypeText = isTestFunction ? "完成体验" : "保存";
            papersShareBtn.setText(papersTypeText);
        } else {
            isLocalLoad = true;
            pathList = CustomFileUtil.INSTANCE.toLocalPathList(filePath);
            papersType  = papersType.replace("证件扫描_","");
        }
        papersTypeText = papersType;
        LogUtils.showLog("证件类型：" + papersTypeText);
        // An empty list, or a null thumbnail below, returns before any job is submitted. With an
        // empty list no click listeners are set.
        if (pathList.isEmpty()) {
            LogUtils.e("pathList：== null");
            return;
        }
        setClickListener();
        String imgPath = pathList.get(0);
        // This 150x150 thumbnail of the first image is the base for every style button preview.
        btnBitmap = RxImageTool.getBitmap(imgPath, 150, 150);
        if (btnBitmap == null) return;
        photoCreateUtil = PapersPhotoCreateUtil.getInstance(papersType, pathList);
        paper_title.setText(CustomFileUtil.INSTANCE.getFileName(imgPath,""));
        mData = DataProvider.getFileCsBtnBeanList(imgPath);
        loadingDialog.show();
        // First background job: the style previews and the initial composed photo.
        loadType = MType.BtnStyle;
        CameraThreadPool.execute(runnable);

    }

    private void setClickListener() {
        embezzleDialog = new NoEmbezzleDialog(this);
        waterMarkUtil = WaterMarkUtil.Companion.getWaterMarkUtilInstant();
        paperWatermarkBtn = findViewById(R.id.paper_watermark_btn);
        findViewById(R.id.paper_back).setOnClickListener(v -> finish());
        findViewById(R.id.paper_dic_btn).setOnClickListener(v -> {
            // Image paths go to the next screen through a static list on BaseApplication, not
            // through the intent.
            BaseApplication.setMoreImagePathList(pathList);
            Intent intent = new Intent(mContext, ClassConstant.INSTANCE.getCardDiscernActivity());
            intent.putExtra("PapersTypeKey", papersType);
            startActivity(intent);
        });

        // Toggles the watermark. The preview is drawn at the view's size with text 18, spacing 28
        // and alpha 0.2, in the colour chosen in the dialog.
        paperWatermarkBtn.setOnClickListener(v -> {
            if (papersShowView.isHaveWaterMark()) {
                papersShowView.setWaterMarkBmp(null);
                paperWatermarkBtn.setText("添加水印");
            } else {
                embezzleDialog.showDialog((content, contentColor) -> {
                    waterMarkContent = content;
                    int width = papersShowView.getWidth();
                    int height = papersShowView.getHeight();
                    waterMarkUtil.setMColor(contentColor);
                    waterMarkUtil.setMTextSize(18);
                    waterMarkUtil.setInter(28);
                    waterMarkUtil.setMAlpha(0.2f);
                    Bitmap waterMark = waterMarkUtil.getMarkTextBitmap(mContext, content, width, height);
                    papersShowView.setWaterMarkBmp(waterMark);
                    paperWatermarkBtn.setText("移除水印");
                });
            }
        });

        // Outside trial mode, the same job either shares (file opened from disk) or saves (fresh
        // capture).
        papersShareBtn.setOnClickListener(v -> {
            if (isTestFunction) {
                finish();
            } else {
                loadingDialog.show();
                if (isLocalLoad) {
                    loadType = MType.ShareImage;
                } else {
                    loadType = MType.SaveImage;
                }
                CameraThreadPool.execute(runnable);
            }
        });

        // Both annotation entries first clear any watermark through the confirm dialog, which then
        // submits the same BZImage job.
        labelDialog = new LabelDialog(this, new LabelDialog.CallBack() {
            @Override
            public void onAddText() {
                loadType = MType.BZImage;
                bzType = BZType.AddText;
                if (papersShowView.isHaveWaterMark()) {
                    createMsgDialog();
                } else {
                    loadingDialog.show();
                    CameraThreadPool.execute(runnable);
                }
            }

            @Override
            public void onDrawContent() {
                loadType = MType.BZImage;
                bzType = BZType.AddBH;
                if (papersShowView.isHaveWaterMark()) {
                    createMsgDialog();
                } else {
                    loadingDialog.show();
                    CameraThreadPool.execute(runnable);
                }
            }
        });
        findViewById(R.id.edit_btn).setOnClickListener(v -> {
            // After a style or an annotation, re-cropping rebuilds the photo from the sources, so
            // the user confirms before the work is discarded.
            if (isAddBz || isImageCovert) {
                //关闭编辑。全部清空哟
                new AlertDialog.Builder(mContext)
                        .setTitle("提示").setMessage("该操作将会清空所有已转换的效果，确定要继续吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            goCutActivity();
                        }).show();
            } else {
                goCutActivity();
            }


        });
        findViewById(R.id.paper_bz_btn).setOnClickListener(v -> labelDialog.show());
    }

    /**
     * Clears every activity tracked by ActivityCollector before closing this one.
     */
    private void goSaveActivity(String filePath) {
        Intent intent = new Intent(mContext, ClassConstant.INSTANCE.getPapersAutoSaveActivity());
        intent.putExtra("PapersTypeKey", papersType);
        if (filePath != null) {
            intent.putExtra("FilePathKey", filePath);
        }
        startActivity(intent);
        ActivityCollector.finishAll();
        finish();
    }

    private void goCutActivity() {
        // Sets the shared camera state, passes the paths through the static list, and opens the
        // cropper. onActivityResult looks for result code 666 from it.
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake); // 多章
        BaseApplication.setMoreImagePathList(pathList);
        Intent intent = new Intent(mContext, ImageCutActivity.class);
        intent.putExtra("UseCamera", "编辑图片");
        startActivityForResult(intent, 666);
    }

    private void goActivity(Class<? extends Activity> toActivity, String path) {
        Intent intent = new Intent(mContext, toActivity);
        intent.putExtra("FilePathKey", path);
        // SINGLE_TOP stops a second copy of the annotation screen from stacking if it is already
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs from message 0 on the main thread. A style tap after an annotation asks for
     * confirmation first.
     */
    private void initUi() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        FileScanBtnAdapt adapt = new FileScanBtnAdapt(mContext, mData);
        adapt.setChangeImageOnClickListener(csBtnBean -> {
            if (isAddBz) {
                createMsgDialog(csBtnBean);
            } else {
                changImageFormat(csBtnBean);
            }
        });
        recyclerView.setAdapter(adapt);
        if (paperBitmap != null && !paperBitmap.isRecycled()) {
            papersShowView.setBitmap(paperBitmap);
        }
    }


    /**
     * Recycles the previous photo before storing the new one; passing null only frees it, as
     * onDestroy does.
     */
    private void setPaperBitmap(Bitmap paperBitmap) {
        if (this.paperBitmap != null && !this.paperBitmap.isRecycled()) {
            this.paperBitmap.recycle();
            this.paperBitmap = null;
        }
        this.paperBitmap = paperBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btnBitmap != null && !btnBitmap.isRecycled()) {
            btnBitmap.recycle();
            btnBitmap = null;
        }
        setPaperBitmap(null);
        try {
            // Clears every cached converted image; an IllegalStateException is only logged.
            BaseApplication.mLruCache.evictAll();
        } catch (IllegalStateException e) {
            LogUtils.e("没有可释放的内存");
        }
    }

    /**
     * AddText opens the text screen; AddBH opens the label screen.
     */
    public enum BZType {
        AddText, AddBH
    }

    //状态表示符
    public static class MType {
        public static String BZImage = "标注图片";
        public static String ShareImage = "分享图片";
        public static String SaveImage = "保存图片";
        public static String ImgStyle = "加载图片特效";
        public static String BtnStyle = "加载按钮特效";
    }

    /**
     * Called after a re-crop, so later style changes and edits no longer ask for confirmation.
     */
    private void resetAllState() {
        isAddBz = false;
        isImageCovert = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are result codes, not request codes. 67 means the annotated image was written to
        // paperSavePath, so the view reloads from that file. 666 recomposes from the possibly
        // re-cropped sources and clears both flags.
        if (resultCode == 67) {
            isAddBz = true;
            papersShowView.setFilePath(paperSavePath);
        } else if (resultCode == 666) {
            loadingDialog.show();
            CameraThreadPool.execute(() -> {
                handler.obtainMessage(1, photoCreateUtil.createPhoto()).sendToTarget();
            });
            resetAllState();
        }
    }

    /**
     * Set once any style has been applied; makes the edit button ask for confirmation.
     */
    private boolean isImageCovert = false;

    /**
     * `bitmapCsType` and `loadType` are set before the job is submitted, and the job reads both.
     */
    private void changImageFormat(FileCsBtnBean csBtnBean) {
        loadingDialog.show();
        bitmapCsType = csBtnBean.getBitmapCsType();
        loadType = MType.ImgStyle;
        CameraThreadPool.execute(runnable);
        isImageCovert = true;
    }

    /**
     * Deletes the annotated file and clears isAddBz so the style job composes from the sources
     * again. paperSavePath keeps its value, so the next save reuses that name.
     */
    private void createMsgDialog(final FileCsBtnBean csBtnBean) {//适用于图片转换
        new AlertDialog.Builder(mContext)
                .setTitle("提示").setMessage("该操作将会清空涂抹文字效果，确定要继续吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    isAddBz = false;
                    CustomFileUtil.INSTANCE.deleteFile(paperSavePath);
                    changImageFormat(csBtnBean);
                })
                .show();
    }

    /**
     * Runs the job with the loadType the caller already set, once the watermark has been removed.
     */
    private void createMsgDialog() {//适用于水印部分
        new AlertDialog.Builder(mContext)
                .setTitle("提示").setMessage("该操作将会清空水印效果，确定要继续吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    papersShowView.setWaterMarkBmp(null);
                    paperWatermarkBtn.setText("添加水印");
                    loadingDialog.show();
                    CameraThreadPool.execute(runnable);
                })
                .show();
    }

}
