/*
 * Holds an image path and its decoded bitmap together with a signature key. The path and bitmap
 * are protected fields that subclasses can set directly.
 */
package com.valrobex.base.bean;

import android.graphics.Bitmap;

/**
 * 图片路径与其位图，signImgKey是页面签名图在缓存中的键（空串表示没有签名）
 */
public class BaseBmpBean {
    protected String path;
    protected Bitmap bitmap;
    private String signImgKey = "";

    public BaseBmpBean() {
    }

    public BaseBmpBean(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getSignImgKey() {
        return signImgKey;
    }

    public void setSignImgKey(String signImgKey) {
        // Null is stored as the empty string, so getSignImgKey never returns null.
        this.signImgKey = signImgKey == null ? "" : signImgKey;
    }
}
