package com.lenovo.leos.push;

import android.content.Context;
import android.util.Log;

/**
 * Log switch of the push SDK. The level is 1 (verbose) when the "RK_PUSHSDK" tag is loggable at
 * INFO (adb shell setprop log.tag.RK_PUSHSDK INFO), otherwise 0.
 */
public class LogConfig {
	private static final String TAG = "RK_PUSHSDK";

	public static int getLogLevel(Context context) {
		return Log.isLoggable(TAG, Log.INFO) ? 1 : 0;
	}

	/**
	 * Records one event of the push settings flow; written only when the level is above 0.
	 */
	public static void writeLog(Context context, String tag, String msg) {
		if (getLogLevel(context) > 0) {
			Log.i(tag, msg);
		}
	}
}
