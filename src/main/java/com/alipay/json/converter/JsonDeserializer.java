/*
 * Entry point for turning JSON into Java objects of a requested Type by offering the value to an
 * ordered registry of converters. Converters call back into deserialize for nested elements and
 * fields, so one call walks the whole structure. The String overload first parses text into a
 * JSONArray or a JSONObject, chosen by its outer brackets.
 */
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
    static List<ObjectDeserializer> deserializers = new ArrayList();

    static {
        deserializers.add(new SimpleClassConverter());
        deserializers.add(new EnumConverter());
        deserializers.add(new DateConverter());
        deserializers.add(new MapConverter());
        deserializers.add(new SetDeserializer());
        deserializers.add(new CollectionConverter());
        deserializers.add(new ArrayConverter());
        deserializers.add(new JavaBeanConverter());
    }

    /**
     * Each converter is asked with the raw class of type. A converter that accepts the class but
     * returns null, as the array, set, collection and bean converters do for the wrong JSON shape,
     * passes control to the next one. Null comes back when none produces a value.
     */
    public static final <T> T deserialize(Object jsonObj, Type type) {
        T javaObject;

        for (ObjectDeserializer jsonDeserializer : deserializers) {
            if (jsonDeserializer.supports(com.alipay.json.util.ClassUtil.getRawClass(type))) {
                javaObject = (T) jsonDeserializer.deserialize(jsonObj, type);

                if (javaObject != null) {
                    return javaObject;
                }
            }
        }
        return null;
    }

    public static final Object deserialize(String jsonStr, Type type) throws org.json.JSONException {
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }

        jsonStr = jsonStr.trim();
        // For example, " [1,2] " trims to array text and is parsed as a JSONArray; malformed
        // bracketed text makes the parser throw JSONException. Text without matching brackets,
        // such as "abc", is passed on as the String itself.
        if (jsonStr.startsWith("[") && jsonStr.endsWith("]")) {
            return deserialize(new org.json.JSONArray(jsonStr), type);
        } else if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
            return deserialize(new org.json.JSONObject(jsonStr), type);
        } else {
            return deserialize((Object) jsonStr, type);
        }
    }
}
