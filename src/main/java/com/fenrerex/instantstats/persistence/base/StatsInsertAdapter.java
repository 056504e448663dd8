package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.O000OOo0;

/**
 * Insert adapter for the stats table; it only supplies the SQL and the bindings, and the
 * superclass owns the prepared statement.
 */
class StatsInsertAdapter extends android.arch.persistence.room.O0000o00<Event> {
    final StatsDatabase db;

    StatsInsertAdapter(StatsDatabase database, O000OOo0 __db) {
        super(__db);
        this.db = database;
    }

    // Binds every column of the entity; null fields are bound as SQL NULL.
    @Override
    public void O000000o(android.arch.persistence.O000000o.O0000Oo stmt, Event value) {
        // Parameter indexes 1 to 6 follow the column list in the SQL below, so a reordered column
        // there must be reordered here too.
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
        if (value.ts == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, value.ts);
        }
        if (value.priority == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, value.priority);
        }
    }

    // SQL of the prepared statement.
    @Override
    public String O000O0o() {
        // OR REPLACE means an event whose id already exists overwrites that row instead of
        // failing; a null id takes a new rowid.
        return "INSERT OR REPLACE INTO `stats`(`id`,`category`,`event`,`extra`,`ts`,`priority`) VALUES (?,?,?,?,?,?)";
    }
}
