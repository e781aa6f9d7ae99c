// Stands in for Baidu's AI platform (aip.baidubce.com) image services that AipBodyAnalysisModule
// and EnhanceModule call (on BaiduAipServer, which hands out the tokens): body_seg (portrait cut-out), and image-process's
// image_definition_enhance, colourize and style_trans. Each works on the image it is sent:
// body_seg keeps the pixels that differ from the picture's border colour, enhancement sharpens,
// colourize tints the grey levels, cartoon posterises. Images go both ways in base64, as Baidu's do.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Maps two path prefixes to image(), which checks the access token through
 * BaiduAipServer.authorised and takes the last path segment as the API name. It then decodes the
 * MIME base64 image and answers 216201 when that is not a readable picture. bodySeg averages the
 * border pixels' colour and treats a pixel as foreground when its channel differences from that
 * mean sum to more than 90. It then flood-fills 4-connected regions and keeps only those covering
 * at least 2% of the picture, counting each as one person, and leaves the rest transparent.
 * process first copies the image to opaque RGB.
 */
final class BaiduImageServer {
    private BaiduImageServer() {
    }

    /** Path → handler, served with BaiduAipServer's. */
    static Map<String, HttpHandler> contexts() {
        Map<String, HttpHandler> map = new LinkedHashMap<>();
        map.put("/rest/2.0/image-classify/v1/body_seg", exchange -> image(exchange, BaiduImageServer::bodySeg));
        map.put("/rest/2.0/image-process/v1/", exchange -> image(exchange, BaiduImageServer::process));
        return map;
    }

    private interface Work {
        String answer(BufferedImage image, String api, Map<String, String> params) throws IOException;
    }

    private static void image(HttpExchange exchange, Work work) throws IOException {
        Map<String, String> p = BaiduAipServer.authorised(exchange);
        if (p == null) return;
        String api = exchange.getRequestURI().getPath();
        api = api.substring(api.lastIndexOf('/') + 1);
        BufferedImage image = null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(p.getOrDefault("image", ""));
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException ignored) {
            // not base64: answered below as a bad image
        }
        if (image == null) {
            StandInServers.json(exchange, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        StandInServers.json(exchange, work.answer(image, api, p));
    }

    /** The cut-out: pixels far from the border's mean colour, in regions big enough to be a person. */
    private static String bodySeg(BufferedImage image, String api, Map<String, String> p) throws IOException {
        int w = image.getWidth(), h = image.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x > 0 && y > 0 && x < w - 1 && y < h - 1) continue;
                int c = image.getRGB(x, y);
                r += (c >> 16) & 255;
                g += (c >> 8) & 255;
                b += c & 255;
                n++;
            }
        }
        boolean[] fg = new boolean[w * h];
        for (int i = 0; i < fg.length; i++) {
            int c = image.getRGB(i % w, i / w);
            fg[i] = Math.abs(((c >> 16) & 255) - r / n) + Math.abs(((c >> 8) & 255) - g / n) + Math.abs((c & 255) - b / n) > 90;
        }
        // Each 4-connected region of at least 2% of the picture is one person.
        int[] region = new int[w * h];
        int persons = 0;
        boolean[] keep = new boolean[w * h];
        for (int start = 0; start < fg.length; start++) {
            if (!fg[start] || region[start] != 0) continue;
            int label = start + 1;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            ArrayDeque<Integer> members = new ArrayDeque<>();
            queue.add(start);
            region[start] = label;
            while (!queue.isEmpty()) {
                int i = queue.poll();
                members.add(i);
                int x = i % w, y = i / w;
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int j : next) {
                    if (j >= 0 && fg[j] && region[j] == 0) {
                        region[j] = label;
                        queue.add(j);
                    }
                }
            }
            if (members.size() >= 0.02 * w * h) {
                persons++;
                for (int i : members) keep[i] = true;
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < keep.length; i++) {
            out.setRGB(i % w, i / w, keep[i] ? 0xff000000 | image.getRGB(i % w, i / w) : 0);
        }
        return "{\"log_id\":" + System.nanoTime() + ",\"person_num\":" + persons + ",\"foreground\":\"" + base64(out) + "\"}";
    }

    private static String process(BufferedImage image, String api, Map<String, String> p) throws IOException {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        BufferedImage out;
        switch (api) {
            case "image_definition_enhance":
                out = new ConvolveOp(new Kernel(3, 3, new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}), ConvolveOp.EDGE_NO_OP, null).filter(rgb, null);
                break;
            case "colourize":
                // Grey level l becomes a warm tone: shadows brown, lights cream.
                out = map(rgb, c -> {
                    int l = (((c >> 16) & 255) * 30 + ((c >> 8) & 255) * 59 + (c & 255) * 11) / 100;
                    return (Math.min(255, l + 40) << 16) | (Math.min(255, l + 10) << 8) | (l * 3 / 4);
                });
                break;
            case "style_trans":
                if (!"cartoon".equals(p.get("option"))) {
                    return "{\"error_code\":216100,\"error_msg\":\"invalid param option\"}";
                }
                // Four levels a channel: flat colour areas, as a cartoon.
                out = map(rgb, c -> (level(c >> 16) << 16) | (level(c >> 8) << 8) | level(c));
                break;
            default:
                return "{\"error_code\":3,\"error_msg\":\"Unsupported openapi method\"}";
        }
        return "{\"log_id\":" + System.nanoTime() + ",\"image\":\"" + base64(out) + "\"}";
    }

    private static int level(int channel) {
        return (channel & 255) / 64 * 85;
    }

    private interface Pixel {
        int map(int rgb);
    }

    private static BufferedImage map(BufferedImage in, Pixel pixel) {
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) out.setRGB(x, y, pixel.map(in.getRGB(x, y)));
        }
        return out;
    }

    private static String base64(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
