// Replacement for afinal's JSON helper under the name JsonParser: turns JSON text into an object (see O0000O0o_2).
package net.tsz.afinal;

public class JsonParser {

    public static <T> T fromJson(String json, Class<T> cls) {
        return O0000O0o_2.O00000o(json, cls);
    }
}
