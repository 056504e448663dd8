/*
 * Reads and writes fields by name through reflection, including non-public ones, and tests whether
 * a class name can be loaded. Every field accessor goes through getField, which looks the field up
 * on the given class and makes it accessible before the get or set.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static boolean isClassExists(String className) {
        Preconditions.check(StringUtils.isNotEmpty(className));
        Class<?> clz = null;
        try {
            // Class.forName also initializes the class when found; only ClassNotFoundException is
            // caught, and it leads to false.
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // nothing to do: catch
        }
        return clz != null;
    }

    public static int getIntField(Object target, Class<?> clazz, String name) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(clazz, name);
        // Pass null as target for a static field; a field that cannot be read as an int makes
        // getInt throw IllegalArgumentException.
        return field.getInt(target);
    }

    public static void setIntField(Object target, Class<?> clazz, String name, int value) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(clazz, name);
        field.setInt(target, value);
    }

    public static String getStringField(Object target, Class<?> clazz, String name) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(clazz, name);
        // Throws ClassCastException when the field holds a non-String value.
        return (String) field.get(target);
    }

    public static void setStringField(Object target, Class<?> clazz, String name, String value) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(clazz, name);
        field.set(target, value);
    }

    public static Object getObjectField(Object target, Class<?> clazz, String name) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(clazz, name);
        return field.get(target);
    }

    public static void setObjectField(Object target, Class<?> clazz, String name, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = getField(clazz, name);
        field.set(target, value);
    }

    private static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Preconditions.check(clazz != null);
        Preconditions.check(StringUtils.isNotEmpty(fieldName));

        // getDeclaredField finds only fields declared by clazz itself, not inherited ones, so
        // callers must pass the declaring class.
        Field field = clazz.getDeclaredField(fieldName);
        // Needed so that private and protected fields can be read and written.
        field.setAccessible(true);

        return field;
    }
}
