package com.fenmevik.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * Helper class used to write Config Options into Shared Preferences.
 */
public class PreferenceStore {

    private static final String TAG = "O00O0OOo";

    private final boolean DEBUG = false;

    // shared preferences file name
    private static final String PREFS_NAME = "storage_helper_config";

    // delay for commits to shared prefs. Absorbs multiple calls within
    // this window, and effectively writes the last value.
    private static final long FLUSH_DELAY_MS = 1000;

    private final Handler mHandler;

    private final Context mContext;

    private final SharedPreferences prefs;

    /**
     * Holds writes not yet flushed. Readers check it before the stored file, so a put is visible
     * at once. Guarded by its own monitor.
     */
    private final HashMap<String, Object> cache = new HashMap<String, Object>();

    /**
     * Constructs a new instance of PreferenceStore.
     */
    public PreferenceStore(Context context, Handler handler) {
        mContext = context;
        prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // All flushes run on this handler's thread.
        mHandler = handler;
    }

    /**
     * Checks if the mapping contains the specified key key.
     *
     * @param key the key whose presence in the mapping is to be tested
     * @return true if this mapping contains the specified key key, false otherwise
     */
    boolean contains(String key) {
        // The cache takes precedence over the file, since it holds values newer than the last
        // flush.
        synchronized (cache) {
            if (cache.containsKey(key)) {
                return true;
            }
        }
        return prefs.contains(key);
    }

    /**
     * Removes the mapping for a key from this mapping if it is present.
     *
     * @param key key whose mapping is to be removed from the map
     */
    public void remove(String key) {
        // The key is dropped from both the cache and the file. This commit runs at once, unlike
        // put, which is delayed.
        synchronized (cache) {
            cache.remove(key);
        }
        Editor editor = prefs.edit();
        editor.remove(key);
        if (!editor.commit()) {
            Log.e(TAG, "Unable to update shared preferences");
        }
    }

    /**
     * Retrieve a <code>String</code> value from the preferences.
     *
     * @param key the name of the preference to retrieve.
     * @param defVal the value to return if this preference does not exist.
     * @return the preference value if it exists, or <code>defValue</code>. Throws
     * <code>ClassCastException</code> if there is a preference with this name that is not a
     * <code>String</code>.
     */
    public String getString(String key, String defVal) {
        synchronized (cache) {
            Object val = cache.get(key);
            // A cached value of another type falls through to the stored file, which may hold an
            // older value for the key.
            if (val != null && (val instanceof String)) {
                return (String) val;
            }
        }
        return prefs.getString(key, defVal);
    }

    /**
     * Retrieve an <code>int</code> value from the preferences.
     *
     * @param key the name of the preference to retrieve.
     * @param defVal the default value to return if this preference does not exist.
     * @return the preference value if it exists, or <code>defValue</code>. Throws
     * <code>ClassCastException</code> if there is a preference with this name that is not a
     * <code>int</code>.
     */
    public int getInt(String key, int defVal) {
        synchronized (cache) {
            Object val = cache.get(key);
            if (val != null && (val instanceof Integer)) {
                return ((Integer) val).intValue();
            }
        }
        return prefs.getInt(key, defVal);
    }

    /**
     * Retrieve a <code>boolean</code> value from the preferences.
     *
     * @param key the name of the preference to retrieve.
     * @param defVal the value to return if this preference does not exist.
     * @return the preference value if it exists, or <code>defValue</code>. Throws
     * <code>ClassCastException</code> if there is a preference with this name that is not a
     * <code>boolean</code>.
     */
    public boolean getBoolean(String key, boolean defVal) {
        synchronized (cache) {
            Object val = cache.get(key);
            if (val != null && (val instanceof Boolean)) {
                return ((Boolean) val).booleanValue();
            }
        }
        return prefs.getBoolean(key, defVal);
    }

    /**
     * Set a String value in the preferences editor, to be written back.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Set a boolean value in the preferences editor, to be written back.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     */
    public void putBoolean(String key, Boolean value) {
        put(key, value);
    }

    /**
     * Set an integer value in the preferences editor, to be written back.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     */
    public void putInt(String key, Integer value) {
        put(key, value);
    }

    /**
     * put only updates the cache. The write to disk happens at least FLUSH_DELAY_MS later, on the
     * handler's thread.
     */
    private void put(String key, Object object) {
        synchronized (cache) {
            cache.put(key, object);

            // Schedule a delayed flush; when it runs, the task removes its other
            // pending posts so that several puts lead to a single write.
            mHandler.postDelayed(flushTask, FLUSH_DELAY_MS);
        }
    }

    private Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            // Removing the other pending posts collapses a burst. Five puts within a second each
            // post the task, but the first run drops the rest and writes all five values in one
            // commit.
            mHandler.removeCallbacks(flushTask);
            flushCache();
        }
    };

    void flushCache() {
        // The editor is taken and committed outside the lock, so readers are not blocked by the
        // disk write.
        Editor editor = prefs.edit();
        synchronized (cache) {
            // An empty cache returns without any commit.
            if (cache.isEmpty()) {
                return;
            }
            Set<String> keySet = cache.keySet();
            for (String key : keySet) {
                Object val = cache.get(key);

                if (val == null) {
                    editor.remove(key);
                } else if (val instanceof Integer) {
                    int nVal = ((Integer) val).intValue();
                    editor.putInt(key, nVal);
                } else if (val instanceof Boolean) {
                    boolean bVal = ((Boolean) val).booleanValue();
                    editor.putBoolean(key, bVal);
                } else if (val instanceof String) {
                    String sVal = (String) val;
                    editor.putString(key, sVal);
                } else {
                    Log.e(TAG, "Invalid value type " + val.getClass());
                }
            }
            // Clearing inside the lock means any put that arrives after this point starts a new
            // batch.
            cache.clear();
        }
        if (!editor.commit()) {
            Log.e(TAG, "Unable to store shared preferences");
        }
    }

    void clearAll() {
        Log.d(TAG, "Deleting all Shared Preferences");
        // Flushing first empties the cache, so a later flushTask run finds nothing to write back
        // after the clear.
        flushCache();
        prefs.edit().clear().commit();
    }

}
