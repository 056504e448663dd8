// Stand-in for the TV firmware's com.fenmevik.data.* content providers (host): keeps the rows it is given in SQLite and searches their titles.
package com.fenmevik.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One table per first path segment, created by the first insert with the columns it brings. A
 * numeric last segment addresses the row with that _id. A last segment "Search", or a "keyword"
 * query parameter, searches: the keyword (the first selection argument, or the parameter) must be
 * part of the title, and the caller's selection is applied as given.
 */
public class FirmwareDataProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static boolean isId(String segment) {
        return segment != null && segment.matches("\\d+");
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.isEmpty() ? null : path.get(0);
    }

    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : "(" + a + ") AND (" + b + ")";
    }

    private static String[] concat(String[] a, String... b) {
        List<String> all = new ArrayList<String>();
        if (a != null) {
            all.addAll(Arrays.asList(a));
        }
        all.addAll(Arrays.asList(b));
        return all.toArray(new String[0]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = table(uri);
        String last = uri.getLastPathSegment();
        String where = selection;
        String[] args = selectionArgs;
        String keyword = uri.getQueryParameter("keyword");
        if ("Search".equals(last) && selectionArgs != null && selectionArgs.length > 0) {
            keyword = selectionArgs[0];
            args = Arrays.copyOfRange(selectionArgs, 1, selectionArgs.length);
        }
        if (keyword != null) {
            where = and(where, "title LIKE '%' || ? || '%'");
            args = concat(args, keyword);
        }
        if (isId(last) && uri.getPathSegments().size() > 1) {
            where = and(where, "_id = ?");
            args = concat(args, last);
        }
        String limit = null;
        if (sortOrder != null && sortOrder.contains(" limit ")) {
            limit = sortOrder.substring(sortOrder.indexOf(" limit ") + 7).trim();
            sortOrder = sortOrder.substring(0, sortOrder.indexOf(" limit "));
        }
        try {
            if (projection != null && tableExists(table)) {
                // a column the stand-in never got a value for reads as null
                ensureColumns(table, projection, null);
            }
            Cursor c = db.query(table, projection, where, args != null && args.length == 0 ? null : args,
                    null, null, sortOrder, limit);
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        } catch (SQLiteException e) {
            // no rows of this table yet
            return new MatrixCursor(projection != null ? projection : new String[] {"_id"});
        }
    }

    private boolean tableExists(String table) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Adds the columns that the table lacks, typed by the first value, creating the table on first use. */
    private void ensureColumns(String table, ContentValues values) {
        ensureColumns(table, values.keySet().toArray(new String[0]), values);
    }

    private void ensureColumns(String table, String[] columns, ContentValues values) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> have = new ArrayList<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                have.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        for (String key : columns) {
            if (!have.contains(key) && key.matches("\\w+")) {
                Object v = values != null ? values.get(key) : null;
                String type = (v instanceof Integer || v instanceof Long || v instanceof Boolean) ? " INTEGER"
                        : (v instanceof Float || v instanceof Double) ? " REAL" : v instanceof String ? " TEXT" : "";
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key + type);
                have.add(key);
            }
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ensureColumns(table, values);
        long id = db.insert(table, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        String last = uri.getLastPathSegment();
        if (isId(last) && uri.getPathSegments().size() > 1) {
            selection = and(selection, "_id = ?");
            selectionArgs = concat(selectionArgs, last);
        }
        try {
            ensureColumns(table, values);
            int n = db.update(table, values, selection, selectionArgs);
            if (n > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return n;
        } catch (SQLiteException e) {
            return 0;
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        String last = uri.getLastPathSegment();
        if (isId(last) && uri.getPathSegments().size() > 1) {
            selection = and(selection, "_id = ?");
            selectionArgs = concat(selectionArgs, last);
        }
        try {
            int n = db.delete(table, selection, selectionArgs);
            if (n > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return n;
        } catch (SQLiteException e) {
            return 0;
        }
    }
}
