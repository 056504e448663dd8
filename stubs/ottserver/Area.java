// Replacement for the app's own server: base of the handler classes, one an area, with their routes and answer helpers.
package ottserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
     * Registers an endpoint. The pattern is the path after /ott as it arrives (an empty segment, from a trailing "/"
     * or an empty value, counts; the app's HTTP client sends "//" as "/"): literal segments, {name} for one segment
     * (which may be empty), and a last {name*} for the rest (zero or more segments).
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

    /** A time as "yyyy-MM-dd HH:mm:ss" ("" for 0). */
    public static String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** A time as "yyyy-MM-dd". */
    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The items of an array that match each given field, value pair: an item matches a pair when it has that value,
     * or has no such field (or an empty one), so the data file marks an item for one apk type, channel, ... only
     * where it must.
     */
    public static JsonArray match(JsonArray items, String... fieldValue) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            boolean ok = true;
            for (int i = 0; ok && i + 1 < fieldValue.length; i += 2) {
                String have = Data.str(e.getAsJsonObject(), fieldValue[i]);
                ok = have.isEmpty() || have.equals(fieldValue[i + 1]);
            }
            if (ok) {
                out.add(e);
            }
        }
        return out;
    }

    /** The first item of match(...), or null. */
    public static JsonObject first(JsonArray items, String... fieldValue) {
        JsonArray a = match(items, fieldValue);
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    /**
     * One page of items as the app's paged readers take it: {"result": [...], "pageNo", "pageSize", "totalCount",
     * "totalPages", "hasNext", "nextPage", "prePage"}.
     */
    public static JsonObject paged(JsonArray items, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        int pages = Math.max(1, (items.size() + pageSize - 1) / pageSize);
        return obj("result", page(items, pageNo, pageSize), "pageNo", pageNo, "pageSize", pageSize,
                "totalCount", items.size(), "totalPages", pages, "hasNext", pageNo < pages, "hasPre", pageNo > 1,
                "nextPage", Math.min(pageNo + 1, pages), "prePage", Math.max(pageNo - 1, 1));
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

    /** The segments of a path after its leading "/", empty ones included ("/user/u/getXiaoHuiSMS/" has four). */
    static List<String> segments(String path) {
        return path.isEmpty() ? new ArrayList<String>() : Arrays.asList(path.substring(1).split("/", -1));
    }

    /** One route: a pattern and its handler. */
    static final class Route {
        final String[] parts;
        final Handler handler;
        final boolean rest;

        Route(String pattern, Handler handler) {
            this.parts = segments(pattern).toArray(new String[0]);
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
