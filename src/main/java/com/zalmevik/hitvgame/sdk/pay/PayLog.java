/*
 * Wraps android.util.Log under the single tag "pay" and prefixes each message with the caller's
 * tag and "==>".
 */
package com.zalmevik.hitvgame.sdk.pay;

import android.util.Log;

public class PayLog {

	private static final String TAG = "pay";

	public static void warn(String tag, String msg) {
		if (Log.isLoggable(TAG, Log.WARN))
			Log.w(TAG, tag + "==>" + msg);
	}

	public static void debug(String tag, String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, tag + "==>" + msg);
		}
	}

	/**
	 * Unlike the other methods, info skips the isLoggable check and writes every time.
	 */
	public static void info(String tag, String msg) {
		Log.i(TAG, tag + "==>" + msg);
	}

	public static void error(String tag, String msg) {
		if (Log.isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, tag + "==>" + msg);
		}
	}

}
