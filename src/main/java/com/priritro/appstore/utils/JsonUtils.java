/*
 * Parses a JSON string into an instance of the given class with a new Gson; callers cast the
 * Object result.
 */
package com.priritro.appstore.utils;

import com.google.gson.Gson;

/**
 * json字符串解析类
 *
 */

public class JsonUtils {
    /**
     * 解析方法
     */
    public static Object parseJson(String result, Class classZ) {
        Gson gson = new Gson();
        return gson.fromJson(result, classZ);
    }
}
