package com.lenovo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** Replacement server for the vendor's HTTP(S) endpoints: canned answers by path, requests recorded. */
public class LocalServer implements Closeable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;
    private SSLSocketFactory previousTls;

    private LocalServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    /** Plain HTTP on a free port of 127.0.0.1. */
    public static LocalServer http() throws Exception {
        return new LocalServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    /** HTTPS on port 443 (the https URLs' own port) with the test certificate, which the JVM is told to trust. */
    public static LocalServer https() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalServer.class.getResourceAsStream("test-server.p12.b64")) {
            // kept as Base64 text because the build filters test resources
            ks.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(readAll(in))), "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext serverCtx = SSLContext.getInstance("TLS", "SunJSSE");
        serverCtx.init(kmf.getKeyManagers(), null, null);
        SSLContext clientCtx = SSLContext.getInstance("TLS", "SunJSSE");
        clientCtx.init(null, tmf.getTrustManagers(), null);
        SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCtx.getSocketFactory());
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(serverCtx));
        LocalServer server = new LocalServer(s);
        server.previousTls = previous;
        return server;
    }

    /** The answer to a path: its status, its body and any further headers as name, value pairs. */
    public LocalServer answer(String path, int status, String body, String... headers) {
        answers.put(path, new Object[] {status, body, headers});
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
        Object[] a = answers.get(ex.getRequestURI().getPath());
        byte[] out = (a == null ? "" : (String) a[1]).getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        String[] headers = a == null ? new String[0] : (String[]) a[2];
        for (int i = 0; i + 1 < headers.length; i += 2) {
            ex.getResponseHeaders().add(headers[i], headers[i + 1]);
        }
        ex.sendResponseHeaders(a == null ? 404 : (Integer) a[0], out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Installs the push-setting and TV-user provider stand-ins and a device id, and points the USS
     * address (sid "uss") at ussBase through the address cache, as the push engine leaves it.
     */
    public static void pushEngineWithUss(android.content.Context context, String ussBase) {
        org.robolectric.Robolectric.setupContentProvider(com.lenovo.leos.pushsetting.UserDataProvider.class,
                com.lenovo.leos.pushsetting.UserDataProvider.AUTHORITY);
        org.robolectric.Robolectric.setupContentProvider(com.lenovo.nebula.tvuserdb.TvUserDataProvider.class,
                com.lenovo.nebula.tvuserdb.TvUserDataProvider.AUTHORITY);
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        cacheAddress(context, "uss", ussBase);
        com.lenovo.leos.push.PrefsStore.setConfig(context, "PushUser", "UserName", "pid1");
        com.lenovo.leos.push.PrefsStore.setConfig(context, "PushUser", "Password", "pidpw");
    }

    public static void cacheAddress(android.content.Context context, String sid, String address) {
        com.lenovo.leos.push.PrefsStore.setConfig(context, "UrlCache", sid + "url", address);
        com.lenovo.leos.push.PrefsStore.setConfig(context, "UrlCache", sid + "ttl", "86400");
        com.lenovo.leos.push.PrefsStore.setConfig(context, "UrlCache", sid + "time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push engine as an installed package whose strings (login and wait messages) all read as one framework string. */
    public static void installPushEngine(android.content.Context context) {
        android.content.pm.PackageInfo engine = new android.content.pm.PackageInfo();
        engine.packageName = "com.lenovo.leos.pushengine";
        shadowOf(context.getPackageManager()).installPackage(engine);
        android.content.res.Resources own = context.getResources();
        org.robolectric.shadows.ShadowPackageManager.resources.put(engine.packageName,
                new android.content.res.Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String defType, String defPackage) {
                        return android.R.string.ok;
                    }
                });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Stops the server; an HTTPS one gives the JVM back the trust it had before. */
    @Override
    public void close() {
        server.stop(0);
        if (previousTls != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previousTls);
        }
    }
}
