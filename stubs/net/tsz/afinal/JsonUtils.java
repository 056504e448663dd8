// Replacement for afinal's JSON helper: turns JSON text into an object, by Gson.
package net.tsz.afinal;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The object of class cls that json describes; null for null json. */
    public static <T> T parseObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return parseObject(json, cls);
    }
}
