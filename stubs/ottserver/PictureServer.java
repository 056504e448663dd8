// Replacement for the app's picture hosts (cdn.example and the other image hosts the code names): answers any path with a plain placeholder picture, one solid colour by its name, in the format its ending gives.
package ottserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The picture hosts, on 127.0.0.3 (the hosts file maps {@link #HOSTS} there): port 80 for {@code http://}, 443 for
 * {@code https://} with the certificate of {@code pictures.p12} (on the test class path, password "pictures"; the
 * test JVM trusts it through {@code javax.net.ssl.trustStore}). Every path answers a 160x90 picture of one colour:
 * its hue from the file name without its state, its shade from the last state word the name gives, also
 * before a suffix such as "_index_yx_xj" (focused bright with a white frame, current/true/selected strong, default/false/normal dark, as the placeholders in res/drawable-nodpi).
 * ".jpg" answers a JPEG, ".gif" a GIF of a few frames (one frame would not load as an animation), any other a PNG.
 */
public class PictureServer {
    public static final String[] HOSTS = {"cdn.example", "cdn.appstore.example", "static.paycdn.example",
            "static.example", "assets.example", "media.example", "images.example", "media-bucket.example",
            "media.appstore.example", "static.media.example", "3jidi-1251017968.cos.ap-guangzhou.myqcloud.com"};
    private static final List<String> FOCUSED = Arrays.asList("f", "focus", "focused", "xz");
    private static final List<String> STRONG = Arrays.asList("c", "current", "true", "select", "selected", "s",
            "on", "dq");
    private static final List<String> DARK = Arrays.asList("d", "default", "false", "normal", "unfocus",
            "unselect", "unselected", "off", "mr");

    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    /** Starts on 127.0.0.3:80 and :443. */
    public static PictureServer start() throws IOException {
        PictureServer s = new PictureServer();
        s.pool = Executors.newCachedThreadPool();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0);
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.3", 443), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[] {s.http, s.https}) {
            server.createContext("/", PictureServer::serve);
            server.setExecutor(s.pool);
            server.start();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = PictureServer.class.getResourceAsStream("/pictures.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "pictures".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, "pictures".toCharArray());
            // The first provider's TLS, as the app's clients get: under Robolectric's Conscrypt mode that is Conscrypt
            // (the JDK's own TLS, first set up while Conscrypt is installed, fails for the rest of the JVM).
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (Exception e) {
            throw new IOException("pictures.p12", e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String ending = dot < 0 ? "" : name.substring(dot + 1);
        byte[] bytes = picture(dot < 0 ? name : name.substring(0, dot), ending);
        ex.getResponseHeaders().set("Content-Type", ending.equals("gif") ? "image/gif"
                : ending.startsWith("jp") ? "image/jpeg" : "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The picture of a file name (without its ending) in the format of the ending. */
    static byte[] picture(String name, String ending) throws IOException {
        // the state is the last word of the name that tells one, also before a suffix (a_btn_f_index_yx_xj)
        List<String> words = new ArrayList<>(Arrays.asList(name.split("_", -1)));
        String state = "";
        for (int i = words.size() - 1; i > 0 && state.isEmpty(); i--) {
            if (FOCUSED.contains(words.get(i)) || STRONG.contains(words.get(i)) || DARK.contains(words.get(i))) {
                state = words.remove(i);
            }
        }
        String base = String.join("_", words);
        float hue = (base.hashCode() & 0xffff) / 65536f;
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, DARK.contains(state) ? 0.5f : 0.8f, FOCUSED.contains(state) ? 1f
                : STRONG.contains(state) ? 0.8f : DARK.contains(state) ? 0.35f : 0.6f));
        g.fillRect(0, 0, 160, 90);
        if (FOCUSED.contains(state)) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 160, 4);
            g.fillRect(0, 86, 160, 4);
            g.fillRect(0, 0, 4, 90);
            g.fillRect(156, 0, 4, 90);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (ending.equals("gif")) {
            gif(image, out);
        } else {
            ImageIO.write(image, ending.startsWith("jp") ? "jpg" : "png", out);
        }
        return out.toByteArray();
    }

    /** Three frames of the picture, 100 ms each. */
    private static void gif(BufferedImage image, ByteArrayOutputStream out) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < 3; i++) {
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
                String format = meta.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "10");
                meta.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, meta), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
    }
}
