// Replacement for the app's own server: one request as an area's handler sees it (path variables, form fields, session).
package ottserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request: its path variables, its form and query fields, and the session its JSESSIONID names. */
public class Req {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> vars = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    public String body = "";
    /** The session the request names (Cookie header "JSESSIONID =id" or the form field "Cookie"), or null. */
    public Store.Session session;
    /** Set by {@link #newSession}: the server sends it back as the JSESSIONID cookie. */
    String newSessionId;
    private final Store store;

    Req(Store store, String method, String host, String path) {
        this.store = store;
        this.method = method;
        this.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        this.path = path;
    }

    /** A path variable or a form field, or "" when the request has neither. */
    public String p(String name) {
        String v = vars.get(name);
        if (v == null) {
            v = form.get(name);
        }
        return v == null || "null".equals(v) ? "" : v;
    }

    /** The first non-empty of several names (the app sends the same value under different names). */
    public String p(String... names) {
        for (String n : names) {
            if (!p(n).isEmpty()) {
                return p(n);
            }
        }
        return "";
    }

    public int num(String name, int dflt) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Opens a new session for the device and sends its id back as the JSESSIONID cookie. */
    public Store.Session newSession(Store.Device device) {
        session = store.openSession(device);
        newSessionId = session.id;
        return session;
    }

    void readForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(k, v);
        }
    }

    void readSession(List<String> cookieHeaders) {
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String c : header.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0 && "JSESSIONID".equals(c.substring(0, eq).trim())) {
                        session = store.session(c.substring(eq + 1).trim());
                    }
                }
            }
        }
        if (session == null) {
            session = store.session(form.get("Cookie"));
        }
    }
}
