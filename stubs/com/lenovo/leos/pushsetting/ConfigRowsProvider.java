// Stand-in base for the push and TV-user apps' config providers: rows of _id and text columns in a local database, one table per URI path segment.
package com.lenovo.leos.pushsetting;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public abstract class ConfigRowsProvider extends ContentProvider {
    /** Each row: a table name, then its columns. */
    private final String[][] tables;
    private SQLiteOpenHelper helper;

    protected ConfigRowsProvider(String table, String... columns) {
        this(new String[][] {concat(table, columns)});
    }

    /** Several tables: a URI's first path segment names its table. */
    protected ConfigRowsProvider(String[][] tables) {
        this.tables = tables;
    }

    private static String[] concat(String table, String[] columns) {
        String[] row = new String[columns.length + 1];
        row[0] = table;
        System.arraycopy(columns, 0, row, 1, columns.length);
        return row;
    }

    private String table(Uri uri) {
        return "\"" + (tables.length == 1 ? tables[0][0] : uri.getPathSegments().get(0)) + "\"";
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String[] table : tables) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE \"" + table[0] + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (int i = 1; i < table.length; i++) {
                        sql.append(", ").append(table[i]).append(" TEXT");
                    }
                    db.execSQL(sql.append(")").toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
