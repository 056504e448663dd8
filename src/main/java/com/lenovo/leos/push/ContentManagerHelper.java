package com.lenovo.leos.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ContentManagerHelper
{
    public final static String AUTHORITY = "com.android.providers.ContentManager";
    public final static String ACTION_DELETE = "ContentManager.delete";

    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;

    public static final String COLUMN_CATEGORY = "category";

    public final static String COLUMN_ALBUM = "album";

    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_EXTENSION = "extension";
    public final static String COLUMN_READ_STATUS = "read_status";
    public final static String COLUMN_PATH = "path";
    public final static String COLUMN_HTML_PATH = "html_path";
    public final static String COLUMN_TIME = "time";

    public final static String COLUMN_PUB_STATUS = "pub_status";
    public final static String COLUMN_PUB_PROVIDER = "pub_provider";
	public final static String COLUMN_PUB_SN = "pub_sn";
    public final static String COLUMN_PUB_PRICE = "pub_price";
    public final static String COLUMN_PUB_APPNAME = "pub_appname";

    public final static String COLUMN_SIZE = "size";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_DOWNLOADABLE = "downloadable";
    public static final String COLUMN_DOWNLOADED = "downloaded";
    public static final String COLUMN_ICON_DOWNLOADED = "icon_downloaded";

    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_ICON_URL = "iconurl";
    public static final String COLUMN_ICON_DOWN_COUNT = "icon_down_count";

    /**
     * Keys of the channel table: sid groups rows by service, cid names a channel within it, and
     * indicator holds the local icon path written by ChannelListParser.
     */
    public static final String COLUMN_SID = "sid";
    public static final String COLUMN_CID = "cid";
    public static final String COLUMN_INDICATOR = "indicator";

    public static final String COLUMN_TI = "ti";

    public static final String ACTION_REFRESH = "ContentManager.refresh";

    public static final String ACTION_CANCEL = "ContentManager.cancel";

    public static final String ACTION_CHANNEL = "ContentManager.channel";

    public static final String ACTION_DELETE_CHANNEL = "ContentManager.delete.channel";

    public static final String ACTION_UNINSTALL = "ContentManager.uninstall";

    public static final String ACTION_FIRST_REFRESH = "ContentManager.first.refresh";

    public final static String COLUMN_ROW_ID = "_id";
    public final static String COLUMN_ID = "id";
    public static final String COLUMN_GUID = "guid";
    public final static String COLUMN_TITLE = "title";
    public final static String COLUMN_ICON_PATH = "icon_path";
    public final static String COLUMN_AUTHOR = "author";
    public final static String COLUMN_PUB_DATE = "pub_date";
    public final static String COLUMN_DESCRIPTION = "description";
    public final static String COLUMN_LINK = "link";

	public final static String COLUMN_PACKAGE = "package";
	
	public final static String COLUMN_STATE = "state";
    
    
    

    public static final int STATE_CODE_1 = 1;
	public static final int STATE_CODE_2 = 2;
	public static final int STATE_CODE_3 = 3;
	public static final int STATE_CODE_4 = 4;
	public static final int STATE_CODE_5 = 5;
	public static final int STATE_CODE_6 = 6;
	public static final int STATE_CODE_7 = 7;
	
	public static final int TYPE_CODE_1 = 1;
	public static final int TYPE_CODE_4 = 4;
	public static final int TYPE_CODE_5 = 5;
	
	public static final int RESULT_CODE_0 = 0;
	public static final int RESULT_CODE_1 = 1;
	public static final int RESULT_CODE_2 = 2;
	public static final int RESULT_CODE_3 = 3;
	
    public final static String COLUMN_NAME = "name";

    /**
     * Parsed once when the class loads; queryContent with the same table name builds an equal URI
     * each call.
     */
    public static final Uri URI_RCNTN01 = Uri.parse("content://" + AUTHORITY
            + "/rcntn01");
    public static final Uri URI_RCNTN02 = Uri.parse("content://" + AUTHORITY
            + "/rcntn02");
    public static final Uri URI_RCNTN03 = Uri.parse("content://" + AUTHORITY
            + "/rcntn03");
    public static final Uri URI_RCNTA01 = Uri.parse("content://" + AUTHORITY
            + "/rcnta01");
    public static final Uri URI_CHANNEL = Uri.parse("content://" + AUTHORITY
            + "/channel");

    public static Cursor queryContent(final Context context, final String uri,
            final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder)
    {
        return context.getContentResolver().query(
                Uri.parse("content://" + ContentManagerHelper.AUTHORITY + "/"
                        + uri), projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Sets read_status to 1 on the row whose _id equals id, with the number inlined into the
     * selection (_id=5 for id 5). Returns the count of rows the provider reports as updated, which
     * is 0 when none matched.
     */
    public static int markAsRead(final Context context, final String uri,
            final int id)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ_STATUS, 1);
        return context.getContentResolver()
                .update(
                        Uri.parse("content://" + ContentManagerHelper.AUTHORITY
                                + "/" + uri), values, COLUMN_ROW_ID + "=" + id,
                        null);
    }

    /**
     * Uses the same _id-selected update as markAsRead to store path; a null path is stored as a
     * null value.
     */
    public static int setPath(final Context context, final String uri,
            final int id, final String path)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        return context.getContentResolver()
                .update(
                        Uri.parse("content://" + ContentManagerHelper.AUTHORITY
                                + "/" + uri), values, COLUMN_ROW_ID + "=" + id,
                        null);
    }

    /**
     * Writes state into the downloaded column of the row with this _id; state values are not
     * checked here.
     */
    public static int setDownloadedState(final Context context,
            final String uri, final int id, final int state)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOADED, state);
        return context.getContentResolver()
                .update(
                        Uri.parse("content://" + ContentManagerHelper.AUTHORITY
                                + "/" + uri), values, COLUMN_ROW_ID + "=" + id,
                        null);
    }

    /**
     * notifyForDescendants is true, so changes to child URIs such as <table>/7 also reach the
     * observer.
     */
    public static void registerObserver(final Context context,
            final String uri, final ContentObserver observer)
    {
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://" + ContentManagerHelper.AUTHORITY + "/"
                        + uri), true, observer);
    }

    /**
     * Column order is cid, name, indicator, state, so callers can read them by index 0 to 3. Rows
     * are limited to the given sid and returned unsorted.
     */
    public static Cursor getChannelCursor(final Context context,
            final String sid)
    {
        return context
                .getContentResolver()
                .query(
                        Uri.parse("content://" + ContentManagerHelper.AUTHORITY
                                + "/" + "channel"),
                        new String[] { COLUMN_CID, COLUMN_NAME,
                                COLUMN_INDICATOR, COLUMN_STATE }, "sid=?",
                        new String[] { sid }, null);
    }

    public static boolean setTodoState(final Context context, final String sid, final boolean on, final int type)
    {
        Uri todoUri = Uri.parse("content://" + ContentManagerHelper.AUTHORITY
                + "/" + "todo");
        Cursor cursor = context.getContentResolver().query(todoUri,
                new String[] { ContentManagerHelper.COLUMN_SID,
                        "on_off" }, "sid=?",
                new String[] { sid }, null);
        ContentValues v = new ContentValues();
        if (on)
        {
            v.put("on_off", 1);
        }
        else
        {
            v.put("on_off", 0);
        }
        v.put(ContentManagerHelper.COLUMN_TYPE, type);
        // Existence is judged from the query having any row, and the update then changes every row
        // with this sid.
        if (cursor.moveToFirst())
        {
            if (context.getContentResolver().update(todoUri, v, "sid=?",
                    new String[] { sid }) > 0)
            {
                return true;
            }
        }
        else
        {
            v.put(ContentManagerHelper.COLUMN_SID, sid);
            if (context.getContentResolver().insert(todoUri, v) != null)
            {
                return true;
            }
        }
        return false;
    }

	public static void removeTodo(final Context context, final String sid, final Boolean on) {
		LogConfig.writeLog(context, "ContentManagerApi", "setPushContent removeTodo SUCCESS for sid: " + sid);
		Log.d("ContentManagerApi", "setPushContent removeTodo SUCCESS for sid: " + sid);
		Uri todoUri = Uri.parse("content://" + ContentManagerHelper.AUTHORITY + "/" + "todo");
		if (on) {
			context.getContentResolver().delete(todoUri, "sid=? AND on_off=1", new String[] {
				sid });
		} else {
			context.getContentResolver().delete(todoUri, "sid=? AND on_off=0", new String[] {
				sid });
		}
	}

    /**
     * Follows the same update-or-insert pattern as setTodoState for the switch table, without a
     * type column and without reporting success.
     */
    public static void setSwitchState(final Context context, final String sid,
            final boolean on)
    {
        Uri switchUri = Uri.parse("content://"
                + ContentManagerHelper.AUTHORITY + "/" + "switch");
        Cursor cursor = context.getContentResolver().query(switchUri,
                new String[] { ContentManagerHelper.COLUMN_SID,
                        "on_off" }, "sid=?",
                new String[] { sid }, null);
        ContentValues v = new ContentValues();
        if (on)
        {
            v.put("on_off", 1);
        }
        else
        {
            v.put("on_off", 0);
        }
        if (cursor.moveToFirst())
        {
            context.getContentResolver().update(switchUri, v, "sid=?",
                    new String[] { sid });
        }
        else
        {
            v.put(ContentManagerHelper.COLUMN_SID, sid);
            context.getContentResolver().insert(switchUri, v);
        }
        cursor.close();
    }

    /**
     * Query local database.
     * 
     * @param ctx
     *            context
     * @param sid
     *            service id
     * @return boolean
     */
    public static boolean isPushOn(final Context ctx, final String sid)
    {
        Uri todoUri = Uri.parse("content://" + ContentManagerHelper.AUTHORITY
                + "/todo");
        Cursor cursor = ctx.getContentResolver().query(todoUri, null, "sid=?",
                new String[] { sid }, null);
        if (cursor != null && cursor.moveToFirst())
        { // 如果todo表有可执行的推送
            int on_off = cursor.getInt(cursor
                    .getColumnIndex("on_off"));
            cursor.close();
            return 1 == on_off;
        }

        if (cursor != null)
        {
            cursor.close();
        }
        Uri switchUri = Uri.parse("content://"
                + ContentManagerHelper.AUTHORITY + "/switch");
        cursor = ctx.getContentResolver().query(switchUri, null, "sid=?",
                new String[] { sid }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int on_off = cursor.getInt(cursor
                    .getColumnIndex("on_off"));
            return 1 == on_off;
        }

        if (cursor != null)
        {
            cursor.close();
        }
        return false;
    }
}
