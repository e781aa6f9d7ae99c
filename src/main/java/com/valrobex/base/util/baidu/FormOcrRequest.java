/*
 * Submits an image for table recognition, polls the remote service until the job is finished, and
 * downloads the resulting spreadsheet. A call with an image path submits it and keeps the returned
 * request id in a static field. Later calls with the NO_END marker wait one second and then query
 * that same id, so only one job can be tracked at a time. Both methods block on network I/O.
 */
package com.valrobex.base.util.baidu;

import com.valrobex.base.util.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 百度表格文字识别(异步)：提交图片，轮询结果，得到Excel下载地址后下载
 * 同步调用，须在子线程使用
 */
public class FormOcrRequest {
    /** 识别尚未完成时返回的标记，调用方再以它为参数轮询 */
    private static final String NO_END = "tableLoadNoEnd";
    private static String requestId;

    /**
     * 参数为图片路径时提交识别；为 "tableLoadNoEnd" 时查询上次提交的结果。
     * 返回Excel下载地址，未完成返回 "tableLoadNoEnd"，失败返回空串
     */
    public static String getExcelLoadPath(String imagePathOrNoEnd) {
        try {
            if (!NO_END.equals(imagePathOrNoEnd)) {
                JSONObject result = AipHttp.call("/rest/2.0/solution/v1/form_ocr/request", "image=" + AipHttp.imageParam(imagePathOrNoEnd));
                // Each submission overwrites the id. A poll made after a second submission follows
                // the newer job.
                requestId = result.getJSONArray("result").getJSONObject(0).getString("request_id");
            } else {
                Thread.sleep(1000);
            }
            JSONObject result = AipHttp.call("/rest/2.0/solution/v1/form_ocr/get_request_result",
                    "request_id=" + requestId + "&result_type=excel").getJSONObject("result");
            // ret_code 3 为已完成
            return result.getInt("ret_code") == 3 ? result.getString("result_data") : NO_END;
        } catch (Exception e) {
            LogUtils.e("表格识别请求失败", e);
            // An empty string marks failure and differs from NO_END, so a caller's polling loop
            // can tell "stop" from "ask again".
            return "";
        }
    }

    /**
     * 下载 url 到 dir/fileName，返回保存的路径，失败返回空串
     */
    public static String downLoadByUrl(String url, String fileName, String dir) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            byte[] data = AipHttp.read(connection.getInputStream());
            File file = new File(dir, fileName);
            // The result of mkdirs is ignored. If the directory cannot be made, the failure
            // surfaces as the FileOutputStream exception and the method returns "".
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("表格下载失败", e);
            return "";
        }
    }
}
