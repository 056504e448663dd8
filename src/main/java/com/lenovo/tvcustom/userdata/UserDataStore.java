/*
 * Reads and writes string values in a content provider table keyed by a type and a name, such as
 * type "Weibo" with name "AccessToken". queryValue returns the first matching row's value or null,
 * saveValue updates in place or inserts, and dumpRecords renders every row as text for inspection.
 * The public TYPE_ and NAME_ constants are the keys other classes pass in.
 */
package com.lenovo.tvcustom.userdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class UserDataStore {
	private static final Uri CONTENT_URI = Uri.parse("content://com.android.provider.tvuserdb/userdata");
	
	private static final String KEY_TYPE = "type";
	private static final String KEY_NAME = "name";
	private static final String KEY_VALUE = "value";
	
	public static final String TYPE_LENOVO = "Lenovo";
	public static final String    NAME_TOKEN = "Token";
	
	public static final String TYPE_WEIBO = "Weibo";
	public static final String    USER_NAME = "UserName";
	public static final String    USER_NAME_SECONDARY = "UserName";
	public static final String    NAME_ACCESS_TOKEN = "AccessToken";
	public static final String	  NAME_TOKEN_SECRET = "TokenSecret";
	public static final String    NAME_THIRD_SITE_NAME = "ThirdSiteName";
	public static final String    NAME_UID_IN_3RD = "UIDIn3rd";
	public static final String    NAME_SCREEN_NAME = "ScreenName";
	
	public static final String TYPE_VOD = "VOD";
	
	public static String queryValue(Context context, String type, String name) {
		// Both keys go in as selection arguments rather than being joined into the SQL text.
		String selection = '(' + KEY_TYPE + "=?) AND (" + KEY_NAME + "=?)";
		String[] selectionArgs = new String[] { type, name };
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(CONTENT_URI, null, selection, selectionArgs, null);
		} catch (Exception e) {
			e.printStackTrace();
			// A failing query is reported as null, the same as a missing row, so callers cannot
			// tell the two apart.
			return null;
		}
		if (cursor == null) {
			return null;
		}
		
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		
		cursor.moveToFirst();
		// All columns are requested, so the value is read by position 3 of the first matching row;
		// any further matching rows are ignored.
		String result = cursor.getString(3);
		cursor.close();
		
		return result;
	}
	
	private static boolean insertValue(Context context, String type, String name, String value) {
		ContentValues values = new ContentValues();
		values.put(KEY_TYPE, type);
		values.put(KEY_NAME, name);
		values.put(KEY_VALUE, value);
		
		// Succeeds when the provider returns a Uri for the new row.
		return (context.getContentResolver().insert(CONTENT_URI, values) != null);
	}
	
	/**
	 * Updates the matching row and inserts one only when no row matched; synchronized stops two
	 * callers in this process both finding no row and both inserting.
	 */
	public synchronized static boolean saveValue(Context context, String type, String name, String value) {
		// A row holding a null value is still matched by the update, so it is not inserted again.
		ContentValues values = new ContentValues();
		values.put(KEY_VALUE, value);
		String selection = '(' + KEY_TYPE + "=?) AND (" + KEY_NAME + "=?)";
		String[] selectionArgs = new String[] { type, name };
		if (context.getContentResolver().update(CONTENT_URI, values, selection, selectionArgs) > 0) {
			return true;
		}
		return insertValue(context, type, name, value);
	}
	
	public static String dumpRecords(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(CONTENT_URI, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Errors come back as text instead of being thrown.
			return e.toString();
		}
		
		if (cursor == null) {
			return "Cursor is null";
		}
		
		if (cursor.getCount() == 0) {
			cursor.close();
			return "No Data";
		}
		
		// The cursor starts before the first row, so moveToNext visits each row; each line reads
		// id--type--name--value.
		String result = "Total " + cursor.getCount() + " records.\n";
		while (cursor.moveToNext()) {
			result += cursor.getString(cursor.getColumnIndex("_id")) + "--";
			result += cursor.getString(cursor.getColumnIndex("type")) + "--";
			result += cursor.getString(cursor.getColumnIndex("name")) + "--";
			result += cursor.getString(cursor.getColumnIndex("value")) + "\n";
		}
		cursor.close();
		
		return result;
	}
}
