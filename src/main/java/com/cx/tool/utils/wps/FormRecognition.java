/*
 * Sends one image to a remote table-recognition service over a WebSocket and saves the returned
 * document as a .docx file. getInstance hands out a shared instance. Callers register a
 * ResultCallBack, then call startMark with the image path; it signs the host URL with HMAC-SHA256,
 * connects, and waits on the calling thread until the socket opens. A MyThread then sends one JSON
 * request holding the Base64 image and polls the static wsCloseFlag, which onMessage sets when the
 * server reports status 2, before it closes the socket. The image path, output path and close flag
 * are static fields shared by the caller, the send thread and the socket callbacks.
 */
package com.cx.tool.utils.wps;

import android.os.Build;

import com.google.gson.Gson;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class FormRecognition {

    /**
     * getAuthUrl signs this URL, and startMark then swaps its https prefix for a WebSocket scheme.
     */
    public static final String hostUrl = "https://ws-api.xf-yun.com/v1/private/ma008db16";
    public static final String apiKey = "YOUR_API_KEY";
    public static final String apiSecret = "YOUR_API_SECRET";
    public static final String appid = "YOUR_APP_ID";

    /**
     * Sent as result_type in the request's parameter block.
     */
    public static final String RESULT_TYPE = "1";
    /**
     * startMark overwrites this; MyThread reads it to load the image and derive its encoding.
     */
    public static String fileName = DocumentManage.imageSavePath + "/表格识别.jpg";
    /**
     * Assigned inside onMessage when a result arrives, then passed to markSucceedCallBack.
     */
    public static String OUTPUT_FILE_PATH;


    private static FormRecognition formRecognition;
    private ResultCallBack resultCallBack;
    /**
     * Reset for each request and reported through markCloseCallBack, so a close with no written
     * result reports false.
     */
    private boolean isSucceed = false;

    private FormRecognition() {
    }

    /**
     * Creates one shared instance on first use; the callback and success flag on it are shared by
     * all callers.
     */
    public static FormRecognition getInstance() {
        if (formRecognition == null) {
            formRecognition = new FormRecognition();
        }
        return formRecognition;
    }

    public void setOnResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    /**
     * Both flags are reset first; a leftover true wsCloseFlag would make the send thread close the
     * socket right after sending.
     */
    public void startMark(String filePath) throws Exception {
        fileName = filePath;
        isSucceed = false;
        wsCloseFlag = false;
        String wsUrl = hostUrl; // 服务url
        // Signing uses java.util.Base64, which needs API 26; the host prefix of the signed URL is
        // then replaced by the scanner.server.xfyun system property, which defaults to the same
        // host over wss.
        if (Build.VERSION.SDK_INT >= 26) {
            wsUrl = getAuthUrl(hostUrl, apiKey, apiSecret).replace("https://ws-api.xf-yun.com", System.getProperty("scanner.server.xfyun", "wss://ws-api.xf-yun.com"));
        }
        // 鉴权参数不写入日志
        LogUtils.d("wsUrl=" + hostUrl);

        webSocketWork(wsUrl);
    }

    private void webSocketWork(String wsUrl) {
        try {
            // Callbacks run on the client's own thread, so they share isSucceed, OUTPUT_FILE_PATH
            // and wsCloseFlag with MyThread and the caller.
            URI uri = new URI(wsUrl);
            WebSocketClient webSocketClient = new WebSocketClient(uri) {
                //ws请求错误，回调
                @Override
                public void onError(Exception e) {
                    LogUtils.e(e.getMessage());

                    if (resultCallBack != null) {
                        resultCallBack.markErrorCallBack();
                    }
                }

                //ws链接已经关闭，回调
                @Override
                public void onClose(int i, String s, boolean b) {
                    LogUtils.d("ws链接已关闭，本次请求完成...");
                    LogUtils.d("s=" + s + "，b=" + b + "，i=" + i);
                    if (resultCallBack != null) {
                        // Reports isSucceed, which is true only if a result file was written
                        // during this connection.
                        resultCallBack.markCloseCallBack(isSucceed);
                    }
                }

                //ws 接收信息的，回调
                @Override
                public void onMessage(String msg) {
                    LogUtils.d("onMessage=" + msg);
                    JsonParse myJsonParse = gson.fromJson(msg, JsonParse.class);
                    // A nonzero code reports an error but does not return, so the status checks
                    // below still run for the same message.
                    if (myJsonParse.header.code != 0) {
                        LogUtils.e("发生错误，错误码为：" + myJsonParse.header.code);
                        LogUtils.e("本次请求的sid为：" + myJsonParse.header.sid);
                        if (resultCallBack != null) {
                            resultCallBack.markErrorCallBack();
                        }
                    }
                    // Status 1 carries the result: payload.result.text is decoded from Base64 and
                    // written to a timestamped .docx under DocumentManage.fileSavePath.
                    if (myJsonParse.header.status == 1) {
                        try {
                            OutputStream outputStream = new FileOutputStream(OUTPUT_FILE_PATH = DocumentManage.fileSavePath + "/我的文档" + TimeUtils.getSaveName2() + ".docx");
                            byte[] bytes = new byte[0];
                            if (Build.VERSION.SDK_INT >= 26) {
                                bytes = Base64.getDecoder().decode(myJsonParse.payload.result.text);
                            }
                            outputStream.write(bytes);

                            // onClose later reports the isSucceed value set here.
                            isSucceed = true;
                            if (resultCallBack != null) {
                                resultCallBack.markSucceedCallBack(OUTPUT_FILE_PATH);
                            }

                            outputStream.close();
                            LogUtils.d("识别成功，文件保存路径为==>" + OUTPUT_FILE_PATH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.d("本次请求的sid==>" + myJsonParse.header.sid);
                    } else if (myJsonParse.header.status == 2) {
                        // 识别结束，通知发送线程关闭连接
                        wsCloseFlag = true;
                    }
                }

                //ws建立连接，回调
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    LogUtils.d("ws建立连接成功...");
                }
            };
            webSocketClient.connect();
            // This busy-wait blocks the calling thread with no timeout until the connection opens
            // or is closed.
            while (!webSocketClient.getReadyState().equals(WebSocket.READYSTATE.OPEN)) {
                // A CLOSED state ends the wait and returns without starting a send thread.
                if (webSocketClient.getReadyState().equals(WebSocket.READYSTATE.CLOSED)) {
                    return;
                }
                LogUtils.d("正在连接...");
                Thread.sleep(100);
            }
            // Sending runs on its own thread, so this method returns while the request is still in
            // flight.
            MyThread myThread = new MyThread(webSocketClient);
            myThread.start();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Written by the socket's callback thread and read by MyThread's polling loop; startMark
     * resets it before each request.
     */
    public static boolean wsCloseFlag = false;

    //发送数据的线程，发送完等待关闭
    static class MyThread extends Thread {
        WebSocketClient webSocketClient;

        public MyThread(WebSocketClient webSocketClient) {
            this.webSocketClient = webSocketClient;
        }

        public void run() {
            try {
                // The encoding is the path's last three characters, so "scan.jpg" gives "jpg".
                String encoding = fileName.substring(fileName.length() - 3);
                byte[] imageByte = read(fileName);
                // The whole image goes out in this one message; no further frames are sent.
                int status = 3;// 图片数据的状态

                String message = "{\n" +
                        "  \"header\": {\n" +
                        "    \"app_id\": \"" + appid + "\",\n" +
                        "    \"status\":2\n" +
                        "  },\n" +
                        "  \"parameter\": {\n" +
                        "    \"s15282f39\": {\n" +
                        "      \"category\": \"ch_en_public_cloud\",\n" +
                        "      \"result\": {\n" +
                        "        \"encoding\": \"utf8\",\n" +
                        "        \"compress\": \"raw\",\n" +
                        "        \"format\": \"plain\"\n" +
                        "      }\n" +
                        "    },\n" +
                        "    \"s5eac762f\": {\n" +
                        "      \"result_type\": \"" + RESULT_TYPE + "\",\n" +
                        "      \"result\": {\n" +
                        "        \"encoding\": \"utf8\",\n" +
                        "        \"compress\": \"raw\",\n" +
                        "        \"format\": \"plain\"\n" +
                        "      }\n" +
                        "    }\n" +
                        "  },\n" +
                        "  \"payload\": {\n" +
                        "    \"test\": {\n" +
                        "      \"encoding\": \"" + encoding + "\",\n" +
                        "      \"image\": \"" + Base64.getEncoder().encodeToString(imageByte) + "\",\n" +
                        "      \"status\": " + status + "\n" +
                        "    }\n" +
                        "  }\n" +
                        "}";
                webSocketClient.send(message);
                // Polls every 200 ms with no upper bound, so the socket stays open until a
                // status-2 message arrives.
                while (!wsCloseFlag) {
                    Thread.sleep(200);
                }
                webSocketClient.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 解析后的json实体对象
    static class JsonParse {
        /**
         * Gson maps response keys onto these field names; only header.code, header.status,
         * header.sid and payload.result.text are read.
         */
        Header header;
        Payload payload;
    }

    static class Header {
        int code;
        int status;
        String sid;
    }

    static class Payload {
        Result result;
    }

    static class Result {
        String text;
    }

    //读取本地文件数据
    public static byte[] read(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        byte[] data = inputStream2ByteArray(in);
        in.close();
        return data;
    }

    //返回图片资源的二进制字节文件流
    private static byte[] inputStream2ByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read returns -1; for example, a 10,000-byte image can
        // arrive as 4096, 4096 and 1808 bytes.
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One Gson instance is shared by all socket callbacks for parsing messages.
     */
    public static final Gson gson = new Gson();

    // 获取鉴权url
    public static String getAuthUrl(String hostUrl, String apiKey, String apiSecret) throws Exception {
        // Only the host and path of hostUrl are used in the signature and in the final URL; any
        // query string is dropped.
        URL url = new URL(hostUrl);

        // 时间
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A GMT date in US locale; the same string is signed and sent as the date parameter, so
        // the two must match.
        String date = format.format(new Date());

        // 拼接
        String preStr = "host: " + url.getHost() + "\n" +
                "date: " + date + "\n" +
                "GET " + url.getPath() + " HTTP/1.1";

        // HmacSHA256签名
        Mac mac = Mac.getInstance("hmacsha256");
        SecretKeySpec spec = new SecretKeySpec(apiSecret.getBytes(StandardCharsets.UTF_8), "hmacsha256");
        mac.init(spec);

        byte[] hexDigits = mac.doFinal(preStr.getBytes(StandardCharsets.UTF_8));

        // Base64编码
        String sha = Base64.getEncoder().encodeToString(hexDigits);
        // 拼接
        String authorizationOrigin = String.format("api_key=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"", apiKey, "hmac-sha256", "host date request-line", sha);

        String authStr = Base64.getEncoder().encodeToString(authorizationOrigin.getBytes(StandardCharsets.UTF_8));

        // 拼接地址
        HttpUrl httpUrl = Objects.requireNonNull(HttpUrl.parse("https://" + url.getHost() + url.getPath())).newBuilder().//
                addQueryParameter("authorization", authStr).//
                addQueryParameter("date", date).//
                addQueryParameter("host", url.getHost()).//
                build();

        return httpUrl.toString();
    }

    /**
     * The caller implements this; markErrorCallBack may fire from both onError and onMessage for
     * one request, and markCloseCallBack follows when the socket closes.
     */
    public interface ResultCallBack {
        void markErrorCallBack();

        void markSucceedCallBack(String path);

        void markCloseCallBack(boolean is);
    }


}
