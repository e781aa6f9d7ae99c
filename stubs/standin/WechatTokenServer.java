// Stand-in for WeChat's OAuth server (sns/oauth2/access_token) that RegisterLogin.getWechatAccessToken
// asks: it turns an authorisation code into an access token and the openid that the WeChat user has
// for the app id, or answers {"errcode","errmsg"} as WeChat does. A code works once. The WeChat app,
// which hands out the codes, is not rebuilt: a test's own code(user) call plays it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WechatTokenServer implements HttpHandler {
    /** code → the WeChat user it was handed out for */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** app id + user → openid */
    private static final Map<String, String> openids = new ConcurrentHashMap<>();

    /** In the WeChat app's place: a new authorisation code for the WeChat user [user]. */
    public static String code(String user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user);
        return code;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServers.params(exchange);
        String appid = p.get("appid"), user = p.get("code") == null ? null : codes.remove(p.get("code"));
        if (!exchange.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
            StandInServers.answer(exchange, 404, "text/plain", "no such call".getBytes());
        } else if (appid == null || appid.isEmpty() || p.getOrDefault("secret", "").isEmpty()) {
            error(exchange, 40013, "invalid appid or secret");
        } else if (!"authorization_code".equals(p.get("grant_type"))) {
            error(exchange, 40002, "invalid grant_type");
        } else if (user == null) {
            error(exchange, 40029, "invalid code");
        } else {
            String openid = openids.computeIfAbsent(appid + "\n" + user, k -> "o" + UUID.randomUUID().toString().replace("-", ""));
            StandInServers.json(exchange, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":7200,\"refresh_token\":\""
                    + UUID.randomUUID() + "\",\"openid\":\"" + openid + "\",\"scope\":\"snsapi_userinfo\"}");
        }
    }

    private static void error(HttpExchange exchange, int code, String msg) throws IOException {
        StandInServers.json(exchange, "{\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}");
    }
}
