/*
 * Converts between Java Collection types and JSON arrays. Deserializing picks a concrete
 * collection for the declared raw class with createCollection, then converts each JSON element to
 * the first type argument through JsonDeserializer. Serializing walks any Iterable and converts
 * each item through JsonSerializer.toJson into an ArrayList. Set targets given a JSON array are
 * built by SetDeserializer, which JsonDeserializer asks before this converter.
 */
package com.alipay.json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Collection类型
 */
public final class CollectionConverter implements ObjectDeserializer, ObjectSerializer {
    public final boolean supports(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    /**
     * Input that is not a JSONArray gives null so the registry moves on. Raw targets such as plain
     * List throw, so the target must be written as, for example, List<Integer>, whose elements are
     * then converted to Integer.
     */
    public final Object deserialize(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(org.json.JSONArray.class)) {
            return null;
        }
        Class cls = com.alipay.json.util.ClassUtil.getRawClass(type);
        org.json.JSONArray jsonArr = (org.json.JSONArray) jsonValue;
        Collection _collection = createCollection(cls, type);
        if (type instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
            for (int i = 0; i < jsonArr.length(); i++) {
                _collection.add(JsonDeserializer.deserialize(jsonArr.opt(i), itemType));
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return _collection;
    }

    public final Object serialize(Object javaObj) {
        Iterable javaColl = (Iterable) javaObj;
        List jsonList = new ArrayList();
        for (Object item : javaColl) {
            jsonList.add(JsonSerializer.toJson(item));
        }
        return jsonList;
    }

    /**
     * Each check asks whether the declared type can hold the candidate class, and the first match
     * wins. Collection or Set gives HashSet, LinkedHashSet gives LinkedHashSet, SortedSet gives
     * TreeSet and List gives ArrayList. AbstractCollection is tested by equality first because it
     * would otherwise match HashSet.
     */
    private static Collection<Object> createCollection(Class<?> type, Type genericType) {

        Collection<Object> list;

        if (type == AbstractCollection.class) {
            list = new ArrayList();
        } else if (type.isAssignableFrom(HashSet.class)) {
            list = new HashSet();
        } else if (type.isAssignableFrom(LinkedHashSet.class)) {
            list = new LinkedHashSet();
        } else if (type.isAssignableFrom(TreeSet.class)) {
            list = new TreeSet();
        } else if (type.isAssignableFrom(ArrayList.class)) {
            list = new ArrayList();
        } else if (type.isAssignableFrom(EnumSet.class)) {
            Type itemType;
            // genericType is the whole declared type, so EnumSet<Color> gives Color. Without a type
            // argument, Object.class is used and noneOf then fails.
            if (genericType instanceof ParameterizedType) {
                itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }

            list = EnumSet.noneOf((Class) itemType);
        } else {
            // Any other class, such as LinkedList, needs an accessible no-arg constructor. Without
            // one, or for an interface, the failure becomes an IllegalArgumentException.
            try {
                list = (Collection<Object>) type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + type.getName());
            }
        }

        return list;
    }
}
