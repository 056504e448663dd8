/*
 * Wraps Log.d and Log.e under the tag "downloader", gated by a DEBUG flag that is constant true,
 * so both always log.
 */
package com.dalvino.downloader.util;

import android.util.Log;

public class DownloadLog {
    public static final String TAG = "downloader";
    private static final boolean DEBUG = true;

    public static void debug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void error(String message) {
        if (DEBUG) {
            Log.e(TAG, message);
        }
    }

}
