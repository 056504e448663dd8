/*
 * A Room callback that only logs when the stats database is created and when it is opened. It is
 * attached in StatsDatabase.init.
 */
package com.fenrerex.instantstats;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;

import com.fenrerex.instantstats.util.Logger;

class DatabaseCallback extends RoomDatabase.Callback {

    /**
     * Holds the owning StatsDatabase, which passes itself in when it builds its callback field.
     */
    final StatsDatabase database;

    DatabaseCallback(StatsDatabase database) {
        this.database = database;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        Logger.info("database created");
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        Logger.info("database open");
    }
}
