// Stand-in for Youdao's question-OCR service (POST https://openapi.youdao.com/ocr_questions) that
// com.cx.tool.module.SearchProblemModule calls. It checks the form (q = the image in base64, appKey, salt,
// curtime, sign = sha256(appKey + input + salt + curtime + secret), input as in TranslateSdk.signNew),
// recognises the question with Debian's tesseract and answers {"errorCode":"0","data":{"text",
// "questions":[{content, answer, analysis, knowledge}]}}: each line holding an arithmetic question
// ("a + b = ?", with + - × ÷) becomes a question with its computed answer. Error codes: 101 missing field,
// 108 unknown app key, 202 bad sign, 1201 the image cannot be decoded, 1301 no text recognised.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class YoudaoQuestionServer implements HttpHandler {
    private static final Map<String, String> SECRETS = Map.of("YOUR_YOUDAO_APP_KEY", "YOUR_YOUDAO_APP_SECRET");
    private static final Pattern SUM = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([+\\-×xX*÷/])\\s*(\\d+(?:\\.\\d+)?)\\s*=");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServers.params(exchange);
        String q = p.get("q"), appKey = p.get("appKey"), salt = p.get("salt"), curtime = p.get("curtime"), sign = p.get("sign");
        if (q == null || appKey == null || salt == null || curtime == null || sign == null) {
            error(exchange, "101");
            return;
        }
        if (!SECRETS.containsKey(appKey)) {
            error(exchange, "108");
            return;
        }
        String input = q.length() > 20 ? q.substring(0, 10) + q.length() + q.substring(q.length() - 10) : q;
        if (!sha256(appKey + input + salt + curtime + SECRETS.get(appKey)).equals(sign)) {
            error(exchange, "202");
            return;
        }
        List<String> lines;
        try {
            // English first: questions are mostly digits and signs, which chi_sim first misreads (+ as 二).
            lines = StandInServers.tesseract(Base64.getDecoder().decode(q), "eng+chi_sim");
        } catch (IllegalArgumentException | IOException e) {
            error(exchange, "1201");
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            error(exchange, "1201");
            return;
        }
        if (lines.isEmpty()) {
            error(exchange, "1301");
            return;
        }
        StringBuilder questions = new StringBuilder();
        for (String line : lines) {
            Matcher m = SUM.matcher(line);
            if (!m.find()) continue;
            BigDecimal a = new BigDecimal(m.group(1)), b = new BigDecimal(m.group(3));
            String op = m.group(2), knowledge;
            BigDecimal r;
            switch (op) {
                case "+": r = a.add(b); knowledge = "加法"; break;
                case "-": r = a.subtract(b); knowledge = "减法"; break;
                case "÷": case "/":
                    if (b.signum() == 0) continue;
                    r = a.divide(b, 4, RoundingMode.HALF_UP); knowledge = "除法"; op = "÷"; break;
                default: r = a.multiply(b); knowledge = "乘法"; op = "×"; break;
            }
            String answer = r.stripTrailingZeros().toPlainString();
            if (questions.length() > 0) questions.append(',');
            questions.append("{\"content\":").append(BaiduTranslateServer.quote(line))
                    .append(",\"answer\":").append(BaiduTranslateServer.quote(answer))
                    .append(",\"analysis\":").append(BaiduTranslateServer.quote(a.toPlainString() + " " + op + " " + b.toPlainString() + " = " + answer))
                    .append(",\"knowledge\":\"").append(knowledge).append("\"}");
        }
        StandInServers.json(exchange, "{\"errorCode\":\"0\",\"data\":{\"text\":" + BaiduTranslateServer.quote(String.join("\n", lines))
                + ",\"questions\":[" + questions + "]}}");
    }

    private static void error(HttpExchange exchange, String code) throws IOException {
        StandInServers.json(exchange, "{\"errorCode\":\"" + code + "\"}");
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
