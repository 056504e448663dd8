/*
 * Represents an enum constant by its name(). Deserializing looks the text up with Enum.valueOf on
 * the target class, which throws IllegalArgumentException for an unknown name.
 */
package com.alipay.json.converter;

import java.lang.reflect.Type;

/**
 * Enum类型
 */
public final class EnumConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean supports(Class<?> type) {
        return Enum.class.isAssignableFrom(type);
    }

    public final Object deserialize(Object jsonValue, Type type) {
        return Enum.valueOf((Class) type, jsonValue.toString());
    }

    public final Object serialize(Object javaObj) {
        return ((Enum<?>) javaObj).name();
    }
}
