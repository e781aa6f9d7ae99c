package com.cx.tool.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.baidu.AipHttp;

import org.json.JSONObject;


/**
 * 百度图像增强(老照片修复)：清晰度增强、黑白上色、绘画风格，返回处理后图片的base64
 * 同步调用，须在子线程使用
 */
public class EnhanceModule {
    private static EnhanceModule instance;

    private EnhanceModule() {
    }

    public static synchronized EnhanceModule getEnhanceModuleInstance() {
        if (instance == null) {
            instance = new EnhanceModule();
        }
        return instance;
    }

    /**
     * 绘画：图像风格转换为卡通画
     */
    public String painting(String path) {
        return request("style_trans", path, "&option=cartoon");
    }

    /**
     * 图像清晰度增强
     */
    public String image_definition_enhance(String path) {
        return request("image_definition_enhance", path, "");
    }

    /**
     * 黑白图像上色
     */
    public String colorize(String path) {
        return request("colourize", path, "");
    }

    public Bitmap base64ToPicture(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 返回结果中的image字段；失败时返回null
     */
    private String request(String api, String path, String extra) {
        try {
            JSONObject result = AipHttp.call("/rest/2.0/image-process/v1/" + api, "image=" + AipHttp.imageParam(path) + extra);
            if (result.has("error_code")) {
                LogUtils.e(api + "失败：" + result.optString("error_msg"));
                return null;
            }
            return result.optString("image", null);
        } catch (Exception e) {
            LogUtils.e(api + "失败", e);
            return null;
        }
    }
}
