/*
 * Keeps one application-wide Context in static state so library code can reach it without passing
 * a Context around. `init` must run before `getConnectivityManager`, and before `getContext` is
 * expected to return non-null. `getMainHandler` does not depend on `init`.
 */
package com.renretra.tv.lib.ali_tvsharelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

public class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static ConnectivityManager connectivityManager;
    private static Handler mainHandler;

    public static void init(@NonNull Context context) {
        // Stores the application context rather than the given one, so an Activity passed in is
        // not held by the static field.
        appContext = context.getApplicationContext();
    }

    @NonNull
    public static Context getContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            // Created lazily on first call; before `init`, `appContext` is null and this call
            // throws a NullPointerException.
            connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        }
        return connectivityManager;
    }

    @NonNull
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
