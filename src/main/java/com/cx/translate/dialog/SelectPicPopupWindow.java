/*
 * A drop-down window that lets the user pick a source language from the left list and a target
 * language from the right list. The Activity constructor inflates the layout and binds the views.
 * setLanguageBeanList supplies the data, and each showAsDropDown or showAtLocation call rebuilds
 * both adapters from it just before the window appears. A pick in either list writes the current
 * from or to language held in LanguageBean's companion, then passes the item's country to
 * HouZhiShowOrHide if one is registered. Showing and dismissing are reported through
 * WindowShowOrHide.
 */
package com.cx.translate.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.translate.R;
import com.cx.translate.adapt.LanguageAdapter;
import com.cx.translate.bean.LanguageBean;

import java.util.List;

/**
 * 弹出PopupWindow选择语言类
 */
public class SelectPicPopupWindow extends PopupWindow {
    private final String TAG="SelectPicPopupWindow";
    /**
     * The left list sets the source language and the right list sets the target language; setAdapt
     * fills both.
     */
    private RecyclerView recyclerViewLeft,recyclerViewRight;
    private List<LanguageBean> languageBeanList;
    private WindowShowOrHide showOrHide;
    private Context mContext;
    private LinearLayout languageContentFrame;
    /**
     * This callback is optional, and both pick callbacks check it for null before calling it.
     */
    private HouZhiShowOrHide houZhiShowOrHide;

    /**
     * windowShow runs just before the window is displayed, and windowHide runs after it has been
     * dismissed.
     */
    public interface WindowShowOrHide{
        void windowShow();
        void windowHide();
    }


    /**
     * Receives the country of the picked item: windowShowLeft for a source pick, windowShowRight
     * for a target pick.
     */
    public interface HouZhiShowOrHide {
        void windowShowLeft(String country);

        void windowShowRight(String country);
    }

    public void setHouZhiLanguageCallBack(HouZhiShowOrHide houZhiShowOrHide) {
        this.houZhiShowOrHide = houZhiShowOrHide;
    }


    /**
     * Passes null attributes and the NoBackGroundDialog style to the three-argument form. This
     * path inflates no layout and sets no listener.
     */
    public SelectPicPopupWindow(Context context) {
        this(context,null);
    }

    public SelectPicPopupWindow(Context context, AttributeSet attributeSet){
        this(context,attributeSet,R.style.NoBackGroundDialog);
    }

    public SelectPicPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // 构造方法（传入监听器）
    public SelectPicPopupWindow(Activity context, WindowShowOrHide itemsOnClick) {
        super(context);
        mContext = context;
        showOrHide = itemsOnClick;
        //设置布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null root, so the window's width and height are set below
        // rather than taken from a parent.
        View view = inflater.inflate(R.layout.dialog_language_choice, null);
        initView(view);
        setContentView(view);
        //控制PopupWindow的显示尺寸
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow显示和退出的动画
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // A transparent drawable, so only the layout's own background is visible.
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        Log.d(TAG, "SelectPicPopupWindow: 初始化成功");
    }

    private void initView(View view) {
        languageContentFrame = view.findViewById(R.id.language_content_frame);
        recyclerViewLeft = view.findViewById(R.id.leftLanguageRecyclerView);
        recyclerViewRight = view.findViewById(R.id.rightLanguageRecyclerView);
    }

    /**
     * 关闭PopupWindow并通知监听器
     */
    @Override
    public void dismiss() {
        // super runs first, so the host hears windowHide only once the window is gone.
        super.dismiss();
        Log.d("dismiss", "dismiss: ");
        showOrHide.windowHide();
    }


    private void setAdapt(Context context){
        // With no data, the lists keep whatever adapters they already had, and the window is still
        // shown.
        if(languageBeanList==null||languageBeanList.isEmpty()){
            Log.e(TAG, "SelectPicPopupWindow: 初始化失败"+"  22 " );
            return;
        }
        // Both sides use the same list, but each gets its own adapter marked with its own current
        // language: the from language on the left and the to language on the right.
        LanguageAdapter leftAdapter = new LanguageAdapter(languageBeanList,LanguageBean.Companion.getCurrentFromLanguage());
        leftAdapter.setCallBack(new LeftOnCheck());
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLeft.setAdapter(leftAdapter);

        LanguageAdapter rightAdapter = new LanguageAdapter(languageBeanList,LanguageBean.Companion.getCurrentToLanguage());
        rightAdapter.setCallBack(new RightOnCheck());
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewRight.setAdapter(rightAdapter);
        Log.d(TAG, "SelectPicPopupWindow: 初始化成功"+"  22 " );
    }

    public void setLanguageBeanList(List<LanguageBean> languageBeanList) {
        // Only the reference is stored; the adapters are built from it on the next show.
        this.languageBeanList = languageBeanList;
        Log.d(TAG, "SelectPicPopupWindow: 放置数据"+"  33"+languageBeanList.get(0).getLanguage() );
    }

    public class LeftOnCheck implements LanguageAdapter.CallBack {
        @Override
        public void callBack(String country, String language) {
            Log.d(TAG, "country: " + country + "\tlanguage：" + language);
            // Updates the shared source language, so the next setAdapt marks this item on the left
            // list.
            LanguageBean.Companion.setCurrentFromLanguage(language);
            if (houZhiShowOrHide != null) {
                houZhiShowOrHide.windowShowLeft(country);
            }
        }
    }


    public class RightOnCheck implements LanguageAdapter.CallBack {
        @Override
        public void callBack(String country, String language) {
            // Updates the shared target language, which the right adapter marks on the next show.
            LanguageBean.Companion.setCurrentToLanguage(language);
            if (houZhiShowOrHide != null) {
                houZhiShowOrHide.windowShowRight(country);
            }
        }
    }

    public void setContentColor(boolean isBlack){
        if(isBlack){
            // An ARGB value with alpha 0x80, so the frame is a roughly half-transparent dark grey.
            languageContentFrame.setBackgroundColor(Color.parseColor("#80333333"));
        }else{
            languageContentFrame.setBackgroundColor(Color.WHITE);
        }
    }




    @Override
    public void showAsDropDown(View parent) {
        // The adapters are rebuilt on every show so the marked items follow the latest picks. The
        // host is told before the window actually appears.
        setAdapt(mContext);
        showOrHide.windowShow();
        super.showAsDropDown(parent);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setAdapt(mContext);
        showOrHide.windowShow();
        Log.d(TAG, "SelectPicPopupWindow: 初始化成功"+"  33" );
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Android 7.0 及以上：高度设为锚点下方剩余的屏幕高度
     */
    private void setting(View parent) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
    }

}
