// Replacement for afinal's JSON helper under the name JsonParser: turns JSON text into an object (see JsonUtils).
package net.tsz.afinal;

public class JsonParser {

    public static <T> T fromJson(String json, Class<T> cls) {
        return JsonUtils.parseObject(json, cls);
    }
}
