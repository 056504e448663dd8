package com.alipay.json.converter;

/**
 * Java对象转化成Json对象
 *
 */
public abstract interface ObjectSerializer {

    /**
     * serialize java object to json object
     *
     * @param javaObject java object to be serialized
     * @return json object
     */
    public abstract Object serialize(Object javaObject);

    /**
     * 是否支持该类型
     */
    public abstract boolean supports(Class<?> type);
}
