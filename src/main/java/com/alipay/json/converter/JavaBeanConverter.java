/*
 * Catch-all converter that maps an ordinary object to and from a JSON object field by field
 * through reflection, keyed by each field's declared name. Both directions walk the class and each
 * superclass up to Object. Each field value recurses through JsonDeserializer or JsonSerializer.
 * Reflection failures are rethrown unchanged through sneakyThrow.
 */
package com.alipay.json.converter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 普通Java对象转化
 *
 */
public final class JavaBeanConverter implements ObjectDeserializer, ObjectSerializer {
    /**
     * Accepting every class is why this converter sits last in both registries.
     */
    public final boolean supports(Class<?> type) {
        return true;
    }

    public final Object deserialize(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(org.json.JSONObject.class)) {
            return null;
        }

        org.json.JSONObject jsonObj = (org.json.JSONObject) jsonValue;

        try {
            Class javaClass = (Class<?>)(type instanceof ParameterizedType
                ? ((ParameterizedType) type).getRawType() : type);
            // The raw class needs an accessible no-arg constructor; for a parameterized type such
            // as Box<Foo>, the raw class Box is instantiated.
            Object javaObject = javaClass.newInstance();

            // Subclass fields are visited before superclass fields. A superclass field with the
            // same name reads the same JSON key, so both fields receive the value.
            while (!javaClass.equals(Object.class)) {
                Field[] fields = javaClass.getDeclaredFields();

                if (fields != null && fields.length > 0) {

                    for (Field javaField : fields) {
                        final String jsonKey = javaField.getName();
                        Type javaFieldType = javaField.getGenericType();

                        // Fields missing from the JSON keep their constructor defaults. Static
                        // fields are skipped.
                        if (jsonObj.has(jsonKey) && !Modifier.isStatic(javaField.getModifiers())) {
                            javaField.setAccessible(true);
                            javaField.set(javaObject, JsonDeserializer.deserialize(jsonObj.opt(jsonKey),
                                javaFieldType));
                        }
                    }
                }
                javaClass = javaClass.getSuperclass();
            }
            return javaObject;
        } catch (InstantiationException | IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    public final Object serialize(Object javaObject) {
        // TreeMap sorts the keys, so output field order is alphabetical whatever the declaration
        // order. When a subclass and a superclass share a field name, a non-null superclass value
        // is written later and replaces the subclass value.
        Map jsonObj = new TreeMap();
        Class javaClass = javaObject.getClass();

        try {
            Field[] fields;
            while (true) {
                fields = javaClass.getDeclaredFields();

                if (javaClass.equals(Object.class)) {
                    break;
                }

                if (fields != null && fields.length > 0) {

                    for (Field javaField : fields) {
                        Object jsonValue = null;

                        if (javaField != null && javaObject != null
                                && !Modifier.isStatic(javaField.getModifiers())
                                && !OBJECT_INNER_CLASS_FIELD_IDENTIFIER.equals(javaField.getName())) {

                            boolean flag = javaField.isAccessible();
                            javaField.setAccessible(true);
                            Object fieldValue = javaField.get(javaObject);
                            // Null field values are left out of the map rather than written as
                            // JSON null.
                            if (fieldValue != null) {
                                javaField.setAccessible(flag);
                                jsonValue = JsonSerializer.toJson(fieldValue);
                            }
                        }

                        if (jsonValue != null) {
                            jsonObj.put(javaField.getName(), jsonValue);
                        }
                    }
                }
                javaClass = javaClass.getSuperclass();
            }
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }

        return jsonObj;
    }

    /**
     * 不包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so a checked exception passes
        // without being declared. The return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    private static final String OBJECT_INNER_CLASS_FIELD_IDENTIFIER = "this$0";
}
