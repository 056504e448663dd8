package com.alipay.json.converter;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Map类型
 */
public final class MapConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean supports(Class<?> type) {
        return Map.class.isAssignableFrom(type);
    }

    public final Object deserialize(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(JSONObject.class)) {
            return null;
        }
        JSONObject jsonObj = (JSONObject) jsonValue;
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        Class<?> cls = com.alipay.json.util.ClassUtil.getRawClass(type);
        Map<String, Object> map;
        if (cls.isAssignableFrom(HashMap.class)) {
            map = new HashMap<String, Object>();
        } else if (cls.isAssignableFrom(TreeMap.class)) {
            map = new TreeMap<String, Object>();
        } else {
            try {
                map = (Map<String, Object>) cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + cls.getName());
            }
        }
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, JsonDeserializer.deserialize(jsonObj.opt(key), valueType));
        }
        return map;
    }

    public final Object serialize(Object javaObj) {
        Map<String, Object> jsonMap = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) javaObj).entrySet()) {
            jsonMap.put(String.valueOf(entry.getKey()), JsonSerializer.toJson(entry.getValue()));
        }
        return jsonMap;
    }
}
