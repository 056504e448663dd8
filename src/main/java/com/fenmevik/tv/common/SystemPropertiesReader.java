/*
 * Reads and writes Android system properties by loading android.os.SystemProperties through the
 * given Context's class loader and calling its static get, getInt, getLong, getBoolean and set
 * methods by reflection. Every method follows one pattern: look up the method by name and
 * parameter types, box the arguments, invoke it and unbox the result. IllegalArgumentException is
 * logged and rethrown; a missing class or method, an access failure or an exception inside the
 * invoked method is only logged, and the getters then return their fallback. The Context is used
 * only for its class loader.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesReader {
    private static final String TAG = "O00OO0O";
    /**
     * The class name is resolved on every call; nothing is cached between calls.
     */
    private static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    
    /**
     * No instances can be created outside this class; all methods are static.
     */
    private SystemPropertiesReader() {}

    
    /**
     * Returns the property text, or "" if a reflective step fails with anything other than
     * IllegalArgumentException.
     */
    public static String getString(Context context, String key) throws IllegalArgumentException {
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass(SYSTEM_PROPERTIES_CLASS);
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[1];
            paramTypes[0]= String.class;
            // getMethod finds only public methods and needs the exact parameter types, here a
            // single String.
            Method get = SystemProperties.getMethod("get", paramTypes);
            //Parameters
            Object[] params = new Object[1];
            // A null key throws NullPointerException here, which none of the catch clauses below
            // handles.
            params[0] = new String(key);
            // The Class object is passed as the receiver, but Method.invoke ignores the receiver
            // for a static method.
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            Log.e(TAG, "Exception on get() with key = " + key, iAE);
            throw iAE;
        } catch (ClassNotFoundException cNFEx) {
            Log.e(TAG, "Exception on get() with key = " + key, cNFEx);
        } catch (NoSuchMethodException nSMx) {
            Log.e(TAG, "Exception on get() with key = " + key, nSMx);
        } catch (IllegalAccessException iAEx) {
            Log.e(TAG, "Exception on get() with key = " + key, iAEx);
        } catch (InvocationTargetException iTEx) {
            // Reached when the property method itself throws; the wrapped cause is in the logged
            // exception.
            Log.e(TAG, "Exception on get() with key = " + key, iTEx);
        }
        return ret;
    }

    
    /**
     * A null def becomes "", which is both the fallback returned on failure and the default handed
     * to SystemProperties.get.
     */
    public static String getString(Context context, String key, String def)
            throws IllegalArgumentException {
        String ret = def != null ? def : "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass(SYSTEM_PROPERTIES_CLASS);
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //Parameters
            Object[] params = new Object[2];
            params[0] = new String(key);
            // Passes the normalized default ret, not def, so a null def never reaches the property
            // call.
            params[1] = new String(ret);
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, iAE);
            throw iAE;
        } catch (ClassNotFoundException cNFEx) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, cNFEx);
        } catch (NoSuchMethodException nSMx) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, nSMx);
        } catch (IllegalAccessException iAEx) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, iAEx);
        } catch (InvocationTargetException iTEx) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, iTEx);
        }
        return ret;
    }


    /**
     * Returns def on any swallowed failure; otherwise returns the int that SystemProperties.getInt
     * gives for the key, with def as its default.
     */
    public static int getInt(Context context, String key, int def)
         throws IllegalArgumentException {
        int val = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass(SYSTEM_PROPERTIES_CLASS);
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            // int.class, not Integer.class: getMethod matches the primitive parameter exactly.
            paramTypes[1]= int.class;
            Method get = SystemProperties.getMethod("getInt", paramTypes);
            //Parameters
            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Integer(def);
            // invoke returns the int boxed as an Integer; the cast unboxes it.
            val = (Integer) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            Log.e(TAG,"Exception on getInt() with key = " + key + ", def = " + def, iAE);
            throw iAE;
        } catch (ClassNotFoundException cNFEx) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, cNFEx);
        } catch (NoSuchMethodException nSMx) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, nSMx);
        } catch (IllegalAccessException iAEx) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, iAEx);
        } catch (InvocationTargetException iTEx) {
            Log.e(TAG,"Exception on getInt() with key = " + key + ", def = " + def, iTEx);
        }
        return val;
    }


    /**
     * Same pattern as getInt with long parameters; def is returned on any swallowed failure.
     */
    public static long getLong(Context context, String key, long def)
         throws IllegalArgumentException {
        long val = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass(SYSTEM_PROPERTIES_CLASS);
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            // long.class is required to match the primitive parameter.
            paramTypes[1]= long.class;
            Method get = SystemProperties.getMethod("getLong", paramTypes);
            //Parameters
            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Long(def);
            val = (Long) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            Log.e(TAG,"Exception on getLong() with key = " + key + ", def = " + def, iAE);
            throw iAE;
        } catch (ClassNotFoundException cNFEx) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, cNFEx);
        } catch (NoSuchMethodException nSMx) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, nSMx);
        } catch (IllegalAccessException iAEx) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, iAEx);
        } catch (InvocationTargetException iTEx) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, iTEx);
        }
        return val;
    }

    /**
     * Same pattern again; boolean.class matches the primitive parameter and the Boolean result is
     * unboxed.
     */
    public static boolean getBoolean(Context context, String key, boolean def)
        throws IllegalArgumentException{
        boolean ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass(SYSTEM_PROPERTIES_CLASS);
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            paramTypes[1]= boolean.class;
            Method get = SystemProperties.getMethod("getBoolean", paramTypes);
            //Parameters
            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Boolean(def);
            ret = (Boolean) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, iAE);
            throw iAE;
        } catch (ClassNotFoundException cNFEx) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, cNFEx);
        } catch (NoSuchMethodException nSMx) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, nSMx);
        } catch (IllegalAccessException iAEx) {
            Log.e(TAG,"Exception on getBoolean() with key = " + key + ", def = " + def, iAEx);
        } catch (InvocationTargetException iTEx) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, iTEx);
        }
        return ret;
    }

    /**
     * Returns nothing, so a caller cannot tell whether the write happened: only
     * IllegalArgumentException reaches the caller, and other failures are just logged.
     */
    public static void setString(Context context, String key, String val)
            throws IllegalArgumentException{
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass(SYSTEM_PROPERTIES_CLASS);
            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            paramTypes[1]= String.class;
            Method set = SystemProperties.getMethod("set", paramTypes);
            //Parameters
            Object[] params = new Object[2];
            params[0] = new String(key);
            // A null val throws NullPointerException here, uncaught like a null key.
            params[1] = new String(val);
            // The return value of set is discarded.
            set.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, iAE);
            throw iAE;
        } catch (ClassNotFoundException cNFEx) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, cNFEx);
        } catch (NoSuchMethodException nSMx) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, nSMx);
        } catch (IllegalAccessException iAEx) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, iAEx);
        } catch (InvocationTargetException iTEx) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, iTEx);
        }
    }
}
