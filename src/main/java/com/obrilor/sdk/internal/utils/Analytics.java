package com.obrilor.sdk.internal.utils;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

/**
 * 独立埋点：事件与字段写入日志（没有埋点服务）。
 */
public class Analytics {
    public static void report(Context context, String event, ContentValues values) {
        Log.i("Analytics", event + " " + values);
    }
}
