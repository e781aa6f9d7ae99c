// Stand-in for the Baidu translate SDK's com.baidu.translate.ocr.OcrClient (not served by any registry).
// getOcrResult recognises the picture with Debian's tesseract (`tesseract <image> stdout -l <lang> tsv`,
// on a background thread; the lines and their boxes come from the tsv), then translates the lines in one
// request through the app's own com.cx.translate.net.BaiduApi (the Baidu translate API, one result per
// line), and answers the callback on the main thread. No text gives error 69004.
package com.baidu.translate.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.Tesseract;
import com.baidu.translate.ocr.entity.OcrContent;
import com.baidu.translate.ocr.entity.OcrResult;
import com.cx.translate.net.BaiduApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

public class OcrClient {
    private static final int ERROR_NO_TEXT = 69004;
    private static final int ERROR_RECOGNIZE = 69001;
    private static final int ERROR_TRANSLATE = 69003;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    OcrClient(Context context) {
        this.context = context;
    }

    public void getOcrResult(String from, String to, Bitmap bitmap, OcrCallback callback) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        worker.execute(() -> {
            List<Tesseract.Line> lines;
            try {
                lines = recognize(pixels, width, height, tessLang(from));
            } catch (IOException e) {
                answer(callback, new OcrResult(ERROR_RECOGNIZE, "识别失败：" + e.getMessage(), Collections.emptyList()));
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                answer(callback, new OcrResult(ERROR_RECOGNIZE, "识别被中断", Collections.emptyList()));
                return;
            }
            if (lines.isEmpty()) {
                answer(callback, new OcrResult(ERROR_NO_TEXT, "no text found", Collections.emptyList()));
                return;
            }
            main.post(() -> translate(lines, from, to, callback));
        });
    }

    private void answer(OcrCallback callback, OcrResult result) {
        main.post(() -> callback.onOcrResult(result));
    }

    /** 在主线程：所有行一次请求翻译，按行对应 */
    private void translate(List<Tesseract.Line> lines, String from, String to, OcrCallback callback) {
        List<String> srcLines = new ArrayList<>();
        for (Tesseract.Line line : lines) srcLines.add(line.text.toString());
        BaiduApi.INSTANCE.translation(String.join("\n", srcLines), from, to, (src, dst) -> {
            Map<String, String> bySrc = new LinkedHashMap<>();
            for (int i = 0; i < src.length && i < dst.length; i++) bySrc.put(src[i], dst[i]);
            List<OcrContent> contents = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                String s = srcLines.get(i);
                String d = dst.length == lines.size() ? dst[i] : bySrc.get(s);
                Tesseract.Line line = lines.get(i);
                contents.add(new OcrContent(s, d == null ? "" : d, new Rect(line.left, line.top, line.left + line.width, line.top + line.height)));
            }
            callback.onOcrResult(new OcrResult(0, "", contents));
            return Unit.INSTANCE;
        }, error -> {
            callback.onOcrResult(new OcrResult(ERROR_TRANSLATE, error, Collections.emptyList()));
            return Unit.INSTANCE;
        });
    }

    /** 写成 PPM 交给 tesseract，得到各行的框与文字 */
    private List<Tesseract.Line> recognize(int[] pixels, int width, int height, String lang) throws IOException, InterruptedException {
        File image = File.createTempFile("ocr", ".ppm", context.getCacheDir());
        try {
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(image))) {
                out.write(("P6\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                for (int c : pixels) {
                    out.write((c >> 16) & 0xff);
                    out.write((c >> 8) & 0xff);
                    out.write(c & 0xff);
                }
            }
            return Tesseract.lines(image, lang);
        } finally {
            //noinspection ResultOfMethodCallIgnored
            image.delete();
        }
    }

    /** 翻译的语言代码 → tesseract 语言（本机只有 chi_sim 与 eng） */
    private static String tessLang(String from) {
        if (from != null) {
            // Only these six codes pick the English model. Any other source language falls through
            // to chi_sim+eng and is read with the Chinese and English models only, whereas Baidu's
            // picture-translation service recognises the source language itself.
            switch (from) {
                case "en":
                case "pt":
                case "fra":
                case "de":
                case "it":
                case "spa":
                    return "eng";
                default:
                    break;
            }
        }
        return "chi_sim+eng";
    }
}
