package com.dalsaria.euthenia.util;

import java.util.Calendar;

/**
 * Day stamps for the frequency control: the local midnight of today in milliseconds.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    public static long getToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long today() {
        return getToday();
    }

    /** The current day stamp; equal for all calls within one day. */
    public static long getCurrentTime() {
        return getToday();
    }
}
