// Replacement for afinal's JSON helper under the name JsonUtil: turns JSON text into an object (see JsonUtils).
package net.tsz.afinal;

public class JsonUtil {

    public static <T> T parseObject(String json, Class<T> cls) {
        return JsonUtils.parseObject(json, cls);
    }
}
