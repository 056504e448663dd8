/*
 * Deletes one Event row from the stats table by matching its id. The id is bound into a reusable
 * prepared statement that the Room deletion adapter base class supplies.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomDatabase;

class StatsDeleteByIdAdapter extends android.arch.persistence.room.EntityDeletionOrUpdateAdapter<Event> {
    final StatsDatabase db;

    StatsDeleteByIdAdapter(StatsDatabase database, RoomDatabase __db) {
        super(__db);
        this.db = database;
    }

    // Binds the entity's id as the only parameter.
    @Override
    public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Event value) {
        // A null id binds SQL NULL, and `id = NULL` is never true in SQL, so such a delete matches
        // no row.
        if (value.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.id);
        }
    }

    // SQL of the prepared statement.
    @Override
    public String createQuery() {
        return "DELETE FROM `stats` WHERE `id` = ?";
    }
}
