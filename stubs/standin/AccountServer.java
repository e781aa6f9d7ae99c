// Stand-in for the app's account server that RegisterLogin calls (form POSTs under /location/user/,
// answering {"ret":200,"msg":"","data":...} or ret 700 with the reason in msg): it keeps accounts in
// memory, sends SMS codes (which only lastCode() can read back, the way a phone would see them),
// registers, checks passwords, answers the user JSON that LoggedInUser parses, writes accounts off,
// and answers checkVip with the level that the billing stand-in (PayServer) records once paid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountServer implements HttpHandler {
    static final class Account {
        final long id;
        final String mobile;
        volatile String passwd;
        volatile int vip;
        volatile String vipExpire;

        Account(long id, String mobile, String passwd) {
            this.id = id;
            this.mobile = mobile;
            this.passwd = passwd;
        }
    }

    private static final Map<String, Account> byMobile = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(100000);
    private static final SecureRandom random = new SecureRandom();

    /** The last SMS code sent to [mobile] and not yet used, or null. */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    static Account byId(long id) {
        for (Account a : byMobile.values()) if (a.id == id) return a;
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServers.params(exchange);
        String path = exchange.getRequestURI().getPath();
        String mobile = p.get("mobile"), passwd = p.get("passwd"), code = p.get("code");
        Account account = mobile == null ? null : byMobile.get(mobile);
        switch (path) {
            case "/location/user/sendCode":
                if (mobile == null || !mobile.matches("1\\d{10}")) { fail(exchange, 400, "手机号格式错误"); return; }
                if (account != null) { fail(exchange, 700, "该手机号已注册"); return; }
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                ok(exchange, "\"\"");
                return;
            case "/location/user/register":
                if (account != null) { fail(exchange, 700, "该手机号已注册"); return; }
                if (!useCode(mobile, code)) { fail(exchange, 700, "验证码错误"); return; }
                if (passwd == null || passwd.length() < 6) { fail(exchange, 700, "密码至少6位"); return; }
                account = new Account(ids.incrementAndGet(), mobile, passwd);
                byMobile.put(mobile, account);
                ok(exchange, user(account));
                return;
            case "/location/user/login":
                if (account == null || !account.passwd.equals(passwd)) { fail(exchange, 700, "手机号或密码错误"); return; }
                ok(exchange, user(account));
                return;
            case "/location/user/modifyPassword":
                if (account == null) { fail(exchange, 700, "该手机号未注册"); return; }
                if (!useCode(mobile, code)) { fail(exchange, 700, "验证码错误"); return; }
                if (passwd == null || passwd.length() < 6) { fail(exchange, 700, "密码至少6位"); return; }
                account.passwd = passwd;
                ok(exchange, user(account));
                return;
            case "/location/user/writeOff":
            case "/location/user/checkVip":
                Account byId = byId(parseId(p.get("id")));
                if (byId == null) { fail(exchange, 700, "用户不存在"); return; }
                if (path.endsWith("writeOff")) {
                    byMobile.remove(byId.mobile);
                    StandInServers.json(exchange, "{\"ret\":200,\"msg\":\"注销成功\",\"data\":\"\"}");
                } else {
                    ok(exchange, "{\"USERATTR_VIP\":" + byId.vip + ",\"USERATTR_VIP_EXPIRETIME\":"
                            + (byId.vipExpire == null ? "null" : "\"" + byId.vipExpire + "\"") + "}");
                }
                return;
            default:
                StandInServers.answer(exchange, 404, "text/plain", ("no such call: " + path).getBytes());
        }
    }

    private static boolean useCode(String mobile, String code) {
        return mobile != null && code != null && codes.remove(mobile, code);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String user(Account a) {
        return "{\"id\":" + a.id + ",\"type\":0,\"mobile\":\"" + a.mobile + "\",\"nickname\":\"用户" + a.id
                + "\",\"vip\":" + a.vip + ",\"vipexpiretime\":" + (a.vipExpire == null ? "null" : "\"" + a.vipExpire + "\"")
                + ",\"now\":\"" + java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ') + "\"}";
    }

    private static void ok(HttpExchange exchange, String data) throws IOException {
        StandInServers.json(exchange, "{\"ret\":200,\"msg\":\"\",\"data\":" + data + "}");
    }

    private static void fail(HttpExchange exchange, int ret, String msg) throws IOException {
        StandInServers.json(exchange, "{\"ret\":" + ret + ",\"msg\":\"" + msg + "\",\"data\":\"\"}");
    }
}
