/*
 * Builds a HashSet from a JSON array for any Set target. Each element is converted to the set's
 * type argument through JsonDeserializer, or to Object when no argument is given. Elements that
 * are equal after conversion collapse into one entry.
 */
package com.alipay.json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Set接口及该接口实现类
 *
 */
public final class SetDeserializer implements ObjectDeserializer {
    public final boolean supports(Class<?> type) {
        return Set.class.isAssignableFrom(type);
    }

    /**
     * Input that is not a JSONArray returns null so the registry tries the next converter. For
     * example, [1,1,2] with target Set<Integer> gives a set of two elements.
     */
    public final Object deserialize(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(org.json.JSONArray.class)) {
            return null;
        }

        org.json.JSONArray jsonArr = (org.json.JSONArray) jsonValue;
        Collection coll = new HashSet();

        Type itemType;
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
        } else {
            itemType = Object.class;
        }

        for (int i = 0; i < jsonArr.length(); i++) {
            coll.add(JsonDeserializer.deserialize(jsonArr.opt(i), itemType));
        }
        return coll;
    }
}
