/*
 * Describes one button in PuzzleBtnAdapt: its label, the drawable resource shown as its icon, the
 * ImageRankEnum it stands for, and whether it is the selected one.
 */
package com.cx.conversion.bean;

public class PuzzleBtnBean {
    private String name;
    private int imageId;
    private ImageRankEnum rankEnum;
    /**
     * The three-argument constructor leaves this false. The four-argument one can mark the initial
     * selection, after which the adapter rewrites the flag on every tap.
     */
    private boolean isClick = false;

    public PuzzleBtnBean(String name, int imageId, ImageRankEnum rankEnum) {
        this.name = name;
        this.imageId = imageId;
        this.rankEnum = rankEnum;
    }

    public PuzzleBtnBean(String name, int imageId, ImageRankEnum rankEnum, boolean isClick) {
        this.name = name;
        this.imageId = imageId;
        this.rankEnum = rankEnum;
        this.isClick = isClick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public ImageRankEnum getRankEnum() {
        return rankEnum;
    }

    public void setRankEnum(ImageRankEnum rankEnum) {
        this.rankEnum = rankEnum;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
