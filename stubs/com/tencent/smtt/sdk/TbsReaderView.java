// Stand-in for X5's TbsReaderView (com.tencent.tbs:tbssdk), a document renderer: it shows the
// opened file's name and, for plain-text files, their text.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * preOpen accepts the eight listed extensions in any case; openFile shows the file name, plus
 * UTF-8 text for .txt files, dropping read errors silently; the callback is never invoked.
 */
public class TbsReaderView extends FrameLayout {
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";
    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "pdf", "txt", "ppt", "pptx");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView content;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        content = new TextView(context);
        addView(content);
    }

    public boolean preOpen(String type, boolean download) {
        return type != null && TYPES.contains(type.toLowerCase());
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString(KEY_FILE_PATH));
        String text = file.getName();
        try {
            if (file.getName().endsWith(".txt")) {
                text += "\n" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        } catch (Exception ignored) {
        }
        content.setText(text);
    }

    public void onStop() {
    }
}
