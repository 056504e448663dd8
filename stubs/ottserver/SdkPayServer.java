// Stand-in for the FunTV pay SDK's server (https://sdk-server.example): hands the app its key and turns a signed order into a pay link; nothing is ever paid there.
package ottserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

/**
 * The SDK server's side of the protocol the app's pay SDK (com.obrilor.sdk) speaks: /app/v1/key answers the app's key
 * as hex AES/ECB/PKCS5 text under the MD5 of an empty key; /api/sdk_pay/url checks the order's signature (MD5 of
 * accountId, appOrderCode, package, orderType, commodityId, commodityType, payMoney, ctime and the key) and answers a
 * pay link. Answers carry their status under the key the SDK reads it from. Whether an order was paid is the app's
 * own server's record, not this one's.
 */
public class SdkPayServer {
    public static final String HOST = "sdk-server.example";

    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private HttpsServer server;

    /** Starts on 127.0.0.1:443 with the given TLS context (its certificate names {@link #HOST}). */
    public static SdkPayServer start(SSLContext tls) throws IOException {
        SdkPayServer s = new SdkPayServer();
        s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> form = new HashMap<>();
            read(ex.getRequestURI().getRawQuery(), form);
            read(new String(OttServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/app/v1/key")) {
                String key = keys.computeIfAbsent(form.get("appPkgName") + "", p -> UUID.randomUUID().toString().replace("-", ""));
                JsonObject o = new JsonObject();
                o.addProperty("", 200);
                o.addProperty("data", key);
                body = encrypt(o.toString(), "") + "\r\n";
            } else if (path.equals("/api/sdk_pay/url")) {
                body = order(form).toString();
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject order(Map<String, String> f) throws Exception {
        JsonObject o = new JsonObject();
        String key = keys.get(f.get("appPkgName"));
        String expected = key == null ? null : md5(f.get("accountId") + f.get("appOrderCode") + f.get("appPkgName")
                + f.get("orderType") + f.get("commodityId") + f.get("commodityType") + f.get("payMoney") + f.get("ctime") + key);
        if (expected == null || !expected.equals(f.get("sign"))) {
            o.addProperty("", 1001);
            return o;
        }
        JsonObject link = new JsonObject();
        link.addProperty("appOrderCode", f.get("appOrderCode"));
        link.addProperty("payUrl", "https://" + HOST + "/pay/" + f.get("appOrderCode"));
        o.addProperty("", 200);
        o.addProperty("data", link.toString());
        return o;
    }

    private static void read(String raw, Map<String, String> form) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String encrypt(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        StringBuilder sb = new StringBuilder();
        for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
