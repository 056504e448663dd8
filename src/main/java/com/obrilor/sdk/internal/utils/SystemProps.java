package com.obrilor.sdk.internal.utils;

import java.lang.reflect.Method;

/**
 * 系统属性（android.os.SystemProperties）；读不到时为 null。
 */
public class SystemProps {
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
