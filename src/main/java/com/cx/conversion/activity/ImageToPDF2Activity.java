/*
 * Loads one or more captured images as PDF preview pages, lets the user add a watermark, place a
 * hand-written signature image or set a password, then builds a PDF from the pages and shares it.
 * Image paths come from BaseApplication according to the camera take state. They are decoded on a
 * pool thread by DataProvider, and each page gets one inflated item view, kept in viewArray under
 * its page index and shown by FilePreViewAdapt2. Watermark and signature edits change those views
 * in place. Sharing runs through RxJavaUtil, which calls onSubscribe, then onSend to build,
 * encrypt and share the file, then onComplete or onError.
 */
package com.cx.conversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.adapt.FilePreViewAdapt2;
import com.cx.conversion.dialog.FileShareDialog;
import com.cx.conversion.dialog.NoEmbezzleDialog;
import com.cx.conversion.dialog.SetPdfPWDialog;
import com.cx.conversion.manage.DataProvider;
import com.cx.conversion.utils.HandSignUtil;
import com.cx.conversion.utils.RxJavaUtil;
import com.cx.conversion.view.SingleTouchView;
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
 * Acts as its own RxJavaUtil sender, so the PDF work lives in onSend and the loading dialog
 * follows the stream callbacks.
 */
public class ImageToPDF2Activity extends StatusBarActivity implements RxJavaUtil.SenderLis<android.graphics.Bitmap> {

    private Context mContext;

