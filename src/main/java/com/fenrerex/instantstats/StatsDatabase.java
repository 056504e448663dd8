/*
 * A process-wide holder for the Room database that stores events. The instance is created on the
 * first getInstance call through the class-holder idiom. init must run before getEventDao: it
 * checks the database file first, deleting an empty file or restoring a missing read or write
 * permission and notifying the configured ExceptionObserver, and only then builds the Room
 * database. allowMainThreadQueries lets DAO calls run on any thread, including the main thread.
 */
package com.fenrerex.instantstats;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.fenrerex.instantstats.persistence.base.AppDatabase;
import com.fenrerex.instantstats.persistence.base.EventDao;

import java.io.File;

public class StatsDatabase {
    public static final String databaseName = "app_stats.db";
    private AppDatabase database;
    /**
     * A DatabaseCallback that holds this instance. It is attached to every database that init
     * builds.
     */
    private RoomDatabase.Callback callback = new DatabaseCallback(this);


    private StatsDatabase() {
    }

    /**
     * 处理数据库的异常逻辑
     */
    private void checkDatabaseFile(Context context) {
        // InstantStats.getConfigure() must already be set when this runs. InstantStats.init sets
        // it before calling init here.
        File mFile = context.getDatabasePath(databaseName);
        if (mFile != null && mFile.exists()) {
            // A zero-length file is deleted so that Room creates a new one. The observer is
            // notified only if the delete succeeds.
            if (mFile.length() == 0) {  // 删除空文件
                if (mFile.delete()) {
                    if (InstantStats.getConfigure().getExceptionObserver() != null) {
                        InstantStats.getConfigure().getExceptionObserver().onEmptyDatabaseDeleted();
                    }
                }
            } else {    // 修改文件权限
                // These branches are exclusive, so one call fixes either read or write permission
                // but not both. The observer is notified whatever setReadable or setWritable
                // returns.
                if (!mFile.canRead()) {
                    mFile.setReadable(true);

                    if (InstantStats.getConfigure().getExceptionObserver() != null) {
                        InstantStats.getConfigure().getExceptionObserver().onFileFixed(mFile, "setReadable");
                    }
                } else if (!mFile.canWrite()) {
                    mFile.setWritable(true);

                    if (InstantStats.getConfigure().getExceptionObserver() != null) {
                        InstantStats.getConfigure().getExceptionObserver().onFileFixed(mFile, "setWritable");
                    }
                }
            }
        }
    }


    public static StatsDatabase getInstance() {
        return Holder.instance;
    }

    public void init(Context context) {
        checkDatabaseFile(context);

        // Each init call builds a new Room database and replaces the reference held here.
        database =  Room.databaseBuilder(context, AppDatabase.class, databaseName)
                .allowMainThreadQueries()
                .addCallback(callback)
                .build();
    }

    public EventDao getEventDao() {
        return database.eventDao();
    }

    private static class Holder {
        private static final StatsDatabase instance = new StatsDatabase();
    }

}
