/*
 * Turns Java objects into JSON in two stages: toJson builds a tree of plain values, Lists and
 * Maps, and serialize renders that tree as text. toJson offers the object to an ordered converter
 * list keyed on its runtime class. Converters recurse into toJson for elements and fields.
 */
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
     * Same order as the deserializer registry, minus SetDeserializer, with the catch-all
     * JavaBeanConverter last.
     */
    private static List<ObjectSerializer> serializers = new ArrayList();

    static {
        serializers.add(new SimpleClassConverter());
        serializers.add(new EnumConverter());
        serializers.add(new DateConverter());
        serializers.add(new MapConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new ArrayConverter());
        serializers.add(new JavaBeanConverter());
    }

    public static String serialize(Object javaObj) {
        if (javaObj == null) {
            return null;
        } else {
            Object jsonObj = toJson(javaObj);

            // The top-level node decides the output form. A simple value is quoted as a JSON
            // string, so the Integer 5 becomes the text "5" with quotes. A List becomes array text
            // and a Map becomes object text.
            if (com.alipay.json.util.ClassUtil.isSimpleType(jsonObj.getClass())) {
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
    public static Object toJson(Object javaObj) {
        if (javaObj == null) {
            return null;
        }

        // The runtime class is used, so a field declared as Object still serializes by its actual
        // type. The final throw is reached only when every accepting converter returns null.
        for (ObjectSerializer jsonSerializer : serializers) {
            if (jsonSerializer.supports(javaObj.getClass())) {
                Object jsonValue = jsonSerializer.serialize(javaObj);
                if (jsonValue != null) {
                    return jsonValue;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(javaObj.getClass()));
    }
}
