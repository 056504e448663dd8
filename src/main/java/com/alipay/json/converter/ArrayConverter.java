/*
 * Converts between Java arrays and JSON arrays for the JsonDeserializer and JsonSerializer
 * registries. Each element goes back through those registries, so nested arrays, beans and
 * collections are handled recursively. Deserializing builds an array of the declared component
 * type, sized to the JSON array.
 */
package com.alipay.json.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Array类型转化
 *
 */
public final class ArrayConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean supports(Class<?> type) {
        return type.isArray();
    }

    /**
     * Any JSON value that is not a JSONArray gives null, which lets JsonDeserializer try the next
     * converter. For example, a JSONArray of 3 items with target String[] gives a String[3],
     * filled item by item through opt(i).
     */
    public final Object deserialize(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(org.json.JSONArray.class)) {
            return null;
        }

        org.json.JSONArray jsonArr = (org.json.JSONArray) jsonValue;
        Object javaArrayValue;

        if (!(type instanceof GenericArrayType)) {
            Class componentType = ((Class)type).getComponentType();
            int arrLen = jsonArr.length();
            javaArrayValue = Array.newInstance(componentType, arrLen);
            for (int i = 0; i < arrLen; i++) {
                Array.set(javaArrayValue, i, JsonDeserializer.deserialize(jsonArr.opt(i), componentType));
            }
        } else {
            // Generic array types such as T[] have no raw component class to instantiate, so they
            // are rejected here.
            throw new IllegalArgumentException("Does not support generic array!");
        }
        return javaArrayValue;
    }

    public final Object serialize(Object javaObj) {
        // Elements are read reflectively, so primitive arrays such as int[] work as well.
        int arrLen = Array.getLength(javaObj);
        List jsonList = new ArrayList();
        for (int i = 0; i < arrLen; i++) {
            // Each element goes through toJson; a null element stays null because toJson returns
            // null for null.
            jsonList.add(JsonSerializer.toJson(Array.get(javaObj, i)));
        }
        return jsonList;
    }
}
