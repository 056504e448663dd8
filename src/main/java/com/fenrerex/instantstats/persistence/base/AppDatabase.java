package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomDatabase;

/**
 * Room database holding the stats table.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * The implementation hands back one shared instance per database.
     */
    public abstract EventDao eventDao();

}
