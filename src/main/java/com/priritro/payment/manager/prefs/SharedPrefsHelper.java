/*
 * Stores and reads single values of mixed types in one private preferences file. The typed
 * SharedPreferences call is chosen from the runtime class of the value or default passed in.
 */
package com.priritro.payment.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值对存储SharedPreference
 */

public class SharedPrefsHelper {
    //文件名

    private static final String FILE_NAME = "share_date";

    /**
     * The simple class name selects the setter, so an autoboxed 5 is an Integer and goes through
     * putInt. A null object throws at getClass. Any type other than the five listed is skipped,
     * though commit still runs.
     */
    public static void put(Context context,String key,Object object){
        String type=object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        if("String".equals(type)){
            editor.putString(key,(String)object);
        }
        else if("Integer".equals(type)){
            editor.putInt(key,(Integer)object);
        }
        else if("Boolean".equals(type)){
            editor.putBoolean(key,(Boolean)object);
        }
        else if("Float".equals(type)){
            editor.putFloat(key,(Float)object);
        }
        else if("Long".equals(type)){
            editor.putLong(key,(Long)object);
        }
        editor.commit();
    }

    /**
     * The default's class picks the getter, so it must match the type used with put. Reading a key
     * stored as Integer with a String default makes SharedPreferences throw ClassCastException. A
     * default of any other type returns null.
     */
    public static Object get(Context context ,String key,Object defaultobject){
        String type=defaultobject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        if("String".equals(type)){
            return sharedPreferences.getString(key,(String)defaultobject);
        }
        else if("Integer".equals(type)){
            return sharedPreferences.getInt(key,(Integer)defaultobject);
        }
        else if("Boolean".equals(type)){
            return sharedPreferences.getBoolean(key,(Boolean)defaultobject);
        }
        else if("Float".equals(type)){
            return sharedPreferences.getFloat(key,(Float)defaultobject);
        }
        else if("Long".equals(type)){
            return sharedPreferences.getLong(key,(Long)defaultobject);
        }
        return null;
    }


}
