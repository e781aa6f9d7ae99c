/*
 * Holds one document-type entry for the selection list: icon resource, CameraTakeState type, a
 * content image id, a photo count defaulting to 1, and a selection flag the adapter flips on taps.
 */
package com.baidu.ocr.ui.bean;

import com.valrobex.base.constant.CameraTakeState;

/**
 * 证件类型选择列表Bean
 */
public class PapersChoiceBean {
    private int imageId;//列表图标资源
    private CameraTakeState papersType;//证件类型
    private int imageContentId;
    private int photoNum=1;//图片数量  默认为1
    /**
     * After a tap in the adapter, only the tapped bean has this set to true.
     */
    private boolean isClick =false;

    public PapersChoiceBean(int imageId, CameraTakeState papersType,int imageContentId) {
        this.papersType = papersType;
        this.imageId = imageId;
        this.imageContentId=imageContentId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    /**
     * Returns this so the count can be chained onto the constructor call.
     */
    public PapersChoiceBean setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
        return this;
    }

    public CameraTakeState getPapersType() {
        return papersType;
    }

    public void setPapersType(CameraTakeState papersType) {
        this.papersType = papersType;
    }

    public int getImageContentId() {
        return imageContentId;
    }

    public void setImageContentId(int imageContentId) {
        this.imageContentId = imageContentId;
    }
}
