/*
 * Reads and writes ints in the private HitvPay preference file. The file is opened from the given
 * Context on first use, and that instance is reused after that.
 */
package com.zalmevik.hitvgame.sdk.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 工具
 */
public class PrefsHelper {

	private static SharedPreferences prefs;

	public static void saveInt(Context ctx, String key, int value) {
		if (prefs == null) {
			prefs = ctx.getSharedPreferences(PayConstants.PREFS_NAME, Context.MODE_PRIVATE);
		}
		// commit writes to disk synchronously and blocks the calling thread until it finishes.
		prefs.edit().putInt(key, value).commit();
	}
	
	public static int loadInt(Context ctx,String key, int defValue){
		if (prefs == null) {
			prefs = ctx.getSharedPreferences(PayConstants.PREFS_NAME, Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defValue);
	}
}
