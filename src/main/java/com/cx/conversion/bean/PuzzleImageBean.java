/*
 * Pairs a list of BaseBmpBean images with the ImageRankEnum that PuzzleImageAdapter passes to its
 * view along with them.
 */
package com.cx.conversion.bean;

import com.valrobex.base.bean.BaseBmpBean;

import java.util.List;

public class PuzzleImageBean {
    private List<BaseBmpBean> bmpList;
    private ImageRankEnum imageRankEnum;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * here.
     */
    public PuzzleImageBean(List<BaseBmpBean> pathList, ImageRankEnum imageRankEnum) {
        this.bmpList = pathList;
        this.imageRankEnum = imageRankEnum;
    }

    public List<BaseBmpBean> getBmpList() {
        return bmpList;
    }

    public void setBmpList(List<BaseBmpBean> bmpList) {
        this.bmpList = bmpList;
    }

    public ImageRankEnum getImageRankEnum() {
        return imageRankEnum;
    }

    public void setImageRankEnum(ImageRankEnum imageRankEnum) {
        this.imageRankEnum = imageRankEnum;
    }
}
