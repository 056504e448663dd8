// Replacement for the app's own server: base of the handler classes, one an area, with their routes and answer helpers.
package ottserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One area of the server: its constructor registers its endpoints with {@link #on}. See {@link OttServer} for how
 * to add one.
 */
public abstract class Area {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    protected final Store store;
    protected final Data data;
    private final List<Route> routes = new ArrayList<>();

    protected Area(Store store, Data data) {
        this.store = store;
        this.data = data;
    }

    /** An endpoint's answer: a JsonElement, a String (sent as it is), any object (Gson) or null (404). */
    public interface Handler {
        Object answer(Req r) throws Exception;
    }

    /**
     * Registers an endpoint. The pattern is the path after /ott: literal segments, {name} for one segment, and a
     * last {name*} for the rest (zero or more segments). Empty segments ("/act//findAd") are ignored.
     */
    protected void on(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    List<Route> routes() {
        return routes;
    }

    // ---- answers ----

    /** A JSON object of key, value pairs; values are turned into JSON by Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement json(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** {"result": value} */
    public static JsonObject result(Object value) {
        return obj("result", value);
    }

    /** {"code": code, "msg": msg, "data": data} */
    public static JsonObject codeMsg(Object code, String msg, Object data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) {
            o.add("data", json(data));
        }
        return o;
    }

    /** The answer to a request without a valid session: {"unlogined": "1"}. */
    public static JsonObject unlogined() {
        return obj("unlogined", "1");
    }

    /** The items of an array whose field equals value (all items when value is empty). */
    public static JsonArray where(JsonArray items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (value == null || value.isEmpty() || value.equals(Data.str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    /** One page (pageNo from 1) of an array. */
    public static JsonArray page(JsonArray items, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** One route: a pattern and its handler. */
    static final class Route {
        final String[] parts;
        final Handler handler;
        final boolean rest;

        Route(String pattern, Handler handler) {
            List<String> p = new ArrayList<>();
            for (String s : pattern.split("/")) {
                if (!s.isEmpty()) {
                    p.add(s);
                }
            }
            this.parts = p.toArray(new String[0]);
            this.handler = handler;
            this.rest = parts.length > 0 && parts[parts.length - 1].endsWith("*}");
        }

        /** -1 if the path does not match, else higher the more literal segments the pattern has. */
        int score(List<String> segs) {
            int fixed = rest ? parts.length - 1 : parts.length;
            if (rest ? segs.size() < fixed : segs.size() != fixed) {
                return -1;
            }
            int score = rest ? 0 : 1;
            for (int i = 0; i < fixed; i++) {
                if (!parts[i].startsWith("{")) {
                    if (!parts[i].equals(segs.get(i))) {
                        return -1;
                    }
                    score += 10;
                }
            }
            return score;
        }

        void bind(List<String> segs, Map<String, String> vars) {
            int fixed = rest ? parts.length - 1 : parts.length;
            for (int i = 0; i < fixed; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), segs.get(i));
                }
            }
            if (rest) {
                String name = parts[fixed];
                vars.put(name.substring(1, name.length() - 2), String.join("/", segs.subList(fixed, segs.size())));
            }
        }
    }
}
