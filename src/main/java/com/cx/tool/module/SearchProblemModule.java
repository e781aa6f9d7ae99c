package com.cx.tool.module;

import android.content.Context;
import android.util.Base64;

import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.youdao.ocr.question.OCRParameters;
import com.youdao.ocr.question.OcrErrorCode;
import com.youdao.sdk.app.YouDaoApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 有道拍照搜题：上传题目图片，返回识别到的文字和匹配的题目(JSON，见SearchQuestionResult)
 * 服务地址由系统属性 scanner.server.youdao 指定
 */
public class SearchProblemModule {
    private static final String APP_KEY = "YOUR_YOUDAO_APP_KEY";
    private static final String APP_SECRET = "YOUR_YOUDAO_APP_SECRET";

    private static SearchProblemModule instance;
    private Context context;

    private SearchProblemModule() {
    }

    public static synchronized SearchProblemModule getInstance() {
        if (instance == null) {
            instance = new SearchProblemModule();
        }
        return instance;
    }

    public interface SearchResultListener {
        void onError(OcrErrorCode error);

        void onResult(String result);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        YouDaoApplication.mAppKey = APP_KEY;
        YouDaoApplication.mAppSecret = APP_SECRET;
    }

    /**
     * 在子线程识别，回调也在子线程
     */
    public void startRecognize(String path, SearchResultListener listener) {
        CameraThreadPool.execute(() -> {
            String response;
            try {
                String base64 = Base64.encodeToString(readFile(path), Base64.NO_WRAP);
                OCRParameters parameters = new OCRParameters.Builder()
                        .packageName(context.getPackageName())
                        .build();
                String url = System.getProperty("scanner.server.youdao", "https://openapi.youdao.com") + "/ocr_questions";
                response = post(url, parameters.buildQueryString(context, base64), parameters.getTimeout());
            } catch (Exception e) {
                LogUtils.e("搜题请求失败", e);
                listener.onError(OcrErrorCode.HTTP_REQUEST_ERROR);
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                String errorCode = json.optString("errorCode");
                if (!"0".equals(errorCode)) {
                    LogUtils.e("搜题失败，errorCode=" + errorCode);
                    listener.onError(OcrErrorCode.SERVER_ERROR);
                    return;
                }
                listener.onResult(json.getJSONObject("data").toString());
            } catch (Exception e) {
                LogUtils.e("搜题结果解析失败", e);
                listener.onError(OcrErrorCode.PARSE_ERROR);
            }
        });
    }

    private static byte[] readFile(String path) throws Exception {
        try (InputStream input = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) > 0) out.write(buf, 0, len);
            return out.toByteArray();
        }
    }

    private static String post(String url, String body, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream output = connection.getOutputStream()) {
            output.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) > 0) out.write(buf, 0, len);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
