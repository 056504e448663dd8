package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.O000OOo0;
import android.arch.persistence.room.O000o00;

/**
 * Clears the whole stats table in one statement; it binds no parameters.
 */
class StatsDeleteAllAdapter extends O000o00 {
    final StatsDatabase db;

    StatsDeleteAllAdapter(StatsDatabase database, O000OOo0 __db) {
        super(__db);
        this.db = database;
    }

    // SQL of the prepared statement.
    @Override
    public String O000O0o() {
        return "DELETE FROM stats";
    }
}
