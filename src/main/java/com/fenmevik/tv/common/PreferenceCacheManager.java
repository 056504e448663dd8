/*
 * Hands out one PreferenceStore per Context from a single lazily built instance, creating stores
 * on demand. Every store receives the same Handler, running on one background thread named "SP
 * Cache" that the constructor starts, and all map access goes through the map's lock.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.WeakHashMap;

public class PreferenceCacheManager {
    private static final String TAG = "O00O0Oo0";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    static class InstanceHolder {
        static PreferenceCacheManager INSTANCE = new PreferenceCacheManager();
    }



    /**
     * Weak keys: an entry disappears once its Context is no longer strongly reachable elsewhere.
     */
    private final WeakHashMap<Context, PreferenceStore> cacheByContext =
            new WeakHashMap<Context, PreferenceStore>();



    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * The thread is started before its looper is read, because getLooper has no looper to return
     * from an unstarted thread.
     */
    private PreferenceCacheManager() {
        mHandlerThread = new HandlerThread("SP Cache");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static PreferenceCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Repeated calls with the same Context return the same store.
     */
    public PreferenceStore getCache(Context context) {
        synchronized (cacheByContext) {
            PreferenceStore cache = cacheByContext.get(context);
            if (cache == null) {
                cache = new PreferenceStore(context,mHandler);
                cacheByContext.put(context, cache);
            }
            return cache;
        }
    }

    public void flushAll() {
        Log.d(TAG, "Flushing Shared Preferences cache");
        // Iterates under the map lock, so a concurrent getCache cannot disturb this iteration.
        synchronized (cacheByContext) {
            for (PreferenceStore cache : cacheByContext.values()) {
                cache.flushCache();
            }
        }
    }

    /**
     * Runs the same flushCache pass as flushAll, without the log line.
     */
    public void trimAll() {
        synchronized (cacheByContext) {
            for (PreferenceStore cache : cacheByContext.values()) {
                cache.flushCache();
            }
        }
    }
}
