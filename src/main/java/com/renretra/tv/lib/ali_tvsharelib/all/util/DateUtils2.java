/*
 * Formats epoch-millisecond instants as text in the default locale and measures elapsed time with
 * two stopwatches, one on wall-clock millis and one on System.nanoTime. Each stopwatch keeps a
 * single start value where -1 means idle, so start (or startAt) must come before any elapsed call,
 * and stop returns it to idle.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils2
{

    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(long date, String dateFormat)
    {
        Preconditions.check(StringUtils.isNotEmpty(dateFormat));
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(date));
    }

    public static String formatNow(String dateFormat)
    {
        return format(System.currentTimeMillis(), dateFormat);
    }

    @Deprecated
    public static String formatDuration(long durationMillis, String dateFormat)
    {
        // Shifting by the raw zone offset makes the local-time rendering show the duration itself:
        // in a UTC+8 zone, 90000 ms becomes 90000 - 28800000, which formats with "HH:mm:ss" as
        // "00:01:30". Durations of a day or more wrap in the hour field.
        return format(durationMillis - TimeZone.getDefault().getRawOffset(), dateFormat);
    }

    public static class MillisStopwatch
    {
        /**
         * Wall-clock start in millis; -1 marks the idle state that isStarted tests for.
         */
        private long startMillis = -1;

        public void start()
        {
            startAt(System.currentTimeMillis());
        }

        public void startAt(long startTimeMillis)
        {
            // Only positive start times are accepted, which keeps any stored start clear of the -1
            // idle marker.
            Preconditions.check(startTimeMillis > 0);
            this.startMillis = startTimeMillis;
        }

        public void stop()
        {
            this.startMillis = -1;
        }

        public boolean isStarted()
        {
            return startMillis >= 0;
        }

        public long elapsedMillis()
        {
            Preconditions.check(isStarted());
            return System.currentTimeMillis() - startMillis;
        }

        public long elapsedSeconds()
        {
            Preconditions.check(isStarted());
            return TimeUnit.SECONDS.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
        }

        public long elapsedMinutes()
        {
            Preconditions.check(isStarted());
            // TimeUnit.convert truncates, so 119999 ms elapsed reports 1 minute, not 2.
            return TimeUnit.MINUTES.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
        }

        public long elapsedHours()
        {
            Preconditions.check(isStarted());
            return TimeUnit.HOURS.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
        }

        public long elapsedDays()
        {
            Preconditions.check(isStarted());
            return TimeUnit.DAYS.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
        }
    }

    public static class NanoStopwatch
    {
        private long startNanos = -1;

        public void start()
        {
            // nanoTime has no fixed origin, so this value means something only as a difference
            // against a later nanoTime reading.
            this.startNanos = System.nanoTime();
        }

        public void stop()
        {
            this.startNanos = -1;
        }

        public boolean isStarted()
        {
            return startNanos >= 0;
        }

        public long elapsedMillis()
        {
            Preconditions.check(isStarted());
            return TimeUnit.MILLISECONDS.convert(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS);
        }

        public long elapsedSeconds()
        {
            Preconditions.check(isStarted());
            return TimeUnit.SECONDS.convert(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS);
        }
    }
}
