// Replacement for afinal's JSON helper under the name JsonUtils: turns JSON text into an object (see O0000O0o_2).
package net.tsz.afinal;

public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> cls) {
        return O0000O0o_2.O00000o(json, cls);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return O0000O0o_2.O00000o(json, cls);
    }
}
