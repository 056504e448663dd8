package com.dalsaria;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Small HTTP server on this machine for the ad, update, download and pay tests. */
public class LocalHttp implements AutoCloseable {
    public final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public LocalHttp(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public LocalHttp on(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    /** Serves the bytes with Range support, pausing delayMs after each 4 KB. */
    public LocalHttp file(String path, final byte[] data, final long delayMs) {
        return on(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                int from = 0;
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null) {
                    from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                }
                if ("HEAD".equals(ex.getRequestMethod())) {
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                    return;
                }
                ex.sendResponseHeaders(range != null ? 206 : 200, data.length - from);
                OutputStream os = ex.getResponseBody();
                try {
                    for (int i = from; i < data.length; i += 4096) {
                        os.write(data, i, Math.min(4096, data.length - i));
                        os.flush();
                        if (delayMs > 0) Thread.sleep(delayMs);
                    }
                } catch (Exception ignored) {
                } finally {
                    ex.close();
                }
            }
        });
    }

    public static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        return bos.toString("UTF-8");
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** Clears the static "instance" of singletons that keep an earlier test's Context. */
    public static void resetSingletons(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** FileProvider caches the roots of the first test's data folder; later tests need them anew. */
    public static void clearFileProviderRoots() throws Exception {
        java.lang.reflect.Field f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
