/*
 * Holds one page source, either a file path or an image byte array. Each constructor sets only one
 * field and leaves the other null.
 */
package com.valrobex.base.bean;

/**
 * PDF的一页：图片文件路径，或已处理好的图片字节（有字节时优先使用字节）
 */
public class PreViewBean {
    private String preViewImgPath;
    private byte[] changeBitmap;

    public PreViewBean(String path) {
        this.preViewImgPath = path;
    }

    public PreViewBean(byte[] bytes) {
        this.changeBitmap = bytes;
    }

    public String getPreViewImgPath() {
        return preViewImgPath;
    }

    public byte[] getChangeBitmap() {
        return changeBitmap;
    }
}
