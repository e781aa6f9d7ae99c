// Part of the Baidu OCR SDK stand-in (com.baidu.ocr.sdk, not served by any registry): the recognition is
// handed on to Debian's tesseract (packages tesseract-ocr, -eng, -chi-sim). Runs
// `tesseract <image> stdout -l <lang> tsv` and gathers the words of each text line with the line's box
// (and each word's own box in Line.words).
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
        /** 本行的各词，每个带自己的框 */
        public final List<Line> words = new ArrayList<>();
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
                Line box = new Line();
                box.left = Integer.parseInt(c[6]);
                box.top = Integer.parseInt(c[7]);
                box.width = Integer.parseInt(c[8]);
                box.height = Integer.parseInt(c[9]);
                if (level == 4) {
                    lines.put(key, box);
                } else if (level == 5) {
                    String word = c[11].trim();
                    Line line = lines.get(key);
                    if (word.isEmpty() || line == null) continue;
                    append(line.text, word);
                    box.text.append(word);
                    line.words.add(box);
                }
            }
        }
        int exit = p.waitFor();
        if (exit != 0) throw new IOException("tesseract exited with " + exit);
        List<Line> result = new ArrayList<>();
        for (Line line : lines.values()) if (line.text.length() > 0) result.add(line);
        return result;
    }

    /** 把 word 接到 text 后：中文词之间不加空格，西文词之间加 */
    public static void append(StringBuilder text, String word) {
        if (text.length() > 0 && !isCjk(text.codePointBefore(text.length())) && !isCjk(word.codePointAt(0))) text.append(' ');
        text.append(word);
    }

    static boolean isCjk(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN
                || (cp >= 0x3000 && cp <= 0x303F) || (cp >= 0xFF00 && cp <= 0xFFEF);
    }
}
