package com.alipay.json.converter;

import java.lang.reflect.Type;

/**
 * 类型判断认为可直接使用的值，原样返回
 *
 */
public final class SimpleClassConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean a(Class<?> clazz) {
        // Accepts whatever the shared type check treats as a direct JSON value, and passes it
        // through unchanged both ways.
        return com.alipay.json.util.ClassUtil.a(clazz);
    }

    public final Object O000000o(Object paramObject, Type paramType) {
        return paramObject;
    }

    public final Object a(Object paramObject) {
        return paramObject;
    }
}
