/*
 * Opens the app's SQLite store through ORMLite and keeps a single table mapped from DownloadEntry.
 * On first open, onCreate builds that table. When the stored version is lower than
 * DATABASE_VERSION, onUpgrade drops the table and rebuilds it empty, so a version bump discards
 * every saved download record.
 */
package com.dalvino.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvino.downloader.entry.DownloadEntry;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which wipes all stored entries.
     */
    public static final int DATABASE_VERSION = 11;
    public static final String DATABASE_NAME = "kuaisou_downloader";

    /**
     * The databaseName and databaseVersion arguments are not used; the constants always take their
     * place.
     */
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DownloadEntry.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors if the table is already gone; onCreate then recreates
            // it, and any failure is rethrown unchecked.
            TableUtils.dropTable(connectionSource, DownloadEntry.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
