/*
 * Thin wrapper over android.util.Log with a shared tag and a debug switch. init appends the
 * package name to the tag and sets the switch, and the one-argument methods log under that tag.
 */
package com.fenrerex.instantstats.util;

import android.content.Context;
import android.util.Log;

public class Logger {

    public static String tag = "instant-stats-";

    public static boolean debugEnabled = false;

    public static void init(Context context, boolean debugEnabled) {
        tag += context.getPackageName();
        Logger.debugEnabled = debugEnabled;
    }

    public static void info(String msg) {
        info(tag,msg);
    }

    public static void info(String tag,String msg) {
        Log.i(tag,msg);
    }

    public static void debug(String msg) {

        debug(tag,msg);
    }

    public static void debug(String tag,String msg) {

        // Debug output is dropped unless init enabled it; info, warn and error always log.
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String msg) {
        warn(tag,msg);
    }

    public static void warn(String tag,String msg) {
            Log.w(tag, msg);
    }

    public static void error(String msg) {

        error(tag,msg);
    }

    public static void error(String tag,String msg) {
        Log.e(tag, msg);
    }

    /**
     * Splits long text into 3072-character Log.i calls, since logcat cuts off long messages; it
     * does nothing when the tag or the text is null or empty.
     */
    public static void logLong(String tag, String info) {
        if (null==tag || tag.length()==0 ||  null==info || info.length()==0) {
            return;
        }

        long maxLogSize = 3 * 1024;
        if (info.length() > maxLogSize) {
            // Example: 7000 characters of non-repeating text log as 3072, then 3072, then the
            // remaining 856 in the final call.
            while (info.length() > maxLogSize) {
                String temp = info.substring(0, (int) maxLogSize);
                info = info.replace(temp, "");
                Log.i(tag, temp);
            }
        }
        Log.i(tag, info);
    }
}
