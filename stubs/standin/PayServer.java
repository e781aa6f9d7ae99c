// Stand-in for the billing service at pay-host.example: the pay pages OpenVipActivity opens
// (GET /pay/aliv2/wappay/pay.php and /pay/wxh5/dafa.php ?trade=VIPn_userId_channel_type_random
// &subject=&price=&body=) open an order and answer a page showing it unpaid. Nothing is ever paid
// here: only a test's own call to markPaid(trade) settles an order, which gives its user the VIP
// level n that AccountServer's checkVip then answers.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayServer implements HttpHandler {
    private static final Pattern TRADE = Pattern.compile("VIP(\\d+)_(\\d+)_\\w+_(ALI|WX)_\\d+");
    /** Open orders: trade → paid. */
    private static final Map<String, Boolean> orders = new ConcurrentHashMap<>();

    /** The test's own call standing for a finished payment: the order's user gets its VIP level. */
    public static void markPaid(String trade) {
        Matcher m = TRADE.matcher(trade);
        if (!orders.containsKey(trade) || !m.matches()) throw new IllegalArgumentException("no such order: " + trade);
        AccountServer.Account account = AccountServer.byId(Long.parseLong(m.group(2)));
        int level = Integer.parseInt(m.group(1));
        account.vip = level;
        account.vipExpire = level > 12 ? null : LocalDate.now().plusMonths(level).toString();
        orders.put(trade, true);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServers.params(exchange);
        String path = exchange.getRequestURI().getPath(), trade = p.get("trade");
        Matcher m = TRADE.matcher(trade == null ? "" : trade);
        String type = path.equals("/pay/aliv2/wappay/pay.php") ? "ALI" : path.equals("/pay/wxh5/dafa.php") ? "WX" : null;
        if (type == null || !m.matches() || !type.equals(m.group(3)) || p.get("price") == null) {
            StandInServers.answer(exchange, 400, "text/plain; charset=utf-8", "bad order".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (AccountServer.byId(Long.parseLong(m.group(2))) == null) {
            StandInServers.answer(exchange, 404, "text/plain; charset=utf-8", "用户不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean paid = orders.computeIfAbsent(trade, t -> false);
        String page = "<html><body><h1>" + ("ALI".equals(type) ? "支付宝" : "微信") + "支付</h1><p>订单号：" + trade
                + "</p><p>" + p.get("subject") + " ￥" + p.get("price") + "</p><p>" + (paid ? "已支付" : "未支付") + "</p></body></html>";
        StandInServers.answer(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
