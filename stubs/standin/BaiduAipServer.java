// Stand-in for Baidu's AI open platform server (aip.baidubce.com), which AipHttp calls. Each API is its
// own context (contexts()): /oauth/2.0/token hands out access tokens for client credentials, and the
// other APIs take only those tokens. Table recognition (/rest/2.0/solution/v1/form_ocr/): "request"
// takes the image and, in the background, paints its ruling lines white in a copy and reads the words'
// boxes with tesseract (com.baidu.ocr.sdk.Tesseract, as the OCR SDK stand-in does); words overlapping in
// height make a row, and wide gaps between the words' spans across the page divide the columns.
// "get_request_result" answers "in progress" (ret_code 2) until that is done and it has been asked at
// least once, then the address of an .xls (POI HSSF, one cell per row and column) that this server
// serves under excel/.
package standin;

import com.baidu.ocr.sdk.Tesseract;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

final class BaiduAipServer {
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private BaiduAipServer() {
    }

    /** Path → handler, one per API. */
    static Map<String, HttpHandler> contexts() {
        Map<String, HttpHandler> map = new LinkedHashMap<>();
        map.put("/oauth/2.0/token", new Token());
        map.put("/rest/2.0/solution/v1/form_ocr/", new FormOcr());
        map.putAll(BaiduImageServer.contexts());
        return map;
    }

    /** The request's parameters, or null (after answering Baidu's error) when its access_token is not one we gave. */
    static Map<String, String> authorised(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServers.params(exchange);
        if (!TOKENS.contains(p.get("access_token"))) {
            error(exchange, 110, "Access token invalid or no longer valid");
            return null;
        }
        return p;
    }

    static void error(HttpExchange exchange, int code, String message) throws IOException {
        StandInServers.json(exchange, "{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\",\"log_id\":" + logId() + "}");
    }

