/*
 * Wraps one indexed image path and owns a working bitmap for it. setNowBmp recycles the bitmap it
 * held before storing the new one. Any reference taken earlier from getNowBmp is therefore
 * unusable after a replacement.
 */
package com.cx.conversion.bean;

import android.graphics.Bitmap;

import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.util.LogUtils;

public class ImageShowBean extends BaseBmpBean {
    /**
     * Fixed at construction. path is the field inherited from BaseBmpBean.
     */
    private final int index;
    private BitmapCsType bitmapCsType;
    private Bitmap nowBmp;
    private boolean isResume = false;

    public ImageShowBean(int index, String path) {
        this.index = index;
        this.path = path;
    }

    public BitmapCsType getBitmapCsType() {
        return bitmapCsType;
    }

    public void setBitmapCsType(BitmapCsType bitmapCsType) {
        this.bitmapCsType = bitmapCsType;
    }

    public int getIndex() {
        return index;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public Bitmap getNowBmp() {
        return nowBmp;
    }

    public void setNowBmp(Bitmap nowBmp) {
        if (nowBmp == null) {
            LogUtils.d("回收原图片---");
        }
        // Recycling happens first, so passing in the bitmap already held would store a recycled
        // bitmap.
        clearBmp();
        this.nowBmp = nowBmp;

    }

    public void clearBmp() {
        // An already recycled bitmap is skipped, and its reference stays in the field.
        if (nowBmp != null && !nowBmp.isRecycled()) {


            nowBmp.recycle();
            nowBmp = null;
        }
    }
}