    /**
     * Request codes for startActivityForResult; the crop and camera results are accepted only with
     * result code 666, not RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_CUT_IMAGE = 200;
    private static final int REQUEST_CODE_TAKE_IMAGE = 300;

    /**
     * Set by the password dialog callbacks; when true, onSend encrypts the built PDF with
     * userPassWord.
     */
    private boolean isJiaMi = false; //是否加密
    private String userPassWord;
    private FileShareDialog shareDialog;
    private RecyclerView pdfRv;
    private LoadingDialog loadingDialog;
    private NoEmbezzleDialog embezzleDialog;
    private PDFCreateManage createManage;
    private RxJavaUtil<Bitmap> rxJavaUtil;
    private FilePreViewAdapt2 pdfShowAdapt;
    private List<String> pathList;
    private List<BaseBmpBean> preViewDataList;
    /**
     * First holds the path returned by addMoreImageToPDF, then is overwritten by the encrypted
     * file's path when a password is set.
     */
    private String pdfFilePath; //PDF保存或分享用的路径
    /**
     * Replaced in loadBitmap by the extracted signature's file path, which then serves as both the
     * LruCache key and the page bean's sign key.
     */
    private String scaleImgKey = "scaleImgKey";
    /**
     * Keys are page indexes 0..n-1, matching preViewDataList positions and adapter positions, so
     * one index from viewCreateLocation addresses the bean and its view.
     */
    private final SparseArray<View> viewArray = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_pdf);
        pdfRv = findViewById(R.id.pdf_yl_rv);
        // Vertical list with one page per row; viewCreateLocation casts this manager back to
        // LinearLayoutManager.
        LinearLayoutManager pdfLm = new LinearLayoutManager(this);
        pdfLm.setOrientation(LinearLayoutManager.VERTICAL);
        pdfRv.setLayoutManager(pdfLm);

        // Runs after the RecyclerView has its layout manager, which the later scroll-position
        // lookups rely on.
        initData();
    }

    private void initData() {
        final String pdfNameKey = getIntent().getStringExtra("FileNameKey");
        // The file name key from the launching intent selects the PDFCreateManage instance that
        // onSend later uses to write and encrypt the PDF.
        createManage = PDFCreateManage.getInstant(pdfNameKey);
        embezzleDialog = new NoEmbezzleDialog(this);
        loadingDialog = new LoadingDialog(mContext);
        shareDialog = new FileShareDialog(this);
        rxJavaUtil = new RxJavaUtil<>();

        // Multi-shot mode uses the shared list of paths; otherwise the single image path is
        // wrapped in a list so loadData handles both cases the same way.
        if (CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake) {
            pathList = BaseApplication.getMoreImagePathList();
        } else {
            pathList = new ArrayList<>();
            pathList.add(BaseApplication.ImagePath);
        }
        loadData();
    }

    /**
     * Paints the given text and color onto the page's WaterMarkView when the flag is true, and
     * clears it when the flag is false.
     */
    public void addWaterMark(Boolean isUseWaterMark,String waterMarkContent,int waterMarkColor,View itemView) {
        WaterMarkView bmp_iv = itemView.findViewById(R.id.pdf_show_iv);
        if(isUseWaterMark) {
            bmp_iv.addWaterMark(waterMarkContent,waterMarkColor);
        }else {
            bmp_iv.clearWaterMark();
        }
    }

    /**
     * Tapping the page image leaves signature edit mode and tapping the signature enters it. The
     * signature bitmap is only shown when it is still in the LruCache and not recycled; otherwise
     * the listeners are set but nothing is drawn.
     */
    public void addSign(View itemView, BaseBmpBean preViewBean) {
        WaterMarkView bmp_iv = itemView.findViewById(R.id.pdf_show_iv);
        SingleTouchView touchView = itemView.findViewById(R.id.touch_view);
        bmp_iv.setOnClickListener(v -> {
            if (touchView.isEditable()) {
                touchView.setEditable(false);
            }
        });
        touchView.setOnClickListener(v -> {
            if (!touchView.isEditable()) {
                touchView.setEditable(true);
            }
        });
        String signImgKey = preViewBean.getSignImgKey();
        LogUtils.d("signImgKey=" + signImgKey);
        if (!signImgKey.equals("")) {
            Bitmap bitmap = BaseApplication.mLruCache.get(signImgKey);
            if (bitmap != null && !bitmap.isRecycled()) {
                LogUtils.d("show sign image-------------------");
                touchView.setWaterMarkViewLocation(bmp_iv, preViewBean);
                touchView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Inflates with a null parent, so the item root's XML layout params are not applied here; only
     * the page bitmap is set.
     */
    private View createView(BaseBmpBean preViewBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_pdf, null);
        WaterMarkView imageView = view.findViewById(R.id.pdf_show_iv);
        imageView.setImageBitmap(preViewBean.getBitmap());
        return view;
    }


    /**
     * Decodes off the main thread, then builds views on the UI thread. If no bitmaps decode, no
     * adapter is set, which later makes onSend return early.
     */
    private void loadData() {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            preViewDataList = DataProvider.toBitmapList(pathList);
            if (preViewDataList.isEmpty()) {
                runOnUiThread(() -> loadingDialog.dismiss());
                return;
            }
            runOnUiThread(() -> {
                for (int i = 0; i < preViewDataList.size(); i++) {
                    View view = createView(preViewDataList.get(i));
                    viewArray.put(i, view);
                }
                pdfShowAdapt = new FilePreViewAdapt2(viewArray);
                pdfRv.setAdapter(pdfShowAdapt);
                loadingDialog.dismiss();

                // The tool chosen before launch is opened by simulating a click on its button; the
                // watermark tool opens only when TryUseFunctionUtils reports a VIP.
                String pdfConvertType = getIntent().getExtras().getString("PDF_TOOL_KEY", "");
                LogUtils.showLog("pdfConvertType --" + pdfConvertType);
                //模拟点击关联效果
                switch (pdfConvertType) {
                    case "PDF签名":
                        findViewById(R.id.item_tv1).performClick();
                        break;
                    case "PDF加密":
                        findViewById(R.id.item_tv3).performClick();
                        break;
                    case "PDF加水印":
                        if(TryUseFunctionUtils.isVip(mContext)){
                            findViewById(R.id.item_tv2).performClick();
                        }

                        break;
                }
            });
        });
    }

    /**
     * Click handler that dispatches on the clicked view's id.
     */
    public void point(View mv) {
        int id = mv.getId();
        if (id == R.id.pdf_s_back) {
            finish();
        } else if (id == R.id.item_tv1) {  // PDF 签名
            // The hand-write theme opens the camera activity, whose result comes back as
            // REQUEST_CODE_TAKE_IMAGE; any other theme opens the system image picker.
            shareDialog.useSignTheme().setCallBack(theme -> {
                if (theme.equals(FileShareDialog.Companion.getShouXSign())) {
                    Intent cIntent = new Intent(mContext, ClassConstant.INSTANCE.getMCameraActivity());
                    cIntent.putExtra("UseCamera", "文件签名");
                    startActivityForResult(cIntent, REQUEST_CODE_TAKE_IMAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                }
                shareDialog.dismiss();
            });
        } else if (id == R.id.item_tv2) { // PDF 加水印
            // Non-VIP users get the purchase dialog and the watermark dialog is not shown.
            if(!MConstant.isVipUser){
                new BuyVipDialog(mContext).show();
                return;
            }
            embezzleDialog.showDialog((content,color)->{
                // Applies the same text and color to every page view in viewArray.
                for (int i = 0; i < viewArray.size(); i++) {
                    int key = viewArray.keyAt(i);
                    View view = viewArray.get(key);
                    addWaterMark(true,content,color,view);
                }
            });
        } else if (id == R.id.item_tv3) { // PDF加密
            // Passes the current encryption flag so the dialog can offer to add, change or clear a
            // password.
            new SetPdfPWDialog(this).showDialog(pdfJwCallBack, isJiaMi, "");
        } else if (id == R.id.item_tv4) {  // PDF 分享
            // Starts the share stream with this activity as the sender.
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
            // Reopens the dialog in add mode, prefilled with the current password.
            new SetPdfPWDialog(ImageToPDF2Activity.this).showDialog(pdfJwCallBack, false, userPassWord);
        }

        @Override
        public void onClearPasswordCallBack() {
            // The stored password is left in place; with the flag false, onSend ignores it.
            isJiaMi = false;
            RxToast.success("清除密码成功!");
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty resolved path means the picked image type can't be loaded. Otherwise the path
        // becomes the global image path and the state switches to single-shot so the crop screen
        // handles just this image.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            String realPathFromURI = ImagePathTool.getRealPathFromURI(data.getData());
            if (realPathFromURI.isEmpty()){
                Toast.makeText(mContext, "该类型的图片暂时无法加载", Toast.LENGTH_SHORT).show();
            }else {
                BaseApplication.setImagePath(realPathFromURI);
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
                Intent cIntent = new Intent(mContext, ImageCutActivity.class);
                cIntent.putExtra("UseCamera", "文件签名");
                startActivityForResult(cIntent, REQUEST_CODE_CUT_IMAGE);
            }
        }
        // The cropped image is read from BaseApplication.ImagePath. Multi-shot state is restored
        // when this session has more than one page, since the pick branch switched it to
        // single-shot.
        if (requestCode == REQUEST_CODE_CUT_IMAGE && resultCode == 666) {
            loadBitmap(BaseApplication.ImagePath);
            if (pathList.size() > 1) {
                CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            }
        }
        if (requestCode == REQUEST_CODE_TAKE_IMAGE && resultCode == 666) {
            // The camera screen returns the captured image path in the FilePathKey extra.
            String folderPath = data.getStringExtra("FilePathKey");
            loadBitmap(folderPath);
        }
    }

    /**
     * Extracts the hand-written signature from the image on a pool thread, caches it, then
     * attaches it to the first visible page. A null path or context returns without showing the
     * dialog.
     */
    private void loadBitmap(String path) {
        if (path == null || mContext == null) {
            return;
        }
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            try {
                String bitPath = HandSignUtil.getHandSignByImagePath(mContext, path);
                Bitmap bitmap = CustomFileUtil.INSTANCE.getBitmap(bitPath);
                if (bitmap == null) {
                    runOnUiThread(() -> loadingDialog.dismiss());
                    return;
                }
                scaleImgKey = bitPath;
                BaseApplication.mLruCache.put(scaleImgKey, bitmap);
                runOnUiThread(() -> {
                    // The target page is resolved on the UI thread, at the moment the result
                    // arrives, from what is currently on screen.
                    int fPosition = viewCreateLocation();
                    BaseBmpBean baseBmpBean = preViewDataList.get(fPosition);
                    baseBmpBean.setSignImgKey(scaleImgKey);
                    addSign(viewArray.get(fPosition), baseBmpBean);
                    pdfRv.scrollToPosition(viewCreateLocation());
                    // A liveColor value below 5 triggers the hint to write in black ink.
                    if (HandSignUtil.liveColor < 5) {
                        RxToast.showToastLong("获取文字失败，请使用黑色字体书写");
                    }
                    loadingDialog.dismiss();
                });
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.e("异常-----》" + exception.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Prefers the first fully visible item. When none is fully visible, for example when a page is
     * taller than the screen, the method returns -1 and falls back to the first partly visible
     * item.
     */
    private int viewCreateLocation() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) pdfRv.getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layoutManager != null) {
            firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        if (firstVisibleItemPosition < 0) {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        }
        return firstVisibleItemPosition;
    }


    /**
     * onSend never emits items, so nothing arrives here.
     */
    @Override
    public void onNext(Bitmap bitmap) {
    }

    /**
     * Each page's rendered canvas bitmap is turned into bytes for a PreViewBean and recycled right
     * after. The list becomes a PDF, optionally encrypted, and is shared before onComplete is
     * signalled.
     */
    @Override
    public void onSend(ObservableEmitter<Bitmap> e) {
        // Returns when no pages were loaded, because loadData never created the adapter.
        if (pdfShowAdapt == null) {
            return;
        }
        //创建带有图片的集合
        List<PreViewBean> list = new ArrayList<>();
        // Iterates by keyAt, so pages are added in ascending key order, which is page order.
        final int pdfBmpSize = viewArray.size();
        for (int i = 0; i < pdfBmpSize; i++) {
            int key = viewArray.keyAt(i);
            View view = viewArray.get(key);
            //加载列表控件
            WaterMarkView wmImageView = view.findViewById(R.id.pdf_show_iv);
            if (wmImageView != null) {
                Bitmap cBmp = wmImageView.getCanvasBmp();
                if (cBmp != null) {
                    byte[] bitmapToByte = DataProvider.bitmapToByte(cBmp);
                    list.add(new PreViewBean(bitmapToByte));
                    cBmp.recycle();
                    LogUtils.showLog("添加PDF图片成功，清理资源");
                }
            }
        }


        // No renderable page leads to onError with a NullPointerException, so no empty PDF is
        // created.
        if (list.isEmpty()) {
            e.onError(new NullPointerException());
            return;
        } else {
            try {
                pdfFilePath = createManage.addMoreImageToPDF(list);
            } catch (MalformedURLException | FileNotFoundException ex) {
                ex.printStackTrace();
                e.onError(ex);
                return;
            }
        }
        if (isJiaMi) {
            try {
                // Encrypts the PDF that was just created and replaces the share path with the
                // encrypted file's path.
                pdfFilePath = createManage.manipulateJMPdf(userPassWord);
                LogUtils.showLog("------文件加密成功------");
            } catch (Exception ex) {
                ex.printStackTrace();
                e.onError(ex);
                return;
            }
        }
        ShareManage.Companion.getInstant().sharePDFFile(mContext, pdfFilePath);
        e.onComplete();
    }


    /**
     * The loading dialog is shown in onSubscribe and dismissed in whichever terminal callback
     * runs.
     */
    @Override
    public void onError(Throwable e) {
        loadingDialog.dismiss();
        LogUtils.showLog("------PDF分享失败------" + e.getMessage());
    }

    @Override
    public void onComplete() {
        loadingDialog.dismiss();
        LogUtils.showLog("------PDF分享成功------");
    }

    @Override
    public void onSubscribe() {
        loadingDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles page bitmaps unless the LruCache holds an entry under that page's path, so
        // cached bitmaps stay usable elsewhere, then drops the beans.
        if (preViewDataList != null) {
            for (int i = 0; i < preViewDataList.size(); i++) {
                BaseBmpBean baseBmpBean = preViewDataList.get(i);
                if (BaseApplication.mLruCache.get(baseBmpBean.getPath()) == null) {
                    baseBmpBean.getBitmap().recycle();
                    LogUtils.d("清理本地加载的图片:" + i);
                }
            }
            preViewDataList.clear();
        }
    }
}
