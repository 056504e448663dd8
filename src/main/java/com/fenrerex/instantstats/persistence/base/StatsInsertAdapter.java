/*
 * Writes Event entities into the stats table through a reusable prepared statement. Room's
 * insertion adapter calls bind for each entity before it executes the INSERT OR REPLACE.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomDatabase;

class StatsInsertAdapter extends android.arch.persistence.room.EntityInsertionAdapter<Event> {
    final StatsDatabase db;

    StatsInsertAdapter(StatsDatabase database, RoomDatabase __db) {
        super(__db);
        this.db = database;
    }

    // Binds every column of the entity; null fields are bound as SQL NULL.
    @Override
    public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Event value) {
        // Parameter positions 1 to 6 follow the column order in the query: id, category, event,
        // extra, ts, priority. Reordering either the binds or the column list breaks the mapping.
        if (value.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.id);
        }
        if (value.category == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.category);
        }
        if (value.event == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.event);
        }
        if (value.extra == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.extra);
        }
        // The timestamp field is stored in the ts column.
        if (value.timestamp == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, value.timestamp);
        }
        if (value.priority == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, value.priority);
        }
    }

    // SQL of the prepared statement.
    @Override
    public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing one on a unique or primary key
        // replaces that row instead of aborting the insert.
        return "INSERT OR REPLACE INTO `stats`(`id`,`category`,`event`,`extra`,`ts`,`priority`) VALUES (?,?,?,?,?,?)";
    }
}
