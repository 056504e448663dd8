/*
 * Reads Android system properties by reflection on android.os.SystemProperties, which the static
 * initializer looks up once when the class loads. Each getter resolves the same-named static
 * method (get, getInt, getLong, getBoolean) with the key and the caller's default, invokes it, and
 * falls back to the default when the reflective lookup or call throws one of the caught exceptions
 * or yields null. Failures are logged, not rethrown, so callers cannot tell a missing property
 * from a failed lookup.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesUtil
{
    /**
     * Set by init; stays null when the class cannot be found on this platform.
     */
    private static Class<?> systemPropertiesClass;

    static
    {
        init();
    }

    public static String get(@NonNull String key, @Nullable String defaultValue)
    {
        Object result = null;
        try
        {
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);

            // The method is static, so the first argument to invoke is ignored; the default is
            // passed through so the property lookup itself can return it for an unset key.
            result = method.invoke(systemPropertiesClass, key, defaultValue);
        } catch (IllegalAccessException iae)
        {
            Logger.e("", "SystemPropertiesUtil.get failed, IllegalAccessException: " + iae.toString());
        } catch (InvocationTargetException ite)
        {
            // InvocationTargetException wraps whatever the underlying SystemProperties method
            // threw; only the wrapper's toString is logged.
            Logger.e("", "SystemPropertiesUtil.get failed, InvocationTargetException: " + ite.toString());
        } catch (NoSuchMethodException nsme)
        {
            Logger.e("", "SystemPropertiesUtil.get failed, NoSuchMethodException: " + nsme.toString());
        }

        return result != null ? (String) result : defaultValue;
    }

    public static int getInt(@NonNull String key, int defaultValue)
    {
        Object result = null;
        try
        {
            Method method = systemPropertiesClass.getMethod("getInt", String.class, int.class);

            result = method.invoke(systemPropertiesClass, key, defaultValue);
        } catch (IllegalAccessException iae)
        {
            Logger.e("", "SystemPropertiesUtil.getInt failed, IllegalAccessException: " + iae.toString());
        } catch (InvocationTargetException ite)
        {
            Logger.e("", "SystemPropertiesUtil.getInt failed, InvocationTargetException: " + ite.toString());
        } catch (NoSuchMethodException nsme)
        {
            Logger.e("", "SystemPropertiesUtil.getInt failed, NoSuchMethodException: " + nsme.toString());
        }
        // The cast from Object to int unboxes the Integer returned by invoke; a null result takes
        // the default before any unboxing happens.
        return result != null ? (int) result : defaultValue;
    }

    public static long getLong(@NonNull String key, long defaultValue)
    {
        Object result = null;
        try
        {
            Method method = systemPropertiesClass.getMethod("getLong", String.class, long.class);
            result = method.invoke(systemPropertiesClass, key, defaultValue);
        } catch (IllegalAccessException iae)
        {
            Logger.e("", "SystemPropertiesUtil.getLong failed, IllegalAccessException: " + iae.toString());
        } catch (InvocationTargetException ite)
        {
            Logger.e("", "SystemPropertiesUtil.getLong failed, InvocationTargetException: " + ite.toString());
        } catch (NoSuchMethodException nsme)
        {
            Logger.e("", "SystemPropertiesUtil.getLong failed, NoSuchMethodException: " + nsme.toString());
        }

        // Same pattern as getInt: the boxed Long is unboxed only when the reflective call produced
        // a value.
        return result != null ? (long) result : defaultValue;
    }

    public static boolean getBoolean(@NonNull String key, boolean defaultValue)
    {
        Object result = null;
        try
        {
            Method method = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            result = method.invoke(systemPropertiesClass, key, defaultValue);
        } catch (IllegalAccessException iae)
        {
            Logger.e("", "SystemPropertiesUtil.getBoolean failed, IllegalAccessException: " + iae.toString());
        } catch (InvocationTargetException ite)
        {
            Logger.e("", "SystemPropertiesUtil.getBoolean failed, InvocationTargetException: " + ite.toString());
        } catch (NoSuchMethodException nsme)
        {
            Logger.e("", "SystemPropertiesUtil.getBoolean failed, NoSuchMethodException: " + nsme.toString());
        }
        // Casts to Boolean so the boxed result is unboxed only after the null check.
        return result != null ? (Boolean) result : defaultValue;
    }

    @SuppressLint("PrivateApi")
    private static void init()
    {
        try
        {
            // Loaded by name because the class is not part of the public SDK, which is also why
            // the PrivateApi lint warning is suppressed.
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Logger.e("", "android.os.SystemProperties: " + systemPropertiesClass.getName());
        } catch (ClassNotFoundException cnfe)
        {
            Logger.e("", "get android.os.SystemProperties failed, ClassNotFoundException: " + cnfe.toString());
            systemPropertiesClass = null;
        }
    }
}
