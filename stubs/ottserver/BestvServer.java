// Stand-in for BesTV's account (3A) and pay platform servers (bestv-auth.example, bestv-auth-backup.example, bestv-pay.example): opens and signs in accounts by TV id, turns a signed pay link into a short link; nothing is ever paid there.
package ottserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The servers' side of what the BesTV SDK (com.lanvezo.ott) sends. Accounts (form POSTs): /OttService/Open opens an
 * account for the device's TVID (the same TVID keeps its account) and names this server as its AAA address;
 * /OttService/Login signs a UserID in from the TVID it was opened for, with a user group, a new token and a name.
 * Their answers are JSON whose text fields are URL-encoded (the SDK decodes them), ResultCode 0 or -1. The
 * Authenticator is not checked (it is keyed on the device's own address, which the request does not carry). Pay
 * platform (GETs): /short takes a pay link whose order carries the signature the app's server made at its sign_url
 * ({@link #sign}) and answers a short link to it; /report/* takes the SDK's pay reports. Their answers carry retCode
 * 200. Whether an order was paid is the app's own server's record, not this one's.
 */
public class BestvServer {
    public static final String[] HOSTS = {"bestv-auth.example", "bestv-auth-backup.example", "bestv-pay.example"};
    /** The key the app's server (the merchant) shares with the pay platform. */
    private static final String MERCHANT_KEY = "bestv-merchant-key";

    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> links = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1000);
    private HttpServer server;

    /** Starts on 127.0.0.2:80, where the hosts file puts {@link #HOSTS} (the app's server holds 127.0.0.1:80). */
    public static BestvServer start() throws IOException {
        BestvServer s = new BestvServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** An order's signature: MD5 (hex) of its fields sorted by name ("k=v&..."), then "key=" and the merchant key. */
    public static String sign(Map<String, String> order) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(order).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(sb.append("key=").append(MERCHANT_KEY).toString());
    }

    private void serve(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> form = form(new String(OttServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String path = ex.getRequestURI().getPath();
        JsonObject o = new JsonObject();
        if (path.equals("/OttService/Open")) {
            String userId = accounts.computeIfAbsent(form.get("TVID") + "", tv -> "U" + next.incrementAndGet());
            o.addProperty("ResultCode", 0);
            o.addProperty("UserID", enc(userId));
            o.addProperty("AAAServAddress", enc("http://" + HOSTS[0]));
        } else if (path.equals("/OttService/Login")) {
            String userId = form.get("UserID");
            boolean known = userId != null && userId.equals(accounts.get(form.get("TVID") + ""));
            o.addProperty("ResultCode", known ? 0 : -1);
            o.addProperty("ResultMsg", known ? "" : "账号不存在");
            if (known) {
                o.addProperty("UserID", enc(userId));
                o.addProperty("UserGroup2", enc("ott_user"));
                o.addProperty("UserToken", enc(UUID.randomUUID().toString().replace("-", "")));
                o.addProperty("UserName", enc("用户" + userId));
            }
        } else if (path.equals("/short") && raw != null && raw.startsWith("origin=")) {
            // The SDK appends the pay link unencoded: its query follows here as it is, the order first, then "sign".
            String origin = raw.substring("origin=".length());
            int q = origin.indexOf('?');
            int s = origin.indexOf("&sign=");
            boolean signed = q > 0 && s > q && sign(form(origin.substring(q + 1, s))).equals(form(origin.substring(s + 1)).get("sign"));
            o.addProperty("retCode", signed ? 200 : 403);
            if (signed) {
                String code = Integer.toString(next.incrementAndGet(), 36);
                links.put(code, origin);
                o.addProperty("surl", "http://" + HOSTS[2] + "/s/" + code);
            }
        } else if (path.startsWith("/report/")) {
            o.addProperty("retCode", 200);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
