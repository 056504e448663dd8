package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.O000Oo0;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the unlocked first read in eventDao sees a fully constructed instance.
   */
  private volatile EventDao _eventDao;

  @Override
  protected android.arch.persistence.O000000o.O00000o O00000Oo(android.arch.persistence.room.O00000o configuration) {
    // The first string is the same value DatabaseCallback writes into room_master_table. Keep the
    // two in step when the schema changes.
    final O000Oo0 _openCallback = new O000Oo0(configuration, new DatabaseCallback(this, 1), "2aa668582cdde9e6935c4097164244bf", "85a7442faa8dc35fc90880f4a2e246b8");
    final android.arch.persistence.O000000o.O00000o.O00000Oo _sqliteConfig = android.arch.persistence.O000000o.O00000o.O00000Oo.O000000o(configuration.context).O00000o(configuration.name).O000000o(_openCallback).O0000oO0();
    final android.arch.persistence.O000000o.O00000o _helper = configuration.O000oO0o.O000000o(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.O000O0OO O000Oooo() {
    return new android.arch.persistence.room.O000O0OO(this, "stats");
  }

  @Override
  public void O000o000() {
    super.O000o00();
    final android.arch.persistence.O000000o.O00000o0 _db = super.O000OooO().O0000o0o();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stats`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so the deletion is flushed.
      _db.O00000Oo("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, hence this check.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking ensures at most one StatsDatabase is created per database.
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
