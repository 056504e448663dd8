/*
 * Maps Date and its subclasses to and from epoch milliseconds, so the JSON value must arrive as a
 * Long. For example, 0L becomes the epoch instant, and the result is always a plain Date.
 */
package com.alipay.json.converter;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date或其子类类型转化
 */
public final class DateConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean supports(Class<?> type) {
        return Date.class.isAssignableFrom(type);
    }

    public final Object deserialize(Object jsonValue, Type type) {
        return new Date(((Long)jsonValue).longValue());
    }

    public final Object serialize(Object javaObj) {
        return ((Date) javaObj).getTime();
    }
}
