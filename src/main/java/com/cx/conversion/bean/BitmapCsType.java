/*
 * Names the bitmap types used by FileCsBtnBean and ImageShowBean, each paired with a fixed Chinese
 * label that getTypeName returns.
 */
package com.cx.conversion.bean;

public enum BitmapCsType {
    HbBitmap("黑白扫描件"), HdBitmap("灰度"), YyBitmap("念旧"),
    YtBitmap("原图"), YjBitmap("圆角锐化"), ZlBitmap("增亮");
    private final String typeName;

    BitmapCsType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
