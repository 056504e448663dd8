package com.zalmevik;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** Small HTTP server on 127.0.0.1:80 standing in for the vendor servers (hosts file maps their names here). */
public class StandInServer implements AutoCloseable {

    /** One received request. */
    public static class Call {
        public String method;
        public String path;
        public String host;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public String body;
    }

    /** Answer to a call. */
    public static class Reply {
        public int status = 200;
        public Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";

        public static Reply of(int status, String body) {
            Reply r = new Reply();
            r.status = status;
            r.body = body;
            return r;
        }
    }

    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    private final HttpServer server;
    private Properties propertiesBefore;
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public StandInServer() throws IOException {
        this(bind(HttpServer.create(), 80));
    }

    private StandInServer(HttpServer server) {
        this.server = server;
        server.start();
    }

    /**
     * TLS on 443 with the stand-in certificate (for api-pay.vendor.example and
     * portal-qrconvert.vendor.example), which clients built after this call trust.
     */
    public static StandInServer https() throws Exception {
        Properties before = (Properties) System.getProperties().clone();
        System.setProperty("javax.net.ssl.trustStore", "src/test/resources/standin/standin-trust.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("src/test/resources/standin/standin.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = bind(HttpsServer.create(), 443);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        StandInServer standIn = new StandInServer(server);
        standIn.propertiesBefore = before;
        return standIn;
    }

    /** Binds 127.0.0.1:port, waiting a while if another test still holds the port. */
    private static <S extends HttpServer> S bind(S server, int port) throws IOException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return server;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    public StandInServer route(String path, Route route) {
        server.createContext(path, exchange -> serve(exchange, route));
        return this;
    }

    private void serve(HttpExchange exchange, Route route) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        call.host = exchange.getRequestHeaders().getFirst("Host");
        for (String name : exchange.getRequestHeaders().keySet()) {
            call.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        call.query = parse(exchange.getRequestURI().getRawQuery());
        call.body = read(exchange.getRequestBody());
        calls.add(call);
        Reply reply;
        try {
            reply = route.answer(call);
        } catch (Exception e) {
            reply = Reply.of(500, String.valueOf(e));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Stops the server; an HTTPS one gives the JVM back the trust settings it had before. */
    @Override
    public void close() {
        server.stop(0);
        if (propertiesBefore != null) {
            System.setProperties(propertiesBefore);
        }
    }
}
