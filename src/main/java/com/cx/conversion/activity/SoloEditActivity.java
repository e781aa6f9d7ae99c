/*
 * Shows a swipeable page for each non-empty image path from DataProvider, opens on the page whose
 * path came in the intent, and hands the current page's path to editing, PDF conversion or text
 * recognition. The camera state from CameraViewModel is saved on create, switched to single-shot
 * on any toolbar click, and restored in onDestroy. ImageCutActivity reporting result code 666
 * makes the pages rebuild and marks the session as edited. When an edited session ends, the
 * current path goes back to the caller with the same code 666.
 */
package com.cx.conversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cx.conversion.R;
import com.cx.conversion.manage.DataProvider;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.StatusBarActivity;
import com.valrobex.base.adapt.BasePageAdapt;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.util.ArrayList;
import java.util.List;

public class SoloEditActivity extends StatusBarActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set only by a successful edit; back() uses it to decide whether a result is returned.
     */
    private boolean editResult = false;
    private Context mContext;
    private String nowPath, fileName;
    private ViewPager mViewPager;
    private TextView pagePointTv;
    private List<String> soloImgPathList;
    private CameraTakeState takeState;
    private final List<ImageView> imageViewList = new ArrayList<>();
    private final List<String> pagePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBlack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solo_edit);
        mContext = this;
        // Captured before the extras check, so onDestroy restores it even when loading fails.
        takeState = (CameraTakeState) CameraViewModel.INSTANCE.getCameraViewModel().getValue();
        Intent intent = getIntent();
        fileName = intent.getStringExtra("FileNameKey");
        nowPath = intent.getStringExtra("FilePathKey");
        // On a missing extra the method returns before the views are looked up, so no pages are
        // built and the pager is never set up.
        if (fileName == null || nowPath == null) {
            RxToast.error("加载失败,请退出重试");
            return;
        }
        soloImgPathList = DataProvider.getImgPathList();
        // createView only needs mContext, but initView has to run before InitUi, which uses
        // mViewPager and pagePointTv.
        createView();
        initView();
        InitUi();
    }

    private void InitUi() {
        // A new adapter is made on each call, so a rebuild after an edit shows the freshly created
        // image views.
        BasePageAdapt adapt = new BasePageAdapt<>(imageViewList);
        mViewPager.setAdapter(adapt);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setPageMargin(10);

        // With an empty path the pager stays on its first page and the counter text is left unset.
        if (TextUtils.isEmpty(nowPath)) return;

        // Example: pages [a, b, c] with nowPath b select item 1 and show "2/3"; a path not in the
        // list leaves the counter unchanged.
        for (int i = 0; i < pagePathList.size(); i++) {
            if (nowPath.equals(pagePathList.get(i))) {
                mViewPager.setCurrentItem(i);
                pagePointTv.setText((i + 1) + "/" + imageViewList.size());
                break;
            }
        }
    }

    private void createView() {
        // Both lists are cleared together, so a rebuild doesn't append duplicate pages and the
        // list indexes stay aligned.
        if (!imageViewList.isEmpty()) {
            imageViewList.clear();
            pagePathList.clear();
        }
        for (String string : soloImgPathList) {//数据齐全，开始加载
            ImageView item = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_solo_img, null);
            // Empty paths get no page; pagePathList keeps the path of each page built, which
            // onPageSelected and InitUi index directly.
            if (TextUtils.isEmpty(string)) continue;
            // A bitmap in the shared cache is shown at once; otherwise the file is loaded
            // asynchronously.
            Bitmap bmp = BaseApplication.mLruCache.get(string);
            if (bmp == null) {
                loadImage(item, string);
            } else {
                item.setImageBitmap(bmp);
            }
            imageViewList.add(item);//imageViewList是mViewPager的数据源
            pagePathList.add(string);
        }
    }

    private void loadImage(final ImageView itemImage, String string) {
        // Both memory and disk caching are off, so an image edited in place at the same path is
        // read again from the file.
        Glide.with(mContext)
                .load(string)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(itemImage);
    }

    private void initView() {
        mViewPager = findViewById(R.id.solo_edit_vp);
        pagePointTv = findViewById(R.id.page_point_tv);
    }

    public void soloEditClick(View view) {
        int id = view.getId();
        // The state and image path are set before the branch, so they change even for the back and
        // OK buttons.
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        BaseApplication.setImagePath(nowPath);
        if (id == R.id.pdf_solo_back) {
            back();
        } else if (id == R.id.item_tv1) {
            Intent intent = new Intent(mContext, ImageCutActivity.class);
            intent.putExtra("UseCamera", "编辑图片");
            // The result is matched by its result code 666 in onActivityResult; the request code
            // isn't checked.
            startActivityForResult(intent, 666);
        } else if (id == R.id.item_tv2) {
            Intent intent = new Intent(mContext, ImageToPDF2Activity.class);
            intent.putExtra("FileNameKey", fileName);
            mContext.startActivity(intent);
        } else if (id == R.id.item_tv3) {
            Intent intent = new Intent(mContext, ClassConstant.INSTANCE.getWordDiscernActivity());
            mContext.startActivity(intent);
        } else if (id == R.id.ok_tv) {
            back();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pagePointTv.setText((position + 1) + "/" + imageViewList.size());
        // Keeps nowPath on the visible page, so edit, convert and the returned result all use the
        // page on screen.
        nowPath = pagePathList.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraViewModel.INSTANCE.changeValue(takeState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 666) {
            // Rebuilds from the same soloImgPathList reference and selects nowPath again.
            createView();
            InitUi();
            editResult = true;
            RxToast.success("编辑成功");
        }
    }

    /**
     * 点击返回键回退
     */
    private void back() {
        // Without an edit, no result is set before finishing.
        if (editResult) {
            Intent intent = new Intent();
            intent.putExtra("FilePathKey", this.nowPath);
            setResult(666, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
