// Replacement for afinal's JSON helper (obfuscated name kept as the app calls it): turns JSON text into an object, by Gson.
package net.tsz.afinal;

import com.google.gson.Gson;

public class O0000O0o_2 {

    private static final Gson GSON = new Gson();

    /** The object of class cls that json describes; null for null json. */
    public static <T> T O00000o(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
