/*
 * Holds a reusable prepared statement that removes every row from the stats table; the Room base
 * class compiles the SQL that createQuery returns.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class StatsDeleteAllAdapter extends SharedSQLiteStatement {
    final StatsDatabase db;

    StatsDeleteAllAdapter(StatsDatabase database, RoomDatabase __db) {
        super(__db);
        this.db = database;
    }

    // SQL of the prepared statement.
    @Override
    public String createQuery() {
        return "DELETE FROM stats";
    }
}
