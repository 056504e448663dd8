/*
 * Null-tolerant helpers for comparing two objects and for pulling the value out of a
 * comma-separated "key:value" parameter string.
 */
package com.dalsaria.euthenia.util;

import android.text.TextUtils;

import com.dalsaria.euthenia.display.exception.AdException;

@SuppressWarnings("all")
public final class ParamParser {
    private ParamParser() {

    }

    /**
     * 判断object1是否等于object2
     * 内部会做具备安全性的判断防空处理
     *
     * @param object1 (object1)
     * @param object2 (object2)
     * @return 是否相等
     */
    public static boolean equalsSafe(Object object1, Object object2) {
        // The identity check makes two nulls equal; a null object1 with a non-null object2 gives
        // false without calling equals.
        return (object1 == object2) || (object1 != null && object1.equals(object2));
    }

    /**
     * 提取参数串中的核心参数值
     *
     * @param param 核心参数值键值对字符串
     * @return 核心参数值
     */
    public static String extractParam(String param) {
        String realParam = "";
        if (!TextUtils.isEmpty(param)) {
            // Pairs are scanned in order. The value is everything after the first colon of the
            // first pair that passes the prefix check, so "k:v:w" yields "v:w".
            String[] pairs = param.split(",");
            for (String pair : pairs) {
                if (pair.startsWith("") && pair.contains(":")) {
                    realParam = pair.substring(pair.indexOf(':') + 1, pair.length());
                    break;
                }
            }
            // Null or empty input returns "" quietly. Non-empty input with no usable value,
            // including a pair like "k:", throws AdException.
            if (TextUtils.isEmpty(realParam)) {
                throw new AdException("clickParams or h5Url Failure to conform to specifications!");
            }
        }
        return realParam;
    }
}
