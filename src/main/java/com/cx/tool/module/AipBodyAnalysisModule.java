package com.cx.tool.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.baidu.AipHttp;

import org.json.JSONObject;


/**
 * 百度人体分析-人像分割(body_seg)：把照片里的人像抠出来，得到透明背景的前景图
 * 同步调用，须在子线程使用
 */
public class AipBodyAnalysisModule {
    private static AipBodyAnalysisModule instance;

    private AipBodyAnalysisModule() {
    }

    public static synchronized AipBodyAnalysisModule getInstance() {
        if (instance == null) {
            instance = new AipBodyAnalysisModule();
        }
        return instance;
    }

    /**
     * 人像分割，返回前景图(PNG)的base64；没有检测到人像、人像多于一个或请求失败时返回空串
     */
    public String sample(String path) {
        try {
            JSONObject result = AipHttp.call("/rest/2.0/image-classify/v1/body_seg", "image=" + AipHttp.imageParam(path) + "&type=foreground");
            LogUtils.showLog("人像分割人数：" + result.optInt("person_num"));
            if (result.optInt("person_num") != 1) return "";
            return result.optString("foreground");
        } catch (Exception e) {
            LogUtils.e("人像分割失败", e);
            return "";
        }
    }

    public Bitmap base64ToPicture(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
