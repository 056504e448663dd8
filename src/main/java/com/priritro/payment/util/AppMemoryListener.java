/*
 * Records the last running-memory trim level the system reports and turns it into a scale factor
 * for sizes or counts. The level is static, so every instance feeds the same value and every
 * caller reads it.
 */
package com.priritro.payment.util;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AppMemoryListener implements ComponentCallbacks2 {
    private static final int UNKNOWN_LEVEL = -1;
    private static int trimLevel = UNKNOWN_LEVEL;


    @Override
    public void onTrimMemory(int level) {
        // Only running trims are recorded; any other level, such as a background one, leaves the
        // last value in place.
        if (TRIM_MEMORY_RUNNING_CRITICAL == level || TRIM_MEMORY_RUNNING_MODERATE == level || TRIM_MEMORY_RUNNING_LOW == level) {
            Log.i("AppMemoryListener", "App Memory Trim Menory" + level);
            trimLevel = level;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        trimLevel = TRIM_MEMORY_RUNNING_LOW;
    }

    public static float getMemoryScale() {
        // Only TRIM_MEMORY_RUNNING_LOW, whether it comes from onTrimMemory or onLowMemory, gives
        // 0.8; unknown, moderate and critical all give 1. Once low, the scale stays 0.8 until a
        // moderate or critical trim arrives.
        if (trimLevel != TRIM_MEMORY_RUNNING_LOW) {
            return 1f;
        }
        return 0.8f;
    }

    public static int scaleByMemory(int num) {
        // The cast truncates toward zero: when memory is low, 100 gives 80 and 99 gives 79 (from
        // 79.2).
        return (int) (num * getMemoryScale());
    }
}
