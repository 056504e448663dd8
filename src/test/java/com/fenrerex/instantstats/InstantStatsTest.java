package com.fenrerex.instantstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrerex.instantstats.model.Configure;
import com.fenrerex.instantstats.net.HttpClient2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the production host's TLS runs on the JDK's own
public class InstantStatsTest {
    /** Stats server replacement on staging.stats.example:80. */
    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::answer);
        server.start();
        InstantStats.init(new Configure.Builder().enableStaging(true).setMaxUploadInterval(0).build(),
                RuntimeEnvironment.getApplication(), 7L, null);
    }

    /** Keeps "path body" of each request ("https path body" over TLS) and answers it. */
    private void answer(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String path = exchange.getRequestURI().getPath();
        received.add((exchange instanceof HttpsExchange ? "https " : "") + path + " " + body.toString("UTF-8"));
        String reply = path.endsWith("getControl")
                ? "{\"status\":0,\"data\":{\"config\":{\"max_upload_mun\":50}}}" : "{\"status\":0}";
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }

    private String request(String path) {
        for (String r : received) if (r.startsWith(path)) return r;
        return null;
    }

    @Test
    public void recordedEventsAreUploadedThenDeleted() throws Exception {
        await(() -> InstantStats.getConfigure().getMaxUploadNun() == 50);
        Map<String, String> params = new HashMap<>();
        params.put("course", "c42");
        InstantStats.recordEvent(EventKeys.appReserved, "hidden", params, 1);
        InstantStats.recordEvent("page", "open_course", params, 1);
        await(() -> StatsDatabase.getInstance().getEventDao().getAllEvents().size() == 1);
        assertEquals("open_course", StatsDatabase.getInstance().getEventDao().getAllEvents().get(0).event);

        InstantStats.upload();
        await(() -> request("/lllidan/pw/log/upload") != null);
        String upload = request("/lllidan/pw/log/upload");
        assertTrue(upload, upload.contains("open_course") && upload.contains("c42") && upload.contains("\"app_id\":7"));
        await(() -> StatsDatabase.getInstance().getEventDao().getAllEvents().isEmpty());
    }

    @Test
    public void defaultSetupFetchesTheConfigAndUploadsOverTlsToTheProductionHost() throws Exception {
        // the production host (stats.example in the hosts file) with its own certificate, which the SDK's client trusts
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("src/test/resources/stats/stats.p12")) {
            keys.load(in, "statspw".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "statspw".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer production = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        production.setHttpsConfigurator(new HttpsConfigurator(tls));
        production.createContext("/", this::answer);
        production.start();
        // the JVM's trust (the picture hosts', from surefire's argLine) comes back after the test
        Properties before = (Properties) System.getProperties().clone();
        System.setProperty("javax.net.ssl.trustStore", "src/test/resources/stats/stats.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "statspw");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Field client = HttpClient2.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        try {
            InstantStats.initDefault(RuntimeEnvironment.getApplication(), 7L, null);
            await(() -> request("https /lllidan/pw/log/getControl") != null);
            InstantStats.recordEvent("page", "open_course", new HashMap<>(), 1);
            await(() -> !StatsDatabase.getInstance().getEventDao().getAllEvents().isEmpty());
            InstantStats.upload();
            await(() -> request("https /lllidan/pw/log/upload") != null);
            assertTrue(request("https /lllidan/pw/log/upload").contains("open_course"));
        } finally {
            production.stop(0);
            System.setProperties(before);
        }
    }

    @Test
    public void crashIsLoggedUploadedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            crashHandler = new CrashHandler(RuntimeEnvironment.getApplication());
            IllegalStateException boom = new IllegalStateException("boom");
            crashHandler.uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        await(() -> request("/lllidan/file/upload") != null);
        assertTrue(request("/lllidan/file/upload").contains("java.lang.IllegalStateException: boom"));
        // the crash event: in the database until the scheduler's next upload sends (and deletes) it
        await(() -> StatsDatabase.getInstance().getEventDao().getEventsByPriority(1).stream()
                .anyMatch(e -> EventKeys.appCrash.equals(e.event))
                || received.stream().anyMatch(r -> r.startsWith("/lllidan/pw/log/upload ")
                        && r.contains(EventKeys.appCrash)));
    }
}
