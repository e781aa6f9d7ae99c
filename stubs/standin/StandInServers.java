// Stand-in servers: the outside servers that the app calls at fixed addresses cannot be had here,
// so these answer on this machine (127.0.0.1). start() starts each once and points the app's
// setting, the system property scanner.server.<name>, at it.
package standin;

import com.baidu.ocr.sdk.Tesseract;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServers {
    private static boolean started;
    private static final Map<String, String> settings = new HashMap<>();

    public static synchronized void start() {
        // Robolectric loads this class once per sandbox, each with its own servers and their state, while
        // the settings are process-wide: every call points them at this sandbox's servers.
        if (started) {
            settings.forEach(System::setProperty);
            return;
        }
        serve("adconfig", new AdConfigServer());
        serve("baidu_fanyi", new BaiduTranslateServer());
        serve("youdao", new YoudaoQuestionServer());
        XfyunFormServer.serve();
        serve("account", new AccountServer());
        serve("wechat", new WechatTokenServer());
        serve("pay", new PayServer());
        serve("baidu_aip", BaiduAipServer.contexts());
        started = true;
    }

    private static void serve(String name, HttpHandler handler) {
        serve(name, Map.of("/", handler));
    }

    /** One server whose contexts (path → handler) share the setting. */
    private static void serve(String name, Map<String, HttpHandler> contexts) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            contexts.forEach(server::createContext);
            server.start();
            point(name, "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the setting scanner.server.[name] at [address]. */
    static void point(String name, String address) {
        settings.put("scanner.server." + name, address);
        System.setProperty("scanner.server." + name, address);
    }

    /** The query string and, for a form POST, the body's fields. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text lines Debian's tesseract reads in an image file's bytes, in [lang] (eng, chi_sim or both joined by +). */
    static List<String> tesseract(byte[] image, String lang) throws IOException, InterruptedException {
        File file = File.createTempFile("standin", ".img");
        try {
            Files.write(file.toPath(), image);
            List<String> lines = new ArrayList<>();
            for (Tesseract.Line line : Tesseract.lines(file, lang)) lines.add(line.text.toString().trim());
            return lines;
        } finally {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    static boolean isHan(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
    }

    static void json(HttpExchange exchange, String json) throws IOException {
        answer(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
