// Stand-in for the ad-config server that AdUtil asks (GET /adconfig/scanner?name=&version=&channel=):
// answers the JSON that AdUtil and AdManageController read, with the ad ids made from the
// request's name and channel.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

class AdConfigServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServers.params(exchange);
        String name = p.get("name"), channel = p.get("channel");
        if (name == null || channel == null || p.get("version") == null) {
            StandInServers.answer(exchange, 400, "text/plain", "name, version and channel are required".getBytes());
            return;
        }
        // The ids come from the app's name and channel. Kuaishou ids are numbers (KWaiAdManage parses
        // them), but AdConstants keeps the ids it read first in a process, so the slots use Pangle.
        long id = Math.abs((long) (name + "/" + channel).hashCode());
        String slot = "{\"status\":true,\"change_times\":0,\"times\":0,\"ad_origin\":\"toutiao\",\"ad_percent\":\"100\"}";
        StandInServers.json(exchange, "{\"code\":200,\"data\":{"
                + "\"start_page\":{\"spread_screen\":" + slot + "},"
                + "\"exit_page\":{\"native_screen\":" + slot + "},"
                + "\"setting_page\":{\"native_screen\":" + slot + "},"
                + "\"Advertisement\":{"
                + "\"kTouTiaoAppKey\":\"tt" + id + "\",\"kTouTiaoKaiPing\":\"" + (id + 1) + "\",\"kTouTiaoBannerKey\":\"" + (id + 2) + "\","
                + "\"kTouTiaoChaPingKey\":\"" + (id + 3) + "\",\"kTouTiaoJiLiKey\":\"" + (id + 4) + "\",\"kTouTiaoSeniorKey\":\"" + (id + 5) + "\","
                + "\"kWaiAppKey\":\"ks" + id + "\",\"kWaiKaiPing\":\"" + (id + 11) + "\",\"kWaiBannerKey\":\"" + (id + 12) + "\","
                + "\"kWaiChaPingKey\":\"" + (id + 13) + "\",\"kWaiJiLiKey\":\"" + (id + 14) + "\",\"kWaiSeniorKey\":\"" + (id + 15) + "\"}}}");
    }
}
