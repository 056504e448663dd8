/*
 * Migration between the versions passed to its constructor. It adds a nullable INTEGER column
 * named test_migration to the stats table, and existing rows hold NULL there.
 */
package com.fenrerex.instantstats.persistence.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

/**
 * Adds the test_migration column to the stats table.
 */
public class TestMigration extends Migration {

    public TestMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE " + "stats" + " ADD test_migration INTEGER" );
    }
}
