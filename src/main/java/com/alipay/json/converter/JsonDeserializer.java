package com.alipay.json.converter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json数据转换成Java对象
 *
 */
public final class JsonDeserializer {
    /**
     * Order matters: the first converter that accepts the type and returns non-null wins. The
     * catch-all JavaBeanConverter must stay last, and SetDeserializer comes before
     * CollectionConverter so that Set targets get a HashSet.
     */
    static List<ObjectDeserializer> a = new ArrayList();

    static {
        a.add(new SimpleClassConverter());
        a.add(new EnumConverter());
        a.add(new DateConverter());
        a.add(new MapConverter());
        a.add(new SetDeserializer());
        a.add(new CollectionConverter());
        a.add(new ArrayConverter());
        a.add(new JavaBeanConverter());
    }

    public static final <T> T O000000o(Object jsonObj, Type paramType) {
        T javaObject;

        for (ObjectDeserializer jsonDeserializer : a) {
            if (jsonDeserializer.a(com.alipay.json.util.ClassUtil.O00000Oo(paramType))) {
                javaObject = (T) jsonDeserializer.O000000o(jsonObj, paramType);

                if (javaObject != null) {
                    return javaObject;
                }
            }
        }
        // Null means no converter produced a value, for example a JSON object given for an array
        // type.
        return null;
    }

    public static final Object O000000o(String jsonStr, Type paramType) throws org.json.JSONException {
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }

        jsonStr = jsonStr.trim();
        // The brackets are checked on the trimmed text only. Any other text, such as a number, is
        // passed on as a raw String.
        if (jsonStr.startsWith("[") && jsonStr.endsWith("]")) {
            return O000000o(new org.json.JSONArray(jsonStr), paramType);
        } else if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
            return O000000o(new org.json.JSONObject(jsonStr), paramType);
        } else {
            return O000000o((Object) jsonStr, paramType);
        }
    }
}
