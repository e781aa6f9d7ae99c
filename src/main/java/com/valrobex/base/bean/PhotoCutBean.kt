/*
 * Holds a CropImageView, its image file path and an isXiFu flag that changeXiFuState flips and
 * returns.
 */
package com.valrobex.base.bean

import me.pqpo.smartcropperlib.view.CropImageView

data class PhotoCutBean(val cropImageView: CropImageView,val filePath: String,var isXiFu:Boolean=false) {
    /**
     * 改变isXiFu的选择状态
     * @return 获取改变后的选择状态
     */
    fun changeXiFuState():Boolean{
        isXiFu=!isXiFu
        return isXiFu
    }
}
