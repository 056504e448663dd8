package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.O000OOo0;

/**
 * Deletes one event by its id; the other fields of the entity are ignored.
 */
class StatsDeleteByIdAdapter extends android.arch.persistence.room.O0000Oo<Event> {
    final StatsDatabase db;

    StatsDeleteByIdAdapter(StatsDatabase database, O000OOo0 __db) {
        super(__db);
        this.db = database;
    }

    // Binds the entity's id as the only parameter.
    @Override
    public void O000000o(android.arch.persistence.O000000o.O0000Oo stmt, Event value) {
        // A null id binds NULL, and "id = NULL" matches no row, so nothing is deleted.
        if (value.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.id);
        }
    }

    // SQL of the prepared statement.
    @Override
    public String O000O0o() {
        return "DELETE FROM `stats` WHERE `id` = ?";
    }
}
