package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.O000OOo0;

/**
 * Room database holding the stats table.
 */
public abstract class AppDatabase extends O000OOo0 {

    /**
     * The implementation hands back one shared instance per database.
     */
    public abstract EventDao eventDao();

}
