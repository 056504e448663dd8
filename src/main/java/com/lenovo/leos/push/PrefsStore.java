/*
 * Stores string settings as rows in a content provider, one row per pair of sid and configuration
 * name, and reads them back. Writes go through setConfig, which looks the pair up first and then
 * either inserts a row or updates its value. Both paths send a broadcast with the sid, name and
 * value, but only after the provider reports a change. Reads return the first matching row's
 * value, or null when nothing matches. The rows of two fixed sids can be listed in full, and the
 * short-name methods at the end only forward to these.
 */
package com.lenovo.leos.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Vector;

public class PrefsStore {
	
	public static final String PUSH_USER = "PushUser";
	public static final String LENOVO_USER = "LenovoUser";
	
	public static final String CONF_DATA = "ConfData";
	public static final String DATA_CACHE = "DataCache";
	public static final String URL_CACHE = "UrlCache";
	public static final String URL_DATA = "UrlData";
	
	private static final String COLUMN_SID = "sid";
	private static final String COLUMN_CONF_NAME = "confname";
	private static final String COLUMN_CONF_VALUE = "confvalue";
	
	public static final String USER_NAME = "UserName";
	public static final String PASSWORD = "Password";
	public static final String ACCOUNT_TYPE = "AccountType";
	public static final String IS_LOGON = "IsLogon";
	public static final String LOGIN_TIME = "LoginTime";
	public static final String TGT_DATA = "TgtData";

	/**
	 * Each row here carries sid, confname and confvalue columns; every query, update and delete in
	 * this class targets this one URI.
	 */
	private static final Uri USER_DATA_URI = Uri.parse("content://com.android.provider.pushsetting/userdata");
	/**
	 * Broadcast after a successful insert or update, with the sid, name and new value as extras
	 * under the column names.
	 */
	private static final String ACTION_USER_UPDATE = "android.intent.action.PUSHUSER_UPDATE";
	
	public static boolean insertConfig(Context context, String sid, String key, String value) {		
		ContentValues values = new ContentValues();
		values.put(COLUMN_SID, sid);
		values.put(COLUMN_CONF_NAME, key);
		values.put(COLUMN_CONF_VALUE, value);
        
		// A null result URI means the provider rejected the row, so no broadcast is sent and false
		// is returned.
		if (context.getContentResolver().insert(USER_DATA_URI, values) != null) {
			// send broadcast
			Intent intent = new Intent(ACTION_USER_UPDATE);
			intent.putExtra(COLUMN_SID, sid);
			intent.putExtra(COLUMN_CONF_NAME, key);
			intent.putExtra(COLUMN_CONF_VALUE, value);
			context.sendBroadcast(intent);  // 发送广播
			
			return true;
		} 
		else {
			return false;
		}		
	}
	
	public static boolean deleteConfig(Context context, String sid, String key) {
		
		// Checks that the row exists first, so a missing key returns false without a delete call;
		// this costs an extra query.
		if (getConfig (context, sid, key) == null)
			return false;

		String condition =
			"(" + COLUMN_SID + "=?)" + " AND " +
			"(" + COLUMN_CONF_NAME + "=?)";
		
		// Every row with this sid and name is removed, duplicates included; true if at least one
		// went.
		return (context.getContentResolver().delete(USER_DATA_URI, condition, new String[] { sid, key }) > 0);
	}
	
	public static boolean deleteConfigsBySid(Context context, String sid) {
		String condition = "(" + COLUMN_SID + "=?)";
		// Removes all rows for the sid whatever their names; false when the sid had none.
		return (context.getContentResolver().delete(USER_DATA_URI, condition, new String[] { sid }) > 0);
	}
	
	public static boolean setConfig(Context context, String sid, String key, String value) {
		// getConfig also returns null when the query throws or the stored value is null, so any of
		// these cases leads to an insert rather than an update.
		if (getConfig (context, sid, key) == null)
			return insertConfig (context, sid, key, value);
			
		ContentValues values = new ContentValues();
		values.put(COLUMN_CONF_VALUE, value);
		String condition =
			"(" + COLUMN_SID + "=?)" + " AND " +
			"(" + COLUMN_CONF_NAME + "=?)";
		// Only confvalue is changed; the broadcast goes out only when at least one row was
		// updated.
		if (context.getContentResolver().update(USER_DATA_URI, values, condition, new String[] { sid, key }) > 0) {
			// send broadcast
			Intent intent = new Intent(ACTION_USER_UPDATE);
			intent.putExtra(COLUMN_SID, sid);
			intent.putExtra(COLUMN_CONF_NAME, key);
			intent.putExtra(COLUMN_CONF_VALUE, value);
			context.sendBroadcast(intent);  // 发送广播
			return true;
		} 
		else {
			return false;
		}
	}
	
	public static String getConfig(Context context, String sid, String key) {
		Cursor cursor;
		String condition =
			"(" + COLUMN_SID + "=?)" + " AND " +
			"(" + COLUMN_CONF_NAME + "=?)";
		
		ContentResolver contentResolver=context.getContentResolver();
		
		try {
			// A failing query is reported as null, the same result as a missing key, so callers
			// cannot tell the two apart.
			cursor = contentResolver.query(USER_DATA_URI, null,  condition, new String[] { sid, key }, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		if (cursor == null) {
			return null;
		} 
		else {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
		}
		
		cursor.moveToFirst();
		// Reads the value by column position 3, not by name, and only from the first row if
		// several match.
		String confValue = cursor.getString(3);
		
		cursor.close();
		return confValue;
	}
	
	public static Vector<String> getPURealmIds(Context context) {
		// The sid is written into the selection as a quoted literal rather than passed as an
		// argument; each matching row adds its value, in cursor order.
		String condition = "(" + COLUMN_SID + "=\"" + "PURealmid" + "\")";
		Cursor cursor = context.getContentResolver().query(USER_DATA_URI, null, condition, null, null);
		
		// Returns null, never an empty vector, when there is no cursor or no rows.
		if (cursor == null)
			return null;
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		
		Vector<String> purealmidList = new Vector<String>();
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			purealmidList.add(cursor.getString(3));
			cursor.moveToNext();
		}
		cursor.close();
		
		return purealmidList;		
	}
	
	public static Vector<String> getLURealmIds(Context context) {
		// Same pattern as getPURealmIds, for the rows stored under the other fixed sid.
		String condition = "(" + COLUMN_SID + "=\"" + "LURealmid" + "\")";
		Cursor cursor = context.getContentResolver().query(USER_DATA_URI, null, condition, null, null);
		
		if (cursor == null)
			return null;
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;		
		} 
		
		Vector<String> lurealmidList = new Vector<String>();
		cursor.moveToFirst();
		while(cursor.isAfterLast() == false) {
			lurealmidList.add(cursor.getString(3));
			cursor.moveToNext();
		}
		cursor.close();
		
		return lurealmidList;
	}
	

	// Short names under which the callers read and write the same rows.
	public static String getString(Context context, String sid, String key) { return getConfig(context, sid, key); }
	public static String getValue(Context context, String sid, String key) { return getConfig(context, sid, key); }
	public static boolean putString(Context context, String sid, String key, String value) { return setConfig(context, sid, key, value); }
	public static boolean putValue(Context context, String sid, String key, String value) { return setConfig(context, sid, key, value); }
	public static boolean clear(Context context, String sid) { return deleteConfigsBySid(context, sid); }
}
