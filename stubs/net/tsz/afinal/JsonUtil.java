// Replacement for afinal's JSON helper under the name JsonUtil: turns JSON text into an object (see O0000O0o_2).
package net.tsz.afinal;

public class JsonUtil {

    public static <T> T parseObject(String json, Class<T> cls) {
        return O0000O0o_2.O00000o(json, cls);
    }
}
