package com.alipay.json.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Java数据转换成Json数据
 *
 */
public final class JsonSerializer {
    /**
     * The Set-only converter is absent because it cannot serialize; sets are handled by the
     * Collection converter. The catch-all must stay last.
     */
    private static List<ObjectSerializer> a = new ArrayList();

    static {
        a.add(new SimpleClassConverter());
        a.add(new EnumConverter());
        a.add(new DateConverter());
        a.add(new MapConverter());
        a.add(new CollectionConverter());
        a.add(new ArrayConverter());
        a.add(new JavaBeanConverter());
    }

    public static String O00000oo(Object javaObj) {
        if (javaObj == null) {
            return null;
        } else {
            Object jsonObj = O0000O0o(javaObj);

            // Simple values are written with the quoting helper; lists and maps become JSON arrays
            // or objects. Any other result throws.
            if (com.alipay.json.util.ClassUtil.a(jsonObj.getClass())) {
                return org.json.JSONObject.quote(jsonObj.toString());
            } else if (Collection.class.isAssignableFrom(jsonObj.getClass())) {
                return new org.json.JSONArray((List)jsonObj).toString();
            } else if (Map.class.isAssignableFrom(jsonObj.getClass())) {
                return new org.json.JSONObject((Map<String, Object>)jsonObj).toString();
            }
            throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(jsonObj.getClass()));
        }
    }

    /**
     *
     * Java对象转成Json
     */
    public static Object O0000O0o(Object javaObj) {
        if (javaObj == null) {
            return null;
        }

        for (ObjectSerializer jsonSerializer : a) {
            if (jsonSerializer.a(javaObj.getClass())) {
                Object jsonValue = jsonSerializer.a(javaObj);
                if (jsonValue != null) {
                    return jsonValue;
                }
            }
        }
        // Unreachable while the catch-all converter stays in the list, unless every match returned
        // null.
        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(javaObj.getClass()));
    }
}
