/*
 * Gets and sets the VOD token, stored under type "VOD" and name "Token" in UserDataStore.
 */
package com.lenovo.tvcustom.vod;

import android.content.Context;

import com.lenovo.tvcustom.userdata.UserDataStore;

public class VodTokenStore {
	public static String getVodToken(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_VOD, UserDataStore.NAME_TOKEN);
	}
	
	public static void setVodToken(Context context, String token) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_VOD, UserDataStore.NAME_TOKEN, token);
	}
}
