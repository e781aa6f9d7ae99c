// Stand-in for the Baidu translate SDK's com.baidu.translate.ocr.entity.OcrContent (not served by any
// registry): one recognised line, its translation and its box in the picture.
package com.baidu.translate.ocr.entity;

import android.graphics.Rect;

public class OcrContent {
    private final String src;
    private final String dst;
    private final Rect rect;

    public OcrContent(String src, String dst, Rect rect) {
        this.src = src;
        this.dst = dst;
        this.rect = rect;
    }

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }

    public Rect getRect() {
        return rect;
    }
}
