// Replacement for the app's own server (media-server.example, api.example, course.example, course-server.example, all under /ott): keeps what the app sends, answers reads from stubs/ottserver/data.json.
package ottserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own server, a small working replacement. One {@link HttpServer} on 127.0.0.1:80 serves the four host
 * names the code names ({@code http://media-server.example/ott}, {@code http://api.example/ott},
 * {@code http://course.example/ott}, {@code http://course-server.example/ott}); the hosts file
 * ({@code -Djdk.net.hosts.file}) maps them here. They share one API, so the path after {@code /ott} picks the answer
 * whatever the host ({@link Req#host} tells them apart where needed).
 * <p>
 * What the app sends is kept in {@link Store} (devices, sessions, users, SMS codes, orders, logs); what it reads
 * comes from the data file {@code stubs/ottserver/data.json} ({@link Data}). Rights come only from orders marked
 * paid, and only a test's own call ({@link #markPaid}) marks one.
 * <p>
 * <b>Adding an area</b>: write a class {@code XxxArea extends Area} in this package whose constructor registers its
 * endpoints with {@code on("/path/{var}/{rest*}", r -> ...)} (a handler answers a JsonElement, a String, a PNG's
 * bytes, or any object Gson turns into JSON; the helpers of {@link Area} build the usual {@code result},
 * {@code code/msg/data} and {@code unlogined} answers), then add one line {@code new XxxArea(store, data)} to {@link #areas}. The most
 * specific pattern wins, so an area may add a path beside another area's {@code {var}} pattern. Data: add a
 * top-level key of your own to data.json (an array of objects, field names as the app's parser reads them) and
 * read it with {@code data.list("key")}.
 */
public class OttServer {

    public static final String[] HOSTS = {"media-server.example", "api.example", "course.example",
            "course-server.example"};

    private final Store store = new Store();
    private final Data data = Data.load();
    private final List<Area.Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService pool;
    private PictureServer pictures;

    /** The areas, one handler class each. */
    private List<Area> areas() {
        return Arrays.<Area>asList(
                new SessionArea(store, data),
                new UserArea(store, data),
                new ConfigArea(store, data),
                new TopicsArea(store, data),
                new VideoArea(store, data),
                new ExamArea(store, data),
                new SignArea(store, data),
                new CardArea(store, data),
                new ActivityArea(store, data),
                new PayArea(store, data),
                new CoreArea(store, data),
                new PaymentArea(store, data),
                new PayLinkArea(store, data));
    }

    public OttServer() {
        for (Area area : areas()) {
            routes.addAll(area.routes());
        }
    }

    /** Starts a server on 127.0.0.1:80, and the picture hosts beside it ({@link PictureServer}). */
    public static OttServer start() throws IOException {
        OttServer s = new OttServer();
        s.listen(new InetSocketAddress("127.0.0.1", 80));
        s.pictures = PictureServer.start();
        return s;
    }

    public void listen(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
        if (pictures != null) {
            pictures.stop();
            pictures = null;
        }
    }

    public Store store() {
        return store;
    }

    public Data data() {
        return data;
    }

    /** Test hook: marks an order paid, which gives its device or user the rights it bought. */
    public boolean markPaid(String orderId) {
        return store.markPaid(orderId);
    }

    /** Requests being answered, and when the last answer went out (System.nanoTime). */
    private static final AtomicInteger ANSWERING = new AtomicInteger();
    private static volatile long lastAnswer;

    /** Test hook: no request is being answered, and none was for the given time. */
    public static boolean quiet(long millis) {
        return ANSWERING.get() == 0 && System.nanoTime() - lastAnswer >= millis * 1000000L;
    }

    private void serve(HttpExchange ex) throws IOException {
        ANSWERING.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.nanoTime();
            ANSWERING.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Req req = new Req(store, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"),
                    uri.getRawPath());
            req.readForm(uri.getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type == null || type.contains("form-urlencoded")) {
                req.readForm(body);
            }
            req.body = body;
            req.readSession(ex.getRequestHeaders().get("Cookie"));
            Object answer = route(req);
            if (req.newSessionId != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + req.newSessionId + "; Path=/");
            }
            if (answer == null) {
                reply(ex, 404, "{}");
            } else if (answer instanceof byte[]) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, ((byte[]) answer).length);
                ex.getResponseBody().write((byte[]) answer);
                ex.close();
            } else {
                reply(ex, 200, answer instanceof String ? (String) answer : Area.GSON.toJson(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "{}");
        }
    }

    private Object route(Req req) throws Exception {
        String path = req.path;
        if (path.startsWith("/ott/") || path.equals("/ott")) {
            path = path.substring(4);
        }
        List<String> segs = new ArrayList<>();
        for (String s : Area.segments(path)) {
            segs.add(URLDecoder.decode(s, "UTF-8"));
        }
        Area.Route best = null;
        int bestScore = -1;
        for (Area.Route r : routes) {
            int score = r.score(segs);
            if (score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        if (best == null) {
            System.out.println("ottserver: no endpoint for " + req.path);
            return null;
        }
        best.bind(segs, req.vars);
        return best.handler.answer(req);
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server until the process ends (the start command starts the app's runs against it). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("ottserver: listening on 127.0.0.1:80 for " + Arrays.toString(HOSTS) + ", pictures on 127.0.0.3:80/443 for "
                + Arrays.toString(PictureServer.HOSTS));
    }
}
