/*
 * Lets the user group a set of images into puzzle pages, preview them in a vertical list, and save
 * each page as a JPEG plus a document record. Bitmaps for the paths from DataProvider are loaded
 * on a pool thread, then handed to the main thread, which groups them into pages by the chosen
 * layout. A button grid switches layouts by regrouping the same bitmaps. Saving draws every page
 * view to a bitmap and writes it, appends any source images no page view reported, publishes the
 * final path list to BaseApplication and adds one DataDao record. Bitmaps not held by the app's
 * memory cache are recycled when the screen is destroyed.
 */
package com.cx.conversion.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.adapt.PuzzleBtnAdapt;
import com.cx.conversion.adapt.PuzzleImageAdapter;
import com.cx.conversion.bean.ImageRankEnum;
import com.cx.conversion.bean.PuzzleBtnBean;
import com.cx.conversion.bean.PuzzleImageBean;
import com.cx.conversion.inter.OnItemListener;
import com.cx.conversion.manage.DataProvider;
import com.cx.conversion.utils.RxJavaUtil;
import com.cx.conversion.view.MoreSingleTouchView;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.dao.DataDao;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.TimeUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.viewmodel.CameraViewModel;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MorePuzzleActivity extends StatusBarActivity implements OnItemListener, View.OnClickListener {
    private Context mContext;
    /**
     * loading弹窗
     */
    private LoadingDialog loadingDialog;

    /**
     * 当前需要拼图的图片列表，从全局获取
     */
    private List<String> nowUsePathList;
    /**
     * 当前拼图按钮
     */
    private RecyclerView puzzleBtnRv;
    /**
     * 页数分数
     */
    private TextView pagePointTv;

    /**
     * 当前拼图列表
     */
    private RecyclerView puzzleImageRv;
    /**
     * Stays null until the first initFormatMap call, which happens only after the background load;
     * onClick uses that to ignore save taps made earlier.
     */
    private PuzzleImageAdapter imageAdapter;
    /**
     * 图片拼图所有页面的列表
     */
    private final List<PuzzleImageBean> puzzleImageBeanList = new ArrayList<>();

    /**
     * 要保存的图片列表
     */
    private final List<String> savePathList = new ArrayList<>();
    /**
     * Paths reported by page views during a save; source paths missing from it are appended to the
     * saved list as they are.
     */
    private final List<String> allViewPathList = new ArrayList<>();
    private RxJavaUtil<Bitmap> rxJavaUtil;
    /**
     * 放所有的Drawable
     */
    private final List<BaseBmpBean> drawableBitmapList = new ArrayList<>();

    /**
     * 按钮列表
     */
    private List<PuzzleBtnBean> btnBeansList = new ArrayList<>();

    /**
     * Every saved path followed by the separator /#/, so two pages give a/#/b/#/; the whole string
     * becomes the record's file path.
     */
    private StringBuilder saveBitmapPath;
    /**
     * Read from FileIdKey with -1 as the default; a value of zero or more makes a save copy its
     * type fields from that stored record.
     */
    private Long fileId;

    /**
     * 默认拼图模板规则
     */
    private final ImageRankEnum defaultedImageRankEnum = ImageRankEnum.RANK3_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_puzzle);
        fileId = getIntent().getLongExtra("FileIdKey", -1L);

        pagePointTv = findViewById(R.id.page_point_tv);
        puzzleBtnRv = findViewById(R.id.puzzle_rv_btn);
        puzzleImageRv = findViewById(R.id.pz_img_rv);
        findViewById(R.id.puzzle_end).setOnClickListener(this);
        findViewById(R.id.pdf_puz_back).setOnClickListener(this);

        loadingDialog = new LoadingDialog(mContext);
        rxJavaUtil = new RxJavaUtil<>();
        initUi();
    }

    private void initUi() {
        btnBeansList = DataProvider.getPuzzleBtnBeanList();
        // 设置按钮
        GridLayoutManager manager = new GridLayoutManager(mContext, btnBeansList.size());
        puzzleBtnRv.setLayoutManager(manager);
        PuzzleBtnAdapt btnAdapt = new PuzzleBtnAdapt(this, btnBeansList);
        puzzleBtnRv.setAdapter(btnAdapt);
        btnAdapt.setItemListener(this);

        // 获取图片列表
        nowUsePathList = DataProvider.getImgPathList();

        loadingDialog.show();
        // Bitmaps are fetched off the main thread; the list is filled only inside the posted
        // block, so drawableBitmapList is changed and read on the main thread.
        CameraThreadPool.execute(() -> {
            List<BaseBmpBean> loadedList = new ArrayList<>();
            // 优先使用内存缓存，否则从文件加载
            for (int i = 0; i < nowUsePathList.size(); i++) {
                String path = nowUsePathList.get(i);
                // A cached bitmap is reused as is; a cache miss decodes the file, and onDestroy
                // later recycles those it does not find in the cache.
                Bitmap bitmap = BaseApplication.mLruCache.get(path);
                if (bitmap == null) bitmap = CustomFileUtil.INSTANCE.getBitmap(path);
                loadedList.add(new BaseBmpBean(path, bitmap));
            }
            BaseApplication.getHandler().post(() -> {
                drawableBitmapList.addAll(loadedList);
                // Shows the default RANK3_1 grouping, three images per page, once the bitmaps
                // exist, then drops the loading dialog.
                initFormatMap(defaultedImageRankEnum);
                loadingDialog.dismiss();
            });
        });
    }

    /**
     * 获取每一页生成的图片
     */
    private Bitmap getCurCanvas(View curView) {
        // 创建Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(curView.getWidth(), curView.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建canvas对象，并将其内容绘制到bitmap上面
        Canvas canvas = new Canvas(bitmap);
        // The view must already be laid out, because Bitmap.createBitmap throws for a zero width
        // or height; that is why offscreen pages are laid out before they reach here.
        curView.draw(canvas);

        canvas.save();
        return bitmap;
    }

    /**
     * 对数据进行排版，按照每一页展示的内容进行排版
     */
    private void initFormatMap(ImageRankEnum format) {
        // Rebuilds the page list from scratch, so switching layouts regroups the same bitmaps
        // instead of adding to the old pages.
        if (!puzzleImageBeanList.isEmpty()) {
            puzzleImageBeanList.clear();
        }
        // The page count is the image count over the per-page capacity, rounded up; with 7 images
        // RANK1_2 and RANK2_1 give ceil(3.5) = 4 pages holding 2, 2, 2 and 1.
        switch (format) {
            case RANK1_2:
            case RANK2_1:
                addData(Math.ceil(drawableBitmapList.size() / 2f), 0, 2, format);
                break;
            case RANK2_2:
                addData(Math.ceil(drawableBitmapList.size() / 4f), 0, 4, format);
                break;
            case RANK2_3:
            case RANK3_2:
                addData(Math.ceil(drawableBitmapList.size() / 6f), 0, 6, format);
                break;
            // One image per page, so the page count equals the image count.
            case RANK1_1:
                for (int j = 0; j < drawableBitmapList.size(); j++) {
                    List<BaseBmpBean> apexList = new ArrayList<>();
                    apexList.add(drawableBitmapList.get(j));
                    puzzleImageBeanList.add(new PuzzleImageBean(apexList, format));
                }
                break;
            case RANK3_1:
                addData(Math.ceil(drawableBitmapList.size() / 3f), 0, 3, format);
                break;
        }
        pagePointTv.setText("1/" + puzzleImageBeanList.size());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        puzzleImageRv.setLayoutManager(layoutManager);
        imageAdapter = new PuzzleImageAdapter(mContext, puzzleImageBeanList);
        puzzleImageRv.setAdapter(imageAdapter);
        puzzleImageRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int firstCompletelyVisibilityItemPosition = 0;
                if (linearLayoutManager != null) {
                    firstCompletelyVisibilityItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no page fits fully on screen, as with pages taller than the list, so the
                // first partly visible page is used instead.
                if (firstCompletelyVisibilityItemPosition < 0) {
                    firstCompletelyVisibilityItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                }

                int itemCount = 0;
                if (linearLayoutManager != null) {
                    itemCount = linearLayoutManager.getItemCount();
                }
                // Positions are zero-based, so the third page of five shows 3/5.
                String pageSize = (firstCompletelyVisibilityItemPosition + 1) + "/" + itemCount;
                pagePointTv.setText(pageSize);
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveBitmap() {
        // Starts an empty path string for this save; onSubscribe shows the loading dialog and both
        // onComplete and onError dismiss it.
        saveBitmapPath = new StringBuilder();
        rxJavaUtil.rxJavaLoad(new RxJavaUtil.SenderLis<Bitmap>() {
            @Override
            public void onSend(ObservableEmitter<Bitmap> e) {
                // Every page in the adapter is saved. A page on screen is drawn as shown; one that
                // is scrolled away has no view, so it is bound afresh at the size of a shown page.
                View shownPage = puzzleImageRv.getChildAt(0);
                for (int i = 0; i < imageAdapter.getItemCount(); i++) {
                    // findViewByPosition returns null for pages scrolled out of view; a found view
                    // is cast straight to MoreSingleTouchView, so each item view must be one.
                    MoreSingleTouchView pictureView = (MoreSingleTouchView) puzzleImageRv.getLayoutManager().findViewByPosition(i);
                    if (pictureView == null && shownPage != null) {
                        PuzzleImageAdapter.ViewHolder holder = imageAdapter.createViewHolder(puzzleImageRv, 0);
                        imageAdapter.bindViewHolder(holder, i);
                        pictureView = holder.puzzleView;
                        // A freshly bound view has no size until laid out, and getCurCanvas needs
                        // a nonzero size.
                        pictureView.layout(0, 0, shownPage.getWidth(), shownPage.getHeight());
                    }
                    // Only reached when no page is on screen at all, so that page is skipped
                    // without a file.
                    if (pictureView == null) {
                        LogUtils.showLog("pictureView == null");
                        continue;
                    }
                    // hideFrame runs before drawing, so whatever it changes appears in the saved
                    // image.
                    pictureView.hideFrame();
                    Bitmap bitmap0 = getCurCanvas(pictureView);
                    if (bitmap0 == null) continue;
                    List<String> allPath = pictureView.getAllPath();
                    for (String path : allPath) {
                        allViewPathList.add(path);
                        LogUtils.showLog("当前操作的文件路径：" + path);
                    }
                    String saveFilePath = DocumentManage.imageSavePath + "/文件合并" + TimeUtils.getSaveName() + ".jpg";
                    CustomFileUtil.INSTANCE.saveFile(bitmap0, saveFilePath);
                    savePathList.add(saveFilePath);
                    saveBitmapPath.append(saveFilePath).append("/#/");
                    // Pauses one second after each page, so n pages add about n seconds to the
                    // save.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    LogUtils.showLog("保存次数 == ok" + saveFilePath);
                }

                // 步骤2：同步数据
                LogUtils.showLog("同步数据");
                // Source images that no page view reported are kept as they are and listed after
                // the merged pages, in source order.
                for (int i = 0; i < nowUsePathList.size(); i++) {
                    String path = nowUsePathList.get(i);
                    if (!allViewPathList.contains(path)) {
                        savePathList.add(path);
                        saveBitmapPath.append(path).append("/#/");
                        LogUtils.showLog("savePathList == add :" + path);
                    }
                }
                // syncData publishes the final list to BaseApplication, with its first entry as
                // the single image path.
                syncData(savePathList);

                // 步骤3：存本地
                DataDao dataDao = new DataDao();
                String fileName = "文件合并" + TimeUtils.getSaveName();
                DiscernFileBean bean = new DiscernFileBean();
                bean.setFileName(fileName);
                bean.setCreateTime(TimeUtils.getSaveTime());
                bean.setFilePath(saveBitmapPath.toString());
                // A stored record means this merge came from an existing document: its discern and
                // use types are copied, and if the record is gone the save ends through onError
                // after the page files are already written.
                if (fileId >= 0) {
                    DiscernFileBean discernFileBean = dataDao.queryById(fileId);
                    if (discernFileBean == null) {
                        e.onError(new NullPointerException());
                        return;
                    }
                    bean.setDiscernType(discernFileBean.getDiscernType());
                    bean.setUseType(discernFileBean.getUseType());
                } else {
                    // Otherwise the type comes from the camera view model; requireNonNull throws
                    // if it holds no value.
                    bean.setDiscernType(Objects.requireNonNull(CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getType());
                    bean.setUseType("文件扫描");
                }

                dataDao.add(bean);
                LogUtils.showLog("拼图保存:" + bean.getDiscernType() + "\tsetUseType：" + bean.getUseType());
                e.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.showLog("图片拼图失败! ---" + e.getMessage());
                // A failed save only hides the dialog; the screen stays open and files already
                // written are kept.
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                LogUtils.showLog("图片拼图成功! -----");
                loadingDialog.dismiss();
                setResult(6);
                RxToast.success("拼图已成功保存至我的文档");
                finish();
            }

            @Override
            public void onSubscribe() {
                loadingDialog.show();
            }

            @Override
            public void onNext(Bitmap s) {
            }
        });
    }

    /**
     * 添加数据
     */
    private void addData(double forNum, int addNum, int exitMaxNum, ImageRankEnum rankEnum) {
        // num is the next image index and carries across pages, so each page starts where the last
        // ended; with 7 images and exitMaxNum 3, pages take indices 0-2, 3-5 and 6.
        int num = addNum;
        for (int j = 0; j < forNum; j++) {
            List<BaseBmpBean> apexList = new ArrayList<>();
            int add = 0;
            for (int k = num; k < drawableBitmapList.size(); k++) {
                apexList.add(drawableBitmapList.get(k));
                num++;
                add++;
                // Stops a page at exitMaxNum images; the last page simply takes what is left.
                if (add >= exitMaxNum) {
                    break;
                }
            }
            puzzleImageBeanList.add(new PuzzleImageBean(apexList, rankEnum));
        }
    }

    /**
     * 同步数据
     */
    private void syncData(List<String> pathList) {
        // A null or empty list leaves the BaseApplication paths untouched.
        if (pathList != null && !pathList.isEmpty()) {
            BaseApplication.setImagePath(pathList.get(0));
            BaseApplication.setMoreImagePathList(pathList);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Layout clicks before the background load finishes are ignored, since there is nothing to
        // regroup.
        if (drawableBitmapList == null || drawableBitmapList.isEmpty()) {
            return;
        }
        PuzzleBtnBean puzzleBtnBean = btnBeansList.get(position);
        initFormatMap(puzzleBtnBean.getRankEnum());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.puzzle_end) {
            if (imageAdapter == null) {
                return;
            }
            saveBitmap();
        } else if (id == R.id.pdf_puz_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps still in mLruCache under their path belong to the cache and are left alone; the
        // rest were decoded from files by this screen and are recycled.
        for (int i = 0; i < drawableBitmapList.size(); i++) {
            BaseBmpBean baseBmpBean = drawableBitmapList.get(i);
            Bitmap saveBitmap = BaseApplication.mLruCache.get(baseBmpBean.getPath());
            //是拍照压入内存缓存 不做处理
            if (saveBitmap != null) {
                continue;
            }
            saveBitmap = baseBmpBean.getBitmap();
            saveBitmap.recycle();
            LogUtils.d("清理本地加载的图片:" + i);
        }
        drawableBitmapList.clear();
    }
}
