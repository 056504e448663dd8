/*
 * Concrete database behind AppDatabase. It builds the SQLite open helper around a RoomOpenHelper,
 * which hands schema work to DatabaseCallback at version 1. It tracks changes to the stats table
 * and hands out a single StatsDatabase as its EventDao. DatabaseCallback calls back into opened
 * and callbacks while the database opens.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomOpenHelper;

public class AppDatabase_Impl extends AppDatabase {
  private volatile EventDao _eventDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The first string must equal the identity value that createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new DatabaseCallback(this, 1), "2aa668582cdde9e6935c4097164244bf", "85a7442faa8dc35fc90880f4a2e246b8");
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    return new android.arch.persistence.room.InvalidationTracker(this, "stats");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stats`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. VACUUM is skipped while an enclosing transaction is still
      // open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // DatabaseCallback is outside RoomDatabase's package: it reaches the protected members through these.
  java.util.List<android.arch.persistence.room.RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  void opened(android.arch.persistence.db.SupportSQLiteDatabase _db) {
    mDatabase = _db;
    internalInitInvalidationTracker(_db);
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking. The volatile read skips the lock once the field is set, and the
    // second check inside the lock keeps two threads from creating two StatsDatabase objects.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new StatsDatabase(this);
        }
        return _eventDao;
      }
    }
  }
}
