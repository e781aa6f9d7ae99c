// Stand-in for the app's account server that RegisterLogin calls (form POSTs under /location/user/,
// answering {"ret":200,"msg":"","data":...} or ret 700 with the reason in msg): it keeps accounts in
// memory, sends SMS codes to any valid phone (which only lastCode() can read back, the way a phone
// would see them), registers, checks passwords, answers the user JSON that LoggedInUser parses, writes
// accounts off, and answers checkVip with the level that the billing stand-in (PayServer) records once
// paid. Third-party accounts are kept by openid and type (0 WeChat, 1 QQ); one-click login (phoneNumber,
// keyLogin) asks the number-auth stand-in which phone a token stands for. Feedback is kept (feedback()).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves every call from one handle method that switches on the request path. Phone accounts live
 * in byMobile and third-party accounts in byOpenid, and the static maps persist across all
 * instances for the life of the process. An SMS code is single-use: useCode removes it only when
 * the mobile and code both match, so a wrong code leaves it valid. Most answers go through ok or
 * fail in the ret/msg/data envelope, but writeOff writes its own message, and keyLogin answers
 * with code instead of ret and creates an account for an unknown phone. A malformed phone number
 * on sendCode and an empty openid fail with ret 400, not 700.
 */
public class AccountServer implements HttpHandler {
    static final class Account {
        final long id;
        final String mobile;
        volatile String openid;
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
    /** third-party accounts by type + ":" + openid */
    private static final Map<String, Account> byOpenid = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private static final AtomicLong ids = new AtomicLong(100000);
    private static final SecureRandom random = new SecureRandom();

    /** The last SMS code sent to [mobile] and not yet used, or null. */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The feedback received, each with the fields it was posted with (content, email, qq, ...). */
    public static List<Map<String, String>> feedback() {
        return feedback;
    }

    static Account byId(long id) {
        for (Account a : byMobile.values()) if (a.id == id) return a;
        for (Account a : byOpenid.values()) if (a.id == id) return a;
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
                newCode(mobile);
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
                    byMobile.values().remove(byId);
                    byOpenid.values().remove(byId);
                    StandInServers.json(exchange, "{\"ret\":200,\"msg\":\"注销成功\",\"data\":\"\"}");
                } else {
                    ok(exchange, "{\"USERATTR_VIP\":" + byId.vip + ",\"USERATTR_VIP_EXPIRETIME\":"
                            + (byId.vipExpire == null ? "null" : "\"" + byId.vipExpire + "\"") + "}");
                }
                return;
            case "/location/user/checkRegister":
            case "/location/user/thirdRegister":
            case "/location/user/thirdLogin":
                String openid = p.get("openid"), key = p.get("type") + ":" + openid;
                if (openid == null || openid.isEmpty()) { fail(exchange, 400, "openid不能为空"); return; }
                Account third = byOpenid.get(key);
                if (path.endsWith("checkRegister")) {
                    ok(exchange, third == null ? "\"0\"" : "\"1\"");
                } else if (path.endsWith("thirdLogin")) {
                    if (third == null) fail(exchange, 700, "该账号未注册"); else ok(exchange, user(third));
                } else if (third != null) {
                    fail(exchange, 700, "该账号已注册");
                } else {
                    third = new Account(ids.incrementAndGet(), null, null);
                    third.openid = openid;
                    byOpenid.put(key, third);
                    ok(exchange, user(third));
                }
                return;
            case "/location/user/phoneNumber":
            case "/location/user/keyLogin":
                String phone = PhoneNumberAuthHelper.mobileOf(p.get(path.endsWith("keyLogin") ? "ali_token" : "token"));
                if (phone == null) { fail(exchange, 700, "token无效"); return; }
                Account own = byMobile.get(phone);
                String secret = own != null ? own.passwd : Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                if (path.endsWith("phoneNumber")) {
                    // OneClickLogin registers the phone with these, then logs in with the password
                    ok(exchange, "{\"mobile\":\"" + phone + "\",\"passwd\":\"" + secret + "\",\"code\":" + newCode(phone) + "}");
                    return;
                }
                if (own == null) byMobile.put(phone, own = new Account(ids.incrementAndGet(), phone, secret));
                StandInServers.json(exchange, "{\"code\":200,\"msg\":\"\",\"data\":{\"user_id\":" + own.id + ",\"user_mobile\":\""
                        + phone + "\",\"user_vipLevel\":" + own.vip + ",\"server_time\":\"" + now() + "\"}}");
                return;
            case "/location/user/feedback":
                if (p.getOrDefault("content", "").isBlank()) { fail(exchange, 700, "反馈内容不能为空"); return; }
                feedback.add(p);
                ok(exchange, "\"\"");
                return;
            default:
                StandInServers.answer(exchange, 404, "text/plain", ("no such call: " + path).getBytes());
        }
    }

    /** Sends [mobile] a new six-digit code (no leading zero: one-click login hands it on as a number). */
    private static String newCode(String mobile) {
        String code = Integer.toString(100000 + random.nextInt(900000));
        codes.put(mobile, code);
        return code;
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
        return "{\"id\":" + a.id + ",\"type\":0,\"mobile\":" + quoted(a.mobile) + ",\"openid\":" + quoted(a.openid)
                + ",\"nickname\":\"用户" + a.id + "\",\"vip\":" + a.vip + ",\"vipexpiretime\":" + quoted(a.vipExpire)
                + ",\"now\":\"" + now() + "\"}";
    }

    private static String quoted(String s) {
        return s == null ? "null" : "\"" + s + "\"";
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static void ok(HttpExchange exchange, String data) throws IOException {
        StandInServers.json(exchange, "{\"ret\":200,\"msg\":\"\",\"data\":" + data + "}");
    }

    private static void fail(HttpExchange exchange, int ret, String msg) throws IOException {
        StandInServers.json(exchange, "{\"ret\":" + ret + ",\"msg\":\"" + msg + "\",\"data\":\"\"}");
    }
}
