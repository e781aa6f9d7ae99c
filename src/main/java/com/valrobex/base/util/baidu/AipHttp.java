package com.valrobex.base.util.baidu;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import android.util.Base64;

/**
 * 百度AI开放平台(aip)的请求工具：鉴权、表单POST、读取图片
 * 服务地址由系统属性 scanner.server.baidu_aip 指定，同步调用，须在子线程使用
 */
public class AipHttp {
    private static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    private static String accessToken;

    public static String server() {
        return System.getProperty("scanner.server.baidu_aip", "https://aip.baidubce.com");
    }

    /**
     * 以 access_token 调用接口 api（如 /rest/2.0/...），body 为表单内容，返回应答JSON
     */
    public static JSONObject call(String api, String body) throws Exception {
        return new JSONObject(post(server() + api + "?access_token=" + getAccessToken(), body));
    }

    /**
     * 图片文件的base64，已做URL编码，可直接放进表单
     */
    public static String imageParam(String path) throws Exception {
        return URLEncoder.encode(Base64.encodeToString(read(new FileInputStream(new File(path))), Base64.NO_WRAP), "UTF-8");
    }

    private static synchronized String getAccessToken() throws Exception {
        if (accessToken == null) {
            String url = server() + "/oauth/2.0/token?grant_type=client_credentials&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY;
            accessToken = new JSONObject(post(url, "")).getString("access_token");
        }
        return accessToken;
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream output = connection.getOutputStream()) {
            output.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try {
            return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    static byte[] read(InputStream input) throws Exception {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            return out.toByteArray();
        }
    }
}
