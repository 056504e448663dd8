package com.dalsaria.update.util;

import android.util.Log;

/**
 * 升级模块日志
 */
public class Logger {
    private static final String TAG = "DalsariaUpdate";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
