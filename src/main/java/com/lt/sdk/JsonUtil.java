/*
 * Wraps fastjson to parse JSON into objects or lists and to write objects as JSON. Each method
 * returns null instead of throwing when fastjson fails.
 */
package com.lt.sdk;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    /**
     * The Type overload takes generic types such as a parameterised List, which a Class cannot
     * express.
     */
    public static <T> T parseJsonObject(String jsonString, Type type) {
        try {
            return JSON.parseObject(jsonString, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseJsonObject(String jsonString, Class<T> type) {
        try {
            return JSON.parseObject(jsonString, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseJsonArray(String jsonString, Class<T> classOfT) {
        try {
            return JSON.parseArray(jsonString, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            return null;
        }
    }
}
