/*
 * Type-dispatching helpers over one shared SharedPreferences file. put picks the typed setter from
 * the value's runtime class name, and get picks the typed getter from the default's class name, so
 * the default's type decides how a stored value is read. A value saved as an Integer must be read
 * back with an Integer default, because reading it with, say, a Long default calls the long getter
 * on an int entry.
 */
package com.priritro.appstore.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static final String FILE_NAME = "share_date";

    public static void put(Context context,String key,Object object){
        // A null value is ignored and leaves any existing entry under the key untouched.
        if(object==null){
            return;
        }
        // Simple names are compared, so only the boxed java.lang types listed below match.
        String typeName = object.getClass().getSimpleName();

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(typeName)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(typeName)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(typeName)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(typeName)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(typeName)) {
            // Types other than String, Integer, Boolean, Float and Long write nothing, although
            // commit still runs.
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // The default must not be null, since its class is what selects the getter.
        String typeName = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        if ("String".equals(typeName)) {
            return sp.getString(key, (String)defaultObject);
        } else if ("Integer".equals(typeName)) {
            return sp.getInt(key, (Integer)defaultObject);
        } else if ("Boolean".equals(typeName)) {
            return sp.getBoolean(key, (Boolean)defaultObject);
        } else if ("Float".equals(typeName)) {
            return sp.getFloat(key, (Float)defaultObject);
        } else if ("Long".equals(typeName)) {
            return sp.getLong(key, (Long)defaultObject);
        }
        // A default of any other type, such as a Double, yields null rather than the default
        // itself.
        return null;
    }

    public static void clear2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        // Empties the whole file, not only keys written through put.
        sp.edit().clear().commit();
    }
}
