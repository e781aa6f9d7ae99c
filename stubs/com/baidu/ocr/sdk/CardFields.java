// Part of the Baidu OCR SDK stand-in (com.baidu.ocr.sdk, not served by any registry): takes the fields
// of a card, licence or register page from its recognised lines by their printed labels.
package com.baidu.ocr.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CardFields {
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D{0,3}?(\\d{1,2})\\D{0,3}?(\\d{1,2})");

    private CardFields() {
    }

    private static final class Match {
        final int start;
        final int end;
        final String key;

        Match(int start, int end, String key) {
            this.start = start;
            this.end = end;
            this.key = key;
        }
    }

    /**
     * spec 的每一行：{键, 标签, 其他标签...}。值是标签之后到同一行下一个标签为止的文字；标签后为空时取下一行
     * （下一行不带标签时）；multiLine 里的键还接着收下去，直到带标签的行。每个键只取第一次出现。
     */
    static Map<String, String> extract(List<String> lines, String[][] spec, Set<String> multiLine) {
        List<String[]> labels = new ArrayList<>();
        for (String[] row : spec) for (int i = 1; i < row.length; i++) labels.add(new String[]{row[i], row[0]});
        labels.sort((a, b) -> b[0].length() - a[0].length());

        List<List<Match>> matches = new ArrayList<>();
        for (String line : lines) {
            List<Match> ms = new ArrayList<>();
            int pos = 0;
            while (pos < line.length()) {
                Match m = null;
                for (String[] l : labels) {
                    if (line.startsWith(l[0], pos)) {
                        m = new Match(pos, pos + l[0].length(), l[1]);
                        break;
                    }
                }
                if (m != null) {
                    ms.add(m);
                    pos = m.end;
                } else pos++;
            }
            matches.add(ms);
        }

        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            List<Match> ms = matches.get(i);
            for (int j = 0; j < ms.size(); j++) {
                Match m = ms.get(j);
                if (out.containsKey(m.key)) continue;
                int end = j + 1 < ms.size() ? ms.get(j + 1).start : line.length();
                StringBuilder value = new StringBuilder(clean(line.substring(m.end, end)));
                if (j == ms.size() - 1) {
                    for (int k = i + 1; k < lines.size() && matches.get(k).isEmpty(); k++) {
                        if (value.length() > 0 && !multiLine.contains(m.key)) break;
                        value.append(clean(lines.get(k)));
                    }
                }
                out.put(m.key, value.toString());
            }
        }
        return out;
    }

    private static String clean(String s) {
        return s.replaceAll("^[\\s:：/|]+|[\\s:：/|]+$", "");
    }

    /** 文中的日期，按先后，写成 yyyyMMdd */
    static List<String> dates(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        Matcher m = DATE.matcher(s);
        while (m.find()) {
            out.add(m.group(1) + pad(m.group(2)) + pad(m.group(3)));
        }
        return out;
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    static Set<String> set(String... keys) {
        return new java.util.HashSet<>(Arrays.asList(keys));
    }
}
