/*
 * Supplies the fixed catalogue of document types offered for capture, pairing each icon resource
 * with a CameraTakeState and a content image resource.
 */
package com.baidu.ocr.ui.util;

import com.baidu.ocr.ui.R;
import com.baidu.ocr.ui.bean.PapersChoiceBean;
import com.valrobex.base.constant.CameraTakeState;

import java.util.ArrayList;
import java.util.List;

public class DataPrivateer {

    /**
     * Builds a new list on each call, so a caller may change it freely. Entries keep the order
     * they are added in, eight in all; only the CameraTakeState.IDCord entry calls setPhotoNum(2),
     * and the others keep whatever PapersChoiceBean sets by default.
     */
    public static List<PapersChoiceBean> getPapersItemList(){

        List<PapersChoiceBean> perArrayList=new ArrayList<>();
        perArrayList.add(new PapersChoiceBean(R.mipmap.sfz_dan,CameraTakeState.IDCordDan,R.mipmap.sfz_dan_content));
        perArrayList.add(new PapersChoiceBean(R.mipmap.sfz,CameraTakeState.IDCord,R.mipmap.sfz_content).setPhotoNum(2));
        perArrayList.add(new PapersChoiceBean(R.mipmap.yhk,CameraTakeState.YingHK,R.mipmap.yhk_content));
        perArrayList.add(new PapersChoiceBean(R.mipmap.yyzz,CameraTakeState.YingYeZhiZ,R.mipmap.yyzz_content));
        perArrayList.add(new PapersChoiceBean(R.mipmap.hkb,CameraTakeState.HuKouBen,R.mipmap.hkb_content));
        perArrayList.add(new PapersChoiceBean(R.mipmap.hz,CameraTakeState.HuZhao,R.mipmap.hz_content));
        perArrayList.add(new PapersChoiceBean(R.mipmap.jsz,CameraTakeState.JiaShiZ,R.mipmap.jsz_content));
        perArrayList.add(new PapersChoiceBean(R.mipmap.sfz_yhk,CameraTakeState.IDCordAndYingHk,R.mipmap.sfz_yhk_content));

        return perArrayList;
    }




}
