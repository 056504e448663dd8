/*
 * Stores and reads long, int and String values in a private shared-preferences file. Each caller
 * key gets a "wxop_" prefix and is then passed through `PrefKeys.resolveKey` with the Context. The
 * stored name is whatever that call returns, so reads and writes must resolve the same way for a
 * value to round-trip. Writes use `commit`, which saves before returning.
 */
package com.tencent.wxop.stat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class WxopPreferences {
    private static SharedPreferences sharedPrefs = null;

    public static void putLong(Context context, String key, long value) {
        String prefKey = PrefKeys.resolveKey(context, "wxop_" + key);
        SharedPreferences.Editor et = getPrefs(context).edit();
        et.putLong(prefKey, value);
        // `commit` writes synchronously, so each setter blocks the calling thread until the value
        // is saved.
        et.commit();
    }

    public static void putString(Context context, String key, String value) {
        String prefKey = PrefKeys.resolveKey(context, "wxop_" + key);
        SharedPreferences.Editor et = getPrefs(context).edit();
        et.putString(prefKey, value);
        et.commit();
    }

    public static void putInt(Context context, String key, int value) {
        String prefKey = PrefKeys.resolveKey(context, "wxop_" + key);
        SharedPreferences.Editor et = getPrefs(context).edit();
        et.putInt(prefKey, value);
        et.commit();
    }

    public static long getLong(Context context, String key) {
        String prefKey = PrefKeys.resolveKey(context, "wxop_" + key);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return getPrefs(context).getLong(prefKey, 0);
    }

    public static String getString(Context context, String key, String defValue) {
        String prefKey = PrefKeys.resolveKey(context, "wxop_" + key);
        return getPrefs(context).getString(prefKey, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        String prefKey = PrefKeys.resolveKey(context, "wxop_" + key);
        return getPrefs(context).getInt(prefKey, defValue);
    }

    private static synchronized SharedPreferences getPrefs(Context context) {
        synchronized (WxopPreferences.class) {
            // Fetched again on every call, so the static field only keeps the latest result. The
            // default preferences are used only when `getSharedPreferences` returns null.
            sharedPrefs = context.getSharedPreferences(".mta-wxop", Context.MODE_PRIVATE);
            if (sharedPrefs == null) {
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            }
            return sharedPrefs;
        }
    }
}
