/*
 * Drives a screen that shows one image, or a two-column grid of images, and runs the conversion
 * buttons, renaming, saving, printing and hand-offs to other editors. onCreate reads the intent
 * and obtains the FileScannerControl singleton. initView then calls initData, which resolves the
 * image paths and hands the button list to scannerControl.initRecyclerView. The buttons and images
 * are built only when onInitEnd receives that list. The fields imagePathList, imageList,
 * firstFilePath and fileName are shared across these steps. syncData must run before every
 * navigation so that the control and BaseApplication see the grid's current order.
 */
package com.cx.conversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.adapt.FileScanAdapt;
import com.cx.conversion.adapt.FileScanBtnAdapt;
import com.cx.conversion.bean.BitmapCsType;
import com.cx.conversion.bean.FileCsBtnBean;
import com.cx.conversion.bean.ImageShowBean;
import com.cx.conversion.control.FileScannerControl;
import com.cx.conversion.dialog.LabelDialog;
import com.cx.conversion.inter.FileScannerListener;
import com.cx.conversion.manage.DataProvider;
import com.cx.conversion.manage.ImageCsManage;
import com.cx.conversion.utils.DragItemHelperCallBack;
import com.cx.tool.activity.ImageAddLabelActivity;
import com.cx.tool.activity.ImageAddTextActivity;
import com.cx.tool.utils.MyPrintAdapter;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.Camera2Activity;
import com.valrobex.base.activity.SaveSucceedActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dao.DataDao;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.manage.PDFCreateManage;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.DistinctWarnView;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class FileScannerActivity extends StatusBarActivity implements View.OnClickListener, FileScannerListener, FileScanAdapt.FileStateListener {

    private TextView fileNameTv, wordDicBtn, pdfShowBtn;

    private RecyclerView btnRecyclerView;

    private RecyclerView imageRecyclerView;

    private DistinctWarnView distinctWarnView;

    private FileScannerControl scannerControl;

    private LabelDialog labelDialog;

    private Context mContext;

    private FileScanAdapt imageAdapt;

    /**
     * Backing list of the grid adapter; it stays null in single-image mode and is created in
     * initUi.
     */
    private List<ImageShowBean> imageList;

    /**
     * Always the first entry of imagePathList; single-image mode shows and filters it, and the
     * label and text editors receive it.
     */
    private String firstFilePath;
    private String fileName;
    /**
     * Assigned only on the local-load path, from the bundle's "id"; onFileClear deletes the stored
     * record only when it is non-null.
     */
    private Long fileId;

    private ImageView onePhotoIv;

    private TextView printBtn;

    /**
     * Source paths as loaded; syncData later overwrites it with the grid's current order.
     */
    private List<String> imagePathList = null;

    /**
     * Set to true in initUi when scannerControl.isDuoZhang() is false; it selects the ImageView
     * over the grid in the click handlers and in saving.
     */
    private boolean isDanZMode = false;

    /**
     * The "localLoad" extra; null or empty means paths come from BaseApplication rather than from
     * a saved data file.
     */
    private String useLocalData;

    private final ImageCsManage csManage = ImageCsManage.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_scanner);
        mContext = this;
        useLocalData = getIntent().getStringExtra("localLoad");
        // The activity is passed as the first argument as well as the context, so the control is
        // tied to this screen instance.
        scannerControl = FileScannerControl.getInstance(this, mContext);
        initView();
    }

    private void initView() {
        btnRecyclerView = findViewById(R.id.use_type_rv);
        imageRecyclerView = findViewById(R.id.image_recycler);
        fileNameTv = findViewById(R.id.file_name);
        wordDicBtn = findViewById(R.id.word_dic_btn);
        distinctWarnView = findViewById(R.id.distinct_view);
        onePhotoIv = findViewById(R.id.one_photo_iv);
        pdfShowBtn = findViewById(R.id.pdf_show_btn);
        printBtn = findViewById(R.id.print_btn);
        //保存
        TextView saveBtn = findViewById(R.id.save_btn);

        findViewById(R.id.return_back).setOnClickListener(this);
        findViewById(R.id.off_ts_frame).setOnClickListener(this);
        findViewById(R.id.qu_ju_lj_btn).setOnClickListener(this);
        findViewById(R.id.edit_name).setOnClickListener(this);
        findViewById(R.id.hp_frame).setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        wordDicBtn.setOnClickListener(this);
        pdfShowBtn.setOnClickListener(this);
        printBtn.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        btnRecyclerView.setLayoutManager(manager);
        // The images are laid out as a vertical grid with two columns per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));

        // The drag helper acts on the grid, so imageList's order can drift from imagePathList
        // until syncData copies it back.
        ItemTouchHelper.Callback callback = new DragItemHelperCallBack();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(imageRecyclerView);

        initData();

        //设置dialog
        labelDialog = new LabelDialog(this, new LabelDialog.CallBack() {
            @Override
            public void onAddText() {
                scannerControl.goActivity(ImageAddTextActivity.class, fileName, firstFilePath);
            }

            @Override
            public void onDrawContent() {
                scannerControl.goActivity(ImageAddLabelActivity.class, fileName, firstFilePath);
            }

        });

    }

    /**
     * Resolves paths from one of three sources: the isDuoZhang() list, the single
     * BaseApplication.ImagePath, or a local data file named in the extras. For example, a data
     * file holding three paths makes firstFilePath the first of them.
     */
    private void initData() {
        if (TextUtils.isEmpty(useLocalData)) {
            if (scannerControl.isDuoZhang()) {
                imagePathList = BaseApplication.getMoreImagePathList();
                if (imagePathList.isEmpty()) {
                    RxToast.error("图片加载失败，请退出重试");
                    // Returning here skips initRecyclerView below, so no button row is ever built
                    // for this screen.
                    return;
                }
                firstFilePath = imagePathList.get(0);
            } else {
                firstFilePath = BaseApplication.ImagePath;
                imagePathList = new ArrayList<>();
                imagePathList.add(firstFilePath);
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            String dataFilePath = bundle.getString("filePath");
            fileName = bundle.getString("fileName");
            fileId = bundle.getLong("id");
            imagePathList = DataProvider.jxLocalData(dataFilePath);
            if (imagePathList.isEmpty()) {
                RxToast.error("图片加载失败，请退出重试");
                return;
            }
            firstFilePath = imagePathList.get(0);
        }

        // The button list is derived from the first image only, even when several paths are
        // loaded.
        List<FileCsBtnBean> btnData = DataProvider.getFileCsBtnBeanList(firstFilePath);

        scannerControl.initRecyclerView(btnData);

    }

    /**
     * 单张图像处理
     *
     * @param csBtnBean 类型
     */
    private void setOneNewPhoto(FileCsBtnBean csBtnBean) {
        // Decodes firstFilePath at DimensionUtil's bmpW × bmpH on a worker thread. It applies the
        // selected conversion unless the type is YtBitmap, then shows the result and caches it
        // under the same path.
        BitmapCsType bitmapCsType = csBtnBean.getBitmapCsType();
        scannerControl.getLoadingDialog().show();
        CameraThreadPool.execute(() -> {
            Bitmap bitmap = BitmapLoadUtil.getImageFromFile(firstFilePath, DimensionUtil.bmpW, DimensionUtil.bmpH);
            if (bitmapCsType != BitmapCsType.YtBitmap) {
                Bitmap newBmp = csManage.loadBitmap(bitmapCsType, bitmap);
                // The decoded source is recycled only after the converted copy exists; for
                // YtBitmap the source itself is displayed and cached.
                bitmap.recycle();
                bitmap = newBmp;
            }
            // Copied into a final local because the lambda below cannot capture the reassigned
            // variable.
            Bitmap finalBitmap1 = bitmap;
            runOnUiThread(() -> {
                scannerControl.getLoadingDialog().dismiss();
                onePhotoIv.setImageBitmap(finalBitmap1);
                BaseApplication.mLruCache.put(firstFilePath, finalBitmap1);
            });
        });
    }

    //初始化数据
    private void initUi(List<FileCsBtnBean> data) {
        FileScanBtnAdapt btnAdapt = new FileScanBtnAdapt(mContext, data);
        // Until the grid exists, a click only converts the single ImageView, and only once
        // isDanZMode is true. The flag is read at click time, so assigning it later in this method
        // still takes effect.
        btnAdapt.setChangeImageOnClickListener(fileCsBtnBean -> {
            if (imageAdapt == null || imageList == null) {
                if (isDanZMode) {
                    setOneNewPhoto(fileCsBtnBean);
                }
            } else {
                // While the adapter reports an unfinished conversion, new clicks are refused with
                // a toast, so at most one conversion pass over imageList is in progress.
                if (!imageAdapt.getResumeResult()) {
                    RxToast.showToast("正在转换中，请稍后...");
                    return;
                }
                scannerControl.changeImage(fileCsBtnBean, imageList);
                imageAdapt.resumeShowImageType();
            }
            LogUtils.showLog("点击" + fileCsBtnBean.getTypeName());
        });

        btnRecyclerView.setAdapter(btnAdapt);

        //多张处理

        if (scannerControl.isDuoZhang()) {

            wordDicBtn.setText("批量识别");
            findViewById(R.id.hp_frame).setVisibility(View.VISIBLE);

        } else {//单张处理

            isDanZMode = true;

            findViewById(R.id.title_ts_frame).setVisibility(View.GONE);

            // The hint view shows only while the preference key is absent; writing the key right
            // after makes later entries skip it.
            if (!SPUtil.getInstance().exists("firstIntoKey")) {

                distinctWarnView.showView();

                SPUtil.getInstance().putString("firstIntoKey", "firstIntoKey");
            }
        }

        if (imagePathList == null || imagePathList.isEmpty()) {
            RxToast.error("图片加载失败，请退出重试");
            return;
        }

        // fileName is still null unless the local-load path supplied it, so a name is derived from
        // the first image's path.
        if (fileName == null) {
            fileName = CustomFileUtil.INSTANCE.getFileName(firstFilePath, "");
        }

        fileNameTv.setText(fileName);

        //single

        if (isDanZMode) {

            // In single mode this button is relabelled and, in onClick, opens the label dialog
            // instead of the PDF screen.
            pdfShowBtn.setText("标注");

            onePhotoIv.setVisibility(View.VISIBLE);

            imageRecyclerView.setVisibility(View.GONE);

            BitmapLoadUtil.loadBitmapSkipCache(this, firstFilePath, onePhotoIv);

        } else {

            printBtn.setVisibility(View.VISIBLE);

            imageList = DataProvider.toImageShowBean(imagePathList);

            // The activity is passed as FileStateListener, so grid taps arrive in onItemClick.
            imageAdapt = new FileScanAdapt(mContext, imageList, this);

            imageRecyclerView.setAdapter(imageAdapt);

        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.d("----------onDestroy---------");
        // Eviction clears the application-wide bitmap cache; an IllegalStateException from it is
        // only logged, so destruction still completes.
        LruCache<String, Bitmap> bitmapLruCache = BaseApplication.mLruCache;
        try {
            LogUtils.showLog("清理内存:" + bitmapLruCache.size());
            bitmapLruCache.evictAll();
        } catch (IllegalStateException e) {
            LogUtils.e("没有可释放的内存");
        }

        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageShowBean imageShowBean = imageList.get(i);
                // After eviction, each bean whose path is no longer cached drops its bitmap
                // reference.
                if (BaseApplication.mLruCache.get(imageShowBean.getPath()) == null) {
                    imageShowBean.setNowBmp(null);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (imageAdapt != null) {
            // The grid adapter is flagged as soon as finishing begins, ahead of onDestroy.
            imageAdapt.setDestroy(true);
            LogUtils.d("----------finish---------");
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_back) {
            finish();
        } else if (v.getId() == R.id.off_ts_frame) {
            findViewById(R.id.title_ts_frame).setVisibility(View.GONE);
        } else if (v.getId() == R.id.pdf_show_btn) {
            if (isDanZMode) labelDialog.show();
            else {
                syncData();
                scannerControl.goActivity(ImageToPDF2Activity.class, fileName);
            }
        } else if (v.getId() == R.id.word_dic_btn) {
            // Non-VIP users get only the purchase dialog. VIP users sync, move to the recognition
            // screen, and this screen closes.
            if (!MConstant.isVipUser) {
                new BuyVipDialog(mContext).show();
                return;
            }
            syncData();
            scannerControl.goActivity(ClassConstant.INSTANCE.getWordDiscernActivity(), fileName);
            finish();
        } else if (v.getId() == R.id.qu_ju_lj_btn) {
            // offOrOpen's result picks the state. true hides the button row and hp_frame. false
            // restores them, with hp_frame shown only in the isDuoZhang() case, matching initUi.
            if (scannerControl.offOrOpen()) {
                findViewById(R.id.hp_frame).setVisibility(View.GONE);
                btnRecyclerView.setVisibility(View.GONE);
            } else {
                if (scannerControl.isDuoZhang()) {
                    findViewById(R.id.hp_frame).setVisibility(View.VISIBLE);
                }
                btnRecyclerView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.save_btn) {

            // Single mode saves the one loaded path; grid mode saves the paths in the grid's
            // current order.
            if (isDanZMode) {
                saveFile(imagePathList);
            } else {
                saveFile(DataProvider.toStringImagePath(imageList));
            }

        } else if (v.getId() == R.id.edit_name) {

            // The callback updates both the held name and the title, so later navigation carries
            // the new name.
            scannerControl.updateFileName(firstFilePath, fileName, newFile -> {
                LogUtils.showLog("newFilePath:" + newFile.getFilePath());
                fileName = newFile.getFileName();
                fileNameTv.setText(newFile.getFileName());
            });

        } else if (v.getId() == R.id.hp_frame) {
            syncData();
            // fileId is null unless the screen was opened from local data.
            scannerControl.goActivity(MorePuzzleActivity.class, fileId);
        } else if (v.getId() == R.id.print_btn) {
            //打印功能
            syncData();
            scannerControl.getLoadingDialog().show();
            // The PDF is built off the UI thread from imagePathList, which syncData has just set
            // to the grid's pages in their order.
            CameraThreadPool.execute(() -> {
                List<PreViewBean> prePathList = new ArrayList<>();
                for (String path : imagePathList) {
                    prePathList.add(new PreViewBean(path));
                }

                // Stays null if PDF creation throws; the UI step then only dismisses the loading
                // dialog and prints nothing.
                String documentPath = null;
                try {
                    documentPath = PDFCreateManage.getInstant("document").addMoreImageToPDF(prePathList);
                } catch (MalformedURLException | FileNotFoundException e) {
                    e.printStackTrace();
                }

                String finalDocumentPath = documentPath;
                runOnUiThread(() -> {
                    scannerControl.getLoadingDialog().dismiss();
                    if (finalDocumentPath == null) return;
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    // The print job is requested at ISO A4 size, titled with the app name followed
                    // by "Document".
                    PrintAttributes attributes = new PrintAttributes.Builder()
                            .setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
                    //String title  文档名字
                    printManager.print(getString(R.string.app_name) + "Document", new MyPrintAdapter(mContext, finalDocumentPath), attributes);
                    printManager.getPrintJobs();
                });

            });
        }

    }

    private void saveFile(List<String> filePathList) {
        // Null or empty input stops with a toast and never reaches the control.
        if (filePathList == null || filePathList.isEmpty()) {
            RxToast.error("当前没有图片可以保存!");
            return;
        }

        scannerControl.saveNewChangeBmp(filePathList);
    }


    private void syncData() {
        // Single mode publishes its one path through BaseApplication. Grid mode rebuilds
        // imagePathList from imageList and passes both values to the control. With no grid yet,
        // nothing is synced.
        if (isDanZMode) {
            BaseApplication.setImagePath(firstFilePath);
        } else {
            if (imageList != null) {
                imagePathList = DataProvider.toStringImagePath(imageList);
                scannerControl.syncData(firstFilePath, imagePathList);
            }
        }
    }

    @Override
    public void onInitEnd(List<FileCsBtnBean> csBtnBeanList) {
        // A null list leaves the screen without buttons or images, since initUi is not called.
        if (csBtnBeanList != null) {
            initUi(csBtnBeanList);
        }
    }

    @Override
    public void onActivityClose(Boolean mustClose) {

        // When mustClose is true, the success screen receives the control's saveFilePath and a
        // "UseCamera" label chosen by isDuoZhang(). The activity finishes in either case.
        if (mustClose) {
            Intent intent = new Intent(mContext, SaveSucceedActivity.class);
            intent.putExtra("FilePathKey", scannerControl.saveFilePath);
            if (!scannerControl.isDuoZhang())
                intent.putExtra("UseCamera", "文件扫描");
            else
                intent.putExtra("UseCamera", "批量文件扫描");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onFileClear() {
        // The stored record is deleted only when the screen came from local data; either way the
        // activity finishes.
        if (fileId != null) {
            new DataDao().deleteById(fileId);
            RxToast.success("文件删除成功");
        }
        finish();
    }


    @Override
    public void onItemClick(Boolean isAddBnt, String filePath) {
        // The add tile opens the camera with request code 66, handled in onActivityResult. Any
        // other tile first syncs the order, then opens the single-image editor for that path.
        if (isAddBnt) {
            Intent intent = new Intent(mContext, Camera2Activity.class);
            intent.putExtra("UseCamera", "添加图片");
            startActivityForResult(intent, 66);
        } else {
            syncData();
            scannerControl.goActivity(SoloEditActivity.class, fileName, filePath);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks run in order. Result codes 6 and 666 return early, so the requestCode 66 branch
        // runs only for other result codes. Result code 67 can still run after that branch.
        super.onActivityResult(requestCode, resultCode, data);
        //1.多张拍摄返回
        if (resultCode == 6) {
            List<String> newImageList = DataProvider.getImgPathList();
            // Grid bitmaps are released first, then the new paths are appended after the existing
            // images and the whole grid is redrawn.
            imageAdapt.recycleBitmap();
            imageList.addAll(DataProvider.toImageShowBean(newImageList));
            imageAdapt.notifyDataSetChanged();
            return;
        }
        //2.单张拍摄结果
        if (resultCode == 666) {
            if (data == null) return;
            String filePath = data.getStringExtra("FilePathKey");
            // Matches the returned path against the grid. The first hit loses its bitmap and is
            // rebound alone, and any later duplicates of that path are left untouched.
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).getPath().equals(filePath)) {
                    ImageShowBean changeImageBean = imageList.get(i);
                    changeImageBean.setNowBmp(null);
                    imageAdapt.notifyItemChanged(i);
                    LogUtils.showLog("通知改变：" + imageList.get(i).getIndex());
                    break;
                }
            }
            return;
        }
        if (requestCode == 66) {
            List<String> newImagePathList = BaseApplication.getMoreImagePathList();

            // Prefers the list of several captures and falls back to the single ImagePath when
            // that list is empty. If both are empty, nothing is inserted.
            if (newImagePathList.isEmpty() && !TextUtils.isEmpty(BaseApplication.ImagePath)) {
                newImagePathList = new ArrayList<>();
                newImagePathList.add(BaseApplication.ImagePath);
            }
            if (!newImagePathList.isEmpty()) {
                DataProvider.addImageShowBean(newImagePathList, imageList);
                // The inserted range is the last newImagePathList.size() positions: with 4 images
                // and 2 added, imageList has 6, giving notifyItemRangeInserted(4, 2).
                imageAdapt.notifyItemRangeInserted(imageList.size() - newImagePathList.size(), newImagePathList.size());
            }
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        }
        //单张拍摄
        if (resultCode == 67) {
            // The single image is reloaded from disk past the cache, so an edited file replaces
            // the shown bitmap.
            BitmapLoadUtil.loadBitmapSkipCache(mContext, firstFilePath, onePhotoIv);
        }
    }
}
