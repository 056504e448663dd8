package com.dalsaria.euthenia.util;

import android.util.Log;

import com.dalsaria.euthenia.SdkConfig;

/**
 * Sdk log helper; debug output only when {@link SdkConfig#DEBUG}, warnings and errors always.
 */
public final class Logger {

    private static final String PREFIX = "euthenia";

    /** Instance form for callers that log through {@code Logger.logger.log(tag, msg)}. */
    public static final Printer logger = new Printer();

    private Logger() {
    }

    public static class Printer {
        public void log(String tag, String msg) {
            Logger.debug(tag, msg);
        }
    }

    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? PREFIX : PREFIX + "-" + tag;
    }

    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    public static void debug(String tag, Object msg) {
        if (SdkConfig.DEBUG) {
            Log.d(tag(tag), text(msg));
        }
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logMessage(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void logError(String tag, Object msg) {
        error(tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        error(tag, t);
    }
}
