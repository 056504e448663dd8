/*
 * Passes values unchanged in both directions for classes that ClassUtil.isSimpleType accepts.
 * Being first in both registries, it takes such values before any other converter can.
 */
package com.alipay.json.converter;

import java.lang.reflect.Type;

/**
 * 类型判断认为可直接使用的值，原样返回
 *
 */
public final class SimpleClassConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean supports(Class<?> clazz) {
        return com.alipay.json.util.ClassUtil.isSimpleType(clazz);
    }

    public final Object deserialize(Object jsonValue, Type type) {
        return jsonValue;
    }

    public final Object serialize(Object javaObj) {
        return javaObj;
    }
}
