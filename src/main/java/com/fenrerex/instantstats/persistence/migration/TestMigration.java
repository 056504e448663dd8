package com.fenrerex.instantstats.persistence.migration;

import android.arch.persistence.O000000o.O00000o0;
import android.arch.persistence.room.O000000o.O000000o;

/**
 * Adds the test_migration column to the stats table.
 */
public class TestMigration extends O000000o {

    /**
     * The version range is passed unchanged to the superclass.
     */
    public TestMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void O0000o0O(O00000o0 database) {
        // SQLite rejects ADD for a column that already exists, so this must run at most once per
        // database.
        database.execSQL("ALTER TABLE " + "stats" + " ADD test_migration INTEGER" );
    }
}
