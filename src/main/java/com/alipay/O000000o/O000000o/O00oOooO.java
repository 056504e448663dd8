package com.alipay.O000000o.O000000o;

import java.lang.reflect.Type;

/**
 * 类型判断认为可直接使用的值，原样返回
 *
 */
public final class O00oOooO implements O0000o00, O0000o0 {
    public final boolean a(Class<?> clazz) {
        // Accepts whatever the shared type check treats as a direct JSON value, and passes it
        // through unchanged both ways.
        return com.alipay.O000000o.O00000Oo.O000000o.a(clazz);
    }

    public final Object O000000o(Object paramObject, Type paramType) {
        return paramObject;
    }

    public final Object a(Object paramObject) {
        return paramObject;
    }
}
