package com.alipay.json.converter;

import java.lang.reflect.Type;

/**
 * Json对象转成Java对象
 *
 */
public abstract interface ObjectDeserializer {

    /**
     * deserialize json Object to java Object
     *
     * @param jsonValue json object to be deserialized
     * @param type type of deserialized json object
     * @return java object
     */
    public abstract Object deserialize(Object jsonValue, Type type);

    /**
     * 是否支持该类型
     */
    public abstract boolean supports(Class<?> type);
}
