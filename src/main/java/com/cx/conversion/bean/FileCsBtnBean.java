/*
 * Holds one selectable option for FileScanBtnAdapt: its label, an image path, its BitmapCsType and
 * an optional preview bitmap. It also holds the choice flag that the adapter reads and rewrites.
 */
package com.cx.conversion.bean;

import android.graphics.Bitmap;

public class FileCsBtnBean {
    /**
     * Starts false. The adapter unboxes it inside an if, so it must not be set to null.
     */
    private Boolean isChoice = false;
    private String typeName;
    private String imagePath;
    private BitmapCsType bitmapCsType;
    private Bitmap bitmap;

    /**
     * Leaves every field except the choice flag null, so the adapter shows a null label and sets
     * no preview.
     */
    public FileCsBtnBean() {

    }

    public FileCsBtnBean(String typeName, String imagePath, BitmapCsType bitmapCsType) {
        this.typeName = typeName;
        this.imagePath = imagePath;
        this.bitmapCsType = bitmapCsType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean getChoice() {
        return isChoice;
    }

    public void setChoice(Boolean choice) {
        isChoice = choice;
    }

    public BitmapCsType getBitmapCsType() {
        return bitmapCsType;
    }

    public void setBitmapCsType(BitmapCsType bitmapCsType) {
        this.bitmapCsType = bitmapCsType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
