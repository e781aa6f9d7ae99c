// Part of the Baidu OCR SDK stand-in (com.baidu.ocr.sdk, not served by any registry): the recognition is
// handed on to Debian's tesseract (packages tesseract-ocr, -eng, -chi-sim). Runs
// `tesseract <image> stdout -l <lang> tsv` and gathers the words of each text line with the line's box.
// Public so that the translate SDK stand-in and the stand-in servers recognise the same way.
package com.baidu.ocr.sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tesseract {

    public static final class Line {
        public final StringBuilder text = new StringBuilder();
        public int left;
        public int top;
        public int width;
        public int height;
    }

    private Tesseract() {
    }

    /** 识别出的非空文本行，按阅读顺序 */
    public static List<Line> lines(File image, String lang) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", lang, "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        Map<String, Line> lines = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String row;
            while ((row = r.readLine()) != null) {
                // level page block par line word left top width height conf text
                String[] c = row.split("\t", -1);
                if (c.length < 12 || !c[0].matches("\\d+")) continue;
                int level = Integer.parseInt(c[0]);
                String key = c[2] + "/" + c[3] + "/" + c[4];
                if (level == 4) {
                    Line line = new Line();
                    line.left = Integer.parseInt(c[6]);
                    line.top = Integer.parseInt(c[7]);
                    line.width = Integer.parseInt(c[8]);
                    line.height = Integer.parseInt(c[9]);
                    lines.put(key, line);
                } else if (level == 5) {
                    String word = c[11].trim();
                    Line line = lines.get(key);
                    if (word.isEmpty() || line == null) continue;
                    // 中文词之间不加空格，西文词之间加
                    if (line.text.length() > 0 && !isCjk(line.text.codePointBefore(line.text.length()))
                            && !isCjk(word.codePointAt(0))) {
                        line.text.append(' ');
                    }
                    line.text.append(word);
                }
            }
        }
        int exit = p.waitFor();
        if (exit != 0) throw new IOException("tesseract exited with " + exit);
        List<Line> result = new ArrayList<>();
        for (Line line : lines.values()) if (line.text.length() > 0) result.add(line);
        return result;
    }

    static boolean isCjk(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN
                || (cp >= 0x3000 && cp <= 0x303F) || (cp >= 0xFF00 && cp <= 0xFFEF);
    }
}
