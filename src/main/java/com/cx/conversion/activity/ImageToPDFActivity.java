/*
 * Shows the captured or picked images as a vertical list of page previews and exports them as one
 * PDF that is then shared. Images are decoded on the camera thread pool, and the preview adapter
 * is built back on the UI thread. A signature comes back through onActivityResult, is turned into
 * a hand-sign image, cached and placed on the page in view. Export goes through RxJavaUtil, which
 * calls onSubscribe, then onSend, then onError or onComplete; onSend renders the pages, writes the
 * PDF, encrypts it when a password is set and shares it.
 */
package com.cx.conversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.adapt.FilePreViewAdapt;
import com.cx.conversion.dialog.FileShareDialog;
import com.cx.conversion.dialog.NoEmbezzleDialog;
import com.cx.conversion.dialog.SetPdfPWDialog;
import com.cx.conversion.manage.DataProvider;
import com.cx.conversion.utils.HandSignUtil;
import com.cx.conversion.utils.RxJavaUtil;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.PDFCreateManage;
import com.valrobex.base.manage.ShareManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.ImagePathTool;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.TryUseFunctionUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.WaterMarkView;
import com.valrobex.base.viewmodel.CameraViewModel;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * RxJavaUtil calls back into this activity for export; onSend never emits items, so Bitmap only
 * fills the generic parameter.
 */
public class ImageToPDFActivity extends StatusBarActivity implements RxJavaUtil.SenderLis<Bitmap> {
    /**
     * The three request codes tell onActivityResult which screen returned; a gallery pick always
     * leads on to the crop screen under REQUEST_CODE_CUT_IMAGE.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_CUT_IMAGE = 200;
    private static final int REQUEST_CODE_TAKE_IMAGE = 300;
    private RecyclerView pdfRv;
    private NoEmbezzleDialog embezzleDialog;
    private LoadingDialog loadingDialog;
    private FilePreViewAdapt pdfShowAdapt;
    private FileShareDialog shareDialog;
    private PDFCreateManage createManage;
    private List<BaseBmpBean> preViewDataList;
    private String pdfFilePath;
    /**
     * Source image paths: the multi-shot list from the application, or a one-item list holding
     * BaseApplication.ImagePath.
     */
    private List<String> pathList;
    private RxJavaUtil<Bitmap> rxJavaUtil;
    private Context mContext;
    /**
     * Set and cleared only by pdfJwCallBack; isJiaMi alone decides whether onSend encrypts the PDF
     * with userPassWord.
     */
    private String userPassWord;
    private boolean isJiaMi = false;

