/*
 * Turns activity lifecycle callbacks into reserved stats events. A count of started but not yet
 * stopped activities tells whether the app is in the foreground. Each start records page_start and
 * each stop records page_end. When the count rises from zero, app_launch is recorded unless the
 * last launch mark is within 30 seconds. When the count falls back to zero, foreground_duration
 * reports the time since that mark.
 */
package com.fenrerex.instantstats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.fenrerex.instantstats.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String tag = "PageLifeCycleCallbacks";
    /**
     * Milliseconds, compared against the elapsedRealtime clock.
     */
    private static final int backgroundTimeoutMs = 30 * 1000;
    private int activityCount;

    private long lastForegroundTime;

    private Map<String, Object> createParam(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }

        // Post-increment, so count holds the value before this start and 0 means no activity was
        // visible.
        final int count = activityCount++;
        if (count == 0) {
            // 如果是 app 的 background 到 foreground 则上报事件
            if (lastForegroundTime == 0 || SystemClock.elapsedRealtime() - lastForegroundTime > backgroundTimeoutMs) {
                // The mark is refreshed only when app_launch fires. For example, with a launch at
                // 0 s, a stop at 10 s and a return at 20 s, 20,000 ms is not over 30,000, so the
                // mark stays at 0 and the next duration spans both visits.
                lastForegroundTime = SystemClock.elapsedRealtime();
                InstantStats.recordReservedEvent("app_launch", createParam("package_name", activity.getPackageName()), 1);
                    Logger.debug(tag, "onActivityStarted: report event " + lastForegroundTime);
            }
        }

        Logger.debug(tag, "onActivityStarted: " + activity.getClass().getName());
        InstantStats.recordReservedEvent("page_start", createParam("page_name", activity.getClass().getSimpleName()), 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }

        InstantStats.recordReservedEvent("page_end", createParam("page_name", activity.getClass().getSimpleName()), 1);
        Logger.debug(tag,"onActivityStopped: " + activity.getClass().getName());

        // Pre-decrement, so count is the value after this stop and 0 means no started activity
        // remains.
        final int count = --activityCount;
        if (count == 0) {
            Map<String, Object> eventValues = new HashMap<>();
            // Measured from the last app_launch mark: a mark at 5,000 ms and a stop at 65,000 ms
            // reports 60,000.
            eventValues.put("foreground_duration", SystemClock.elapsedRealtime() - lastForegroundTime);
            eventValues.put("package_name", activity.getPackageName());
            InstantStats.recordReservedEvent("foreground_duration", eventValues, 1);


            Logger.debug(tag, "onActivityStopped: in background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