    static long logId() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, 10_000_000_000L);
    }

    /** OAuth 2.0 client-credentials grant. */
    static final class Token implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> p = StandInServers.params(exchange);
            if (!"client_credentials".equals(p.get("grant_type"))) {
                StandInServers.answer(exchange, 400, "application/json", ("{\"error\":\"unsupported_grant_type\","
                        + "\"error_description\":\"The authorization grant type is not supported\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (isBlank(p.get("client_id")) || isBlank(p.get("client_secret"))) {
                StandInServers.answer(exchange, 401, "application/json",
                        "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = "24." + UUID.randomUUID().toString().replace("-", "") + ".2592000." + System.currentTimeMillis() / 1000;
            TOKENS.add(token);
            StandInServers.json(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000,\"scope\":\"public brain_all_scope\"}");
        }

        private static boolean isBlank(String s) {
            return s == null || s.trim().isEmpty();
        }
    }

    /** Table recognition (asynchronous): request, get_request_result, and the .xls files at excel/<request_id>.xls. */
    static final class FormOcr implements HttpHandler {
        private static final class Job {
            final Future<byte[]> excel;
            int polls;

            Job(Future<byte[]> excel) {
                this.excel = excel;
            }
        }

        private static final class NoText extends Exception {
        }

        private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "form_ocr");
            t.setDaemon(true);
            return t;
        });
        private final Map<String, Job> jobs = new ConcurrentHashMap<>();

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String base = exchange.getHttpContext().getPath();
            String op = exchange.getRequestURI().getPath().substring(base.length());
            if (op.startsWith("excel/") && op.endsWith(".xls")) {
                download(exchange, op.substring("excel/".length(), op.length() - ".xls".length()));
                return;
            }
            Map<String, String> p = authorised(exchange);
            if (p == null) return;
            if (op.equals("request")) request(exchange, p);
            else if (op.equals("get_request_result")) result(exchange, p, base);
            else error(exchange, 3, "Unsupported openapi method");
        }

        private void request(HttpExchange exchange, Map<String, String> p) throws IOException {
            String image = p.get("image");
            if (image == null || image.isEmpty()) {
                error(exchange, 216101, "param image not exist");
                return;
            }
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                error(exchange, 216201, "image format error");
                return;
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            jobs.put(id, new Job(worker.submit(() -> excel(bytes))));
            StandInServers.json(exchange, "{\"result\":[{\"request_id\":\"" + id + "\",\"log_id\":" + logId() + "}],\"log_id\":" + logId() + "}");
        }

        private void result(HttpExchange exchange, Map<String, String> p, String base) throws IOException {
            String id = p.get("request_id");
            Job job = id == null ? null : jobs.get(id);
            if (job == null || !"excel".equals(p.get("result_type"))) {
                error(exchange, 282004, "invalid parameter(s)");
                return;
            }
            // The first answer is always "in progress", as the asynchronous API's is.
            if (job.polls++ == 0 || !job.excel.isDone()) {
                StandInServers.json(exchange, "{\"result\":{\"result_data\":\"\",\"percent\":" + (job.excel.isDone() ? 90 : 50)
                        + ",\"request_id\":\"" + id + "\",\"ret_code\":2,\"ret_msg\":\"进行中\"},\"log_id\":" + logId() + "}");
                return;
            }
            try {
                job.excel.get();
            } catch (ExecutionException e) {
                if (e.getCause() instanceof NoText) error(exchange, 282810, "image recognize error");
                else error(exchange, 282000, "internal error");
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                error(exchange, 282000, "internal error");
                return;
            }
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + base + "excel/" + id + ".xls";
            StandInServers.json(exchange, "{\"result\":{\"result_data\":\"" + url + "\",\"percent\":100,\"request_id\":\"" + id
                    + "\",\"ret_code\":3,\"ret_msg\":\"已完成\"},\"log_id\":" + logId() + "}");
        }

        private void download(HttpExchange exchange, String id) throws IOException {
            Job job = jobs.get(id);
            byte[] xls = null;
            try {
                if (job != null && job.excel.isDone()) xls = job.excel.get();
            } catch (ExecutionException | InterruptedException ignored) {
                // no file for a failed job
            }
            if (xls == null) StandInServers.answer(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            else StandInServers.answer(exchange, 200, "application/vnd.ms-excel", xls);
        }

        private static byte[] excel(byte[] image) throws Exception {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
            if (picture == null) throw new IOException("not an image");
            File file = Files.createTempFile("form_ocr", ".png").toFile();
            try {
                ImageIO.write(unruled(picture), "png", file);
                List<Tesseract.Line> words = new ArrayList<>();
                for (Tesseract.Line line : Tesseract.lines(file, "chi_sim+eng")) words.addAll(line.words);
                if (words.isEmpty()) throw new NoText();
                // columns start where a word lies clear of all words left of it by more than the middle word height
                words.sort(Comparator.comparingInt(w -> w.height));
                int gap = words.get(words.size() / 2).height;
                words.sort(Comparator.comparingInt(w -> w.left));
                List<Integer> columns = new ArrayList<>();
                int right = Integer.MIN_VALUE;
                for (Tesseract.Line word : words) {
                    if (word.left > right + gap) columns.add(word.left);
                    right = Math.max(right, word.left + word.width);
                }
                // a word whose middle lies below the row so far starts the next row
                List<List<Tesseract.Line>> rows = new ArrayList<>();
                int bottom = Integer.MIN_VALUE;
                words.sort(Comparator.comparingInt(w -> w.top));
                for (Tesseract.Line word : words) {
                    if (word.top + word.height / 2 > bottom) rows.add(new ArrayList<>());
                    rows.get(rows.size() - 1).add(word);
                    bottom = Math.max(bottom, word.top + word.height);
                }
                try (HSSFWorkbook book = new HSSFWorkbook()) {
                    HSSFSheet sheet = book.createSheet("sheet1");
                    for (int r = 0; r < rows.size(); r++) {
                        StringBuilder[] cells = new StringBuilder[columns.size()];
                        rows.get(r).sort(Comparator.comparingInt(w -> w.left));
                        for (Tesseract.Line word : rows.get(r)) {
                            int c = columns.size() - 1;
                            while (columns.get(c) > word.left) c--;
                            if (cells[c] == null) cells[c] = new StringBuilder();
                            Tesseract.append(cells[c], word.text.toString());
                        }
                        HSSFRow row = sheet.createRow(r);
                        for (int c = 0; c < cells.length; c++) if (cells[c] != null) row.createCell(c).setCellValue(cells[c].toString());
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    book.write(out);
                    return out.toByteArray();
                }
            } finally {
                file.delete();
            }
        }

        /** A copy of [picture] with its ruling lines, dark runs across or down a fifth of its shorter side, painted white. */
        private static BufferedImage unruled(BufferedImage picture) {
            int w = picture.getWidth(), h = picture.getHeight();
            int[] rgb = picture.getRGB(0, 0, w, h, null, 0, w);
            boolean[] dark = new boolean[w * h];
            for (int i = 0; i < w * h; i++) dark[i] = (rgb[i] >> 16 & 255) + (rgb[i] >> 8 & 255) + (rgb[i] & 255) < 384;
            for (int y = 0; y < h; y++) wipe(rgb, dark, y * w, 1, w, Math.min(w, h) / 5);
            for (int x = 0; x < w; x++) wipe(rgb, dark, x, w, h, Math.min(w, h) / 5);
            BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            copy.setRGB(0, 0, w, h, rgb, 0, w);
            return copy;
        }

        /** Paints white in [rgb] each run of at least [min] dark pixels among the [count] pixels from [start] on, [step] apart. */
        private static void wipe(int[] rgb, boolean[] dark, int start, int step, int count, int min) {
            for (int i = 0, run = 0; i <= count; i++) {
                if (i < count && dark[start + i * step]) {
                    run++;
                    continue;
                }
                for (int j = i - run; run >= min && j < i; j++) rgb[start + j * step] = 0xFFFFFF;
                run = 0;
            }
        }
    }
}