    /**
     * Key of the latest signature bitmap in BaseApplication.mLruCache; each successful loadBitmap
     * replaces it with the hand-sign image path.
     */
    private String scaleImgKey = "scaleImgKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setBlack(true); //状态栏字体颜色设黑色色
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_pdf);
        pdfRv = findViewById(R.id.pdf_yl_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        pdfRv.setLayoutManager(linearLayoutManager);
        initData();
    }

    private void initData() {
        String fileName = getIntent().getStringExtra("FileNameKey");
        // The file name from the intent picks the PDFCreateManage instance that onSend later
        // writes through.
        createManage = PDFCreateManage.getInstant(fileName);
        embezzleDialog = new NoEmbezzleDialog(this);
        loadingDialog = new LoadingDialog(mContext);
        shareDialog = new FileShareDialog(this);
        rxJavaUtil = new RxJavaUtil<>();
        // Only the multi-shot camera state uses the application's path list; every other state
        // gets a single-path list.
        if (CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake) {
            pathList = BaseApplication.getMoreImagePathList();
        } else {
            pathList = new ArrayList<>();
            pathList.add(BaseApplication.ImagePath);
        }

        loadData();
    }

    private void loadData() {
        loadingDialog.show();
        // Decoding runs off the UI thread; adapter creation and dialog dismissal are posted back
        // with runOnUiThread.
        CameraThreadPool.execute(() -> {
            preViewDataList = DataProvider.toBitmapList(pathList);
            // With no decodable images the loading dialog is dismissed and no adapter is set, so
            // actions that use pdfShowAdapt check it for null first.
            if (preViewDataList.isEmpty()) {
                runOnUiThread(() -> loadingDialog.dismiss());
                return;
            }
            runOnUiThread(() -> {
                pdfShowAdapt = new FilePreViewAdapt(mContext, preViewDataList);
                pdfRv.setAdapter(pdfShowAdapt);
                loadingDialog.dismiss();
                // Once previews show, the PDF_TOOL_KEY extra opens a tool by simulating a click on
                // its toolbar item; the watermark tool opens only for VIP users, and an empty or
                // unmatched value opens nothing.
                String pdfConvertType = getIntent().getExtras().getString("PDF_TOOL_KEY", "");
                LogUtils.showLog("pdfConvertType --" + pdfConvertType);
                switch (pdfConvertType) {
                    case "PDF签名": {
                        findViewById(R.id.item_tv1).performClick();
                    }
                    break;
                    case "PDF加水印": {
                        if (TryUseFunctionUtils.isVip(mContext)) findViewById(R.id.item_tv2).performClick();
                    }
                    break;
                    case "PDF加密": {
                        findViewById(R.id.item_tv3).performClick();
                    }
                    break;
                }
            });
        });
    }


    /**
     * Click handler that dispatches on view id to back, sign, watermark, password and export.
     */
    public void point(View view) {
        int i = view.getId();
        if (i == R.id.pdf_s_back) {
            finish();
        } else if (i == R.id.item_tv1) {
            // The handwritten-sign choice opens the camera activity for a result; any other choice
            // opens the gallery. The share dialog is dismissed either way.
            shareDialog.useSignTheme().setCallBack(theme -> {
                if (theme.equals(FileShareDialog.Companion.getShouXSign())) {
                    Intent pdfYlIntent = new Intent(mContext, ClassConstant.INSTANCE.getMCameraActivity());
                    pdfYlIntent.putExtra("UseCamera", "文件签名");
                    startActivityForResult(pdfYlIntent, REQUEST_CODE_TAKE_IMAGE);
                } else {
                    //需要相册
                    Intent xuanTPIntent = new Intent(Intent.ACTION_PICK);
                    xuanTPIntent.setType("image/*");
                    startActivityForResult(xuanTPIntent, REQUEST_CODE_PICK_IMAGE);
                }
                shareDialog.dismiss();
            });
        } else if (i == R.id.item_tv2) {
            // Non-VIP users get the purchase dialog and never reach the watermark dialog.
            if (!MConstant.isVipUser) {
                BuyVipDialog buyVipDialog = new BuyVipDialog(mContext);
                buyVipDialog.show();
                return;
            }
            embezzleDialog.showDialog((waterMarkContent, color) -> {
                if (pdfShowAdapt != null) pdfShowAdapt.addWaterMark(true, waterMarkContent, color);
            });
        } else if (i == R.id.item_tv3) {
            // The dialog receives the current encryption flag and an empty password; its answers
            // come back through pdfJwCallBack.
            new SetPdfPWDialog(this).showDialog(pdfJwCallBack, isJiaMi, "");
        } else if (i == R.id.item_tv4) {
            // Starts export; RxJavaUtil drives the SenderLis callbacks below.
            rxJavaUtil.rxJavaLoad(this);
        }
    }

    SetPdfPWDialog.CallBack pdfJwCallBack = new SetPdfPWDialog.CallBack() {
        @Override
        public void onAddPasswordCallBack(String passWord) {
            isJiaMi = true;
            userPassWord = passWord;
            RxToast.success("设置成功!");
        }

        @Override
        public void onUpdatePasswordCallBack() {
            // Reopens the dialog with the stored password so it can be changed; the new one
            // arrives again through onAddPasswordCallBack.
            new SetPdfPWDialog(ImageToPDFActivity.this)
                    .showDialog(pdfJwCallBack, false, userPassWord);
        }

        @Override
        public void onClearPasswordCallBack() {
            // Only the flag is reset; userPassWord is kept but ignored by onSend while isJiaMi is
            // false.
            isJiaMi = false;
            RxToast.success("清除密码成功!");
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is resolved to a file path, stored as the single image path, and sent to
        // the crop screen. The state switches to single-shot so the crop screen works on that one
        // image.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();
                String path = ImagePathTool.getRealPathFromURI(selectedImageUri);
                BaseApplication.setImagePath(path);
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
                Intent qdgIntent = new Intent(mContext, ImageCutActivity.class);
                qdgIntent.putExtra("UseCamera", "文件签名");
                startActivityForResult(qdgIntent, REQUEST_CODE_CUT_IMAGE);
            }
        }
        if (requestCode == REQUEST_CODE_CUT_IMAGE) {
            // Result code 666 marks a finished crop; the cropped image is read back from
            // BaseApplication.ImagePath. When there are several source paths, the multi-shot state
            // set before the pick is restored.
            if (resultCode == 666) {
                loadBitmap(BaseApplication.ImagePath);
                if (pathList.size() > 1) CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            }
        }
        if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
            if (resultCode == 666) {
                // The camera screen returns the signature image path in the FilePathKey extra.
                String imgPath = data.getStringExtra("FilePathKey");
                loadBitmap(imgPath);
            }
        }
    }

    /**
     * Returns quietly on a null path or before any preview adapter exists, for example when no
     * image could be decoded.
     */
    private void loadBitmap(String path) {
        if (path == null) return;
        if (mContext == null) return;
        if (pdfShowAdapt == null) return;
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            try {
                String handSignByImagePath = HandSignUtil.getHandSignByImagePath(mContext, path);
                Bitmap bitmap = CustomFileUtil.INSTANCE.getBitmap(handSignByImagePath);
                if (bitmap != null) {
                    // The key is set before posting, so the UI lambda inserts this bitmap.
                    scaleImgKey = handSignByImagePath;
                    BaseApplication.mLruCache.put(scaleImgKey, bitmap);
                    runOnUiThread(() -> {
                        // The signature goes onto the page the user is looking at, and the list
                        // then scrolls back to that page.
                        int viewCreateLocation = viewCreateLocation();
                        pdfShowAdapt.resumeItem(viewCreateLocation, scaleImgKey);
                        pdfRv.scrollToPosition(viewCreateLocation());
                        // When HandSignUtil.liveColor is below 5, a long toast asks the user to
                        // write in black ink.
                        if (HandSignUtil.liveColor < 5) {
                            RxToast.showToastLong("获取文字失败，请使用黑色字体书写");
                        }
                        loadingDialog.dismiss();
                    });
                } else {
                    runOnUiThread(() -> loadingDialog.dismiss());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("异常-----》" + e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Prefers the first fully visible item. When no item is fully visible, for example a tall page
     * scrolled halfway, the call gives -1 and the first partly visible item is used instead.
     */
    private int viewCreateLocation() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) pdfRv.getLayoutManager();
        int location = 0;
        if (layoutManager != null)
            location = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (location < 0) location = layoutManager.findFirstVisibleItemPosition();
        return location;
    }


    @Override
    public void onSubscribe() {
        // Shows the loading dialog until onError or onComplete dismisses it.
        loadingDialog.show();
    }

    @Override
    public void onSend(ObservableEmitter<Bitmap> e) {
        // Returns without output when no previews were loaded.
        if (pdfShowAdapt == null) return;
        List<PreViewBean> imageList = new ArrayList<>();
        // SparseArray keeps its keys sorted, so walking by index adds the pages in ascending key
        // order.
        SparseArray<WaterMarkView> sparseArray = pdfShowAdapt.getSparseArray();
        for (int i = 0; i < sparseArray.size(); i++) {
            int key = sparseArray.keyAt(i);
            WaterMarkView markView = sparseArray.get(key);
            if (markView != null) {
                Bitmap canvasBmp = markView.getCanvasBmp();
                if (canvasBmp != null){
                    byte[] bytes = DataProvider.bitmapToByte(canvasBmp);
                    imageList.add(new PreViewBean(bytes));
                    // The bytes are already copied, so the canvas bitmap is recycled at once to
                    // free memory and must not be used again.
                    canvasBmp.recycle();
                    LogUtils.showLog("添加PDF图片成功，清理资源");
                }
            }
        }
        // With no rendered page, export fails through onError instead of writing an empty PDF.
        if (imageList.isEmpty()){
            e.onError(new NullPointerException());
            return;
        }
        try {
            // Writes every collected page into one PDF and keeps the returned file path.
            pdfFilePath = createManage.addMoreImageToPDF(imageList);
        } catch (MalformedURLException | FileNotFoundException e1) {
            e1.printStackTrace();
            e.onError(e1);
            return;
        }
        if (isJiaMi) {
            try {
                // Encryption gives a new file path, and that path replaces the plain one for
                // sharing.
                pdfFilePath = createManage.manipulateJMPdf(userPassWord);
                LogUtils.showLog("------文件加密成功------");
            } catch (Exception ex) {
                ex.printStackTrace();
                e.onError(ex);
                return;
            }
        }
        // The share is started before onComplete, so the loading dialog closes after the share
        // request.
        ShareManage.Companion.getInstant().sharePDFFile(mContext, pdfFilePath);
        e.onComplete();
    }

    @Override
    public void onNext(Bitmap bitmap) {
    }

    @Override
    public void onError(Throwable t) {
        // Both terminal callbacks dismiss the loading dialog that onSubscribe showed.
        loadingDialog.dismiss();
        LogUtils.showLog("------PDF分享失败------" + t.getMessage());
    }

    @Override
    public void onComplete() {
        loadingDialog.dismiss();
        LogUtils.showLog("------PDF分享成功------");
    }
}
