package com.alipay.O000000o.O000000o;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date或其子类类型转化
 */
public final class O00000o0 implements O0000o00, O0000o0 {
    public final boolean a(Class<?> type) {
        return Date.class.isAssignableFrom(type);
    }

    public final Object O000000o(Object jsonValue, Type type) {
        // The JSON value must already be a Long of epoch milliseconds; an Integer causes a
        // ClassCastException.
        return new Date(((Long)jsonValue).longValue());
    }

    public final Object a(Object javaObj) {
        return ((Date) javaObj).getTime();
    }
}
