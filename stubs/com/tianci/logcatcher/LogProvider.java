// Stand-in for the TV system's log provider (authority com.tianci.logcatcher.ProviderAuth): keeps app, crash and anchor log rows in memory-backed SQLite.
package com.tianci.logcatcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.obbetia.framework.skysdk.log.LogContract;
import com.obbetia.framework.skysdk.util.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

public class LogProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                String log = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, issubmit INTEGER, realtime INTEGER, name TEXT,"
                        + " productid TEXT, logtype TEXT, logtypename TEXT, loglevel TEXT, logmessage TEXT";
                d.execSQL("CREATE TABLE applogs " + log + ")");
                d.execSQL("CREATE TABLE crashlogs " + log + ", logmsgmd5 TEXT, logmsgcnt INTEGER)");
                d.execSQL("CREATE TABLE anchorlogs (_id INTEGER PRIMARY KEY AUTOINCREMENT, checkkey TEXT UNIQUE,"
                        + " anchorkey TEXT, name TEXT, needsubmit INTEGER, starttime INTEGER, endtime INTEGER, extrastring TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String table(Uri uri) {
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (first.equals(LogContract.APP_LOG_URI.getLastPathSegment())) return LogContract.APP_LOG_TABLE;
        if (first.equals(LogContract.CRASH_LOG_URI.getLastPathSegment())) return LogContract.CRASH_LOG_TABLE;
        if (first.equals(LogContract.ANCHOR_LOG_URI.getLastPathSegment())
                || first.equals(LogContract.ANCHOR_CHECK_SUB_URI.getLastPathSegment())) return LogContract.ANCHOR_LOG_TABLE;
        return null;
    }

    /** The anchor row's key: the encoded anchorkey/pkgkey pair that the client appends to the check URI. */
    private static String checkKey(String anchorKey, String packageName) {
        Map<String, String> pair = new HashMap<>();
        pair.put("anchorkey", anchorKey);
        pair.put("pkgkey", packageName);
        return ParamEncoder.getInstance().encode(pair);
    }

    @Override
    public String getType(Uri uri) {
        return table(uri) == null ? null : LogContract.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) return null;
        ContentValues row = new ContentValues(values);
        if (table.equals(LogContract.ANCHOR_LOG_TABLE)) {
            row.put("checkkey", checkKey(values.getAsString("anchorkey"), values.getAsString("name")));
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) return null;
        if (uri.getPathSegments().size() > 1 && table.equals(LogContract.ANCHOR_LOG_TABLE)) {
            return db.query(table, projection, "checkkey = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) return 0;
        if (uri.getPathSegments().size() > 1 && table.equals(LogContract.ANCHOR_LOG_TABLE)) {
            return db.update(table, values, "checkkey = ?", new String[]{uri.getLastPathSegment()});
        }
        return db.update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return table == null ? 0 : db.delete(table, selection, selectionArgs);
    }
}
