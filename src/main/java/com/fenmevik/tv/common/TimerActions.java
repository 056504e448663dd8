/*
 * Action strings for a timer (start, stop, get time, duration, expiry warning and remaining time),
 * all sharing the "com.fenmevik.settings.tv.timer." prefix; the final class holds only these
 * constants.
 */
package com.fenmevik.tv.common;

public final class TimerActions {
    
    public static final String TIMER_START_ACTION = "com.fenmevik.settings.tv.timer.start";
    
    public static final String TIMER_STOP_ACTION = "com.fenmevik.settings.tv.timer.stop";
    
    public static final String TIMER_GET_TIME_ACTION = "com.fenmevik.settings.tv.timer.gettime";

    public static final String TIMER_DURATION_ACTION = "com.fenmevik.settings.tv.timer.duration";

    public static final String TIMER_EXPIRY_WARNING_ACTION = "com.fenmevik.settings.tv.timer.expirywarning";

    public static final String TIMER_REMAINING_TIME_ACTION = "com.fenmevik.settings.tv.timer.remainingtime";
}
