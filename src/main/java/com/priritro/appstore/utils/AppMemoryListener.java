/*
 * Records the memory pressure reported while the app runs and turns it into a size factor. The
 * factor is 0.8 only after a RUNNING_LOW trim or onLowMemory; otherwise it is 1.0, including after
 * CRITICAL or MODERATE.
 */
package com.priritro.appstore.utils;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AppMemoryListener implements ComponentCallbacks2{
    private static final int UNSET_TRIM_LEVEL=-1;

    /**
     * Static, so the scale is shared across the app; it changes only when a running trim level or
     * onLowMemory arrives.
     */
    private static int trimLevel=UNSET_TRIM_LEVEL;
    @Override
    public void onTrimMemory(int level) {
        if (level==TRIM_MEMORY_RUNNING_CRITICAL
                ||level==TRIM_MEMORY_RUNNING_MODERATE
                ||level==TRIM_MEMORY_RUNNING_LOW){
            Log.i("AppMemoryListener", "App Memory Trim Menory"+level);
            trimLevel=level;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        trimLevel=TRIM_MEMORY_RUNNING_LOW;
    }

    public static float getMemoryScale(){
        if (trimLevel!=TRIM_MEMORY_RUNNING_LOW){
            return  1.0F;
        }
        return 0.8F;
    }

    public static int scaleByMemory(int size){
        // The product is truncated, so 101 under low memory gives 80.8 and then 80.
        return (int) (size*getMemoryScale());
    }
}
