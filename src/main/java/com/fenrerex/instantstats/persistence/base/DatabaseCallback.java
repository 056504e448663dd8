package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.O000Oo0;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema hooks for AppDatabase_Impl, which passes version 1.
 */
class DatabaseCallback extends O000Oo0.O000000o {
  final AppDatabase_Impl database;

  DatabaseCallback(AppDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void O0000o00(android.arch.persistence.O000000o.O00000o0 _db) {
    // This column list must match the layout checked in O0000o0, or opening fails with
    // IllegalStateException.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `category` TEXT, `event` TEXT, `extra` TEXT, `ts` INTEGER, `priority` INTEGER)");
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // Because of INSERT OR REPLACE with the fixed id 42, running this again leaves a single row.
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2aa668582cdde9e6935c4097164244bf\")");
  }

  @Override
  public void O0000Ooo(android.arch.persistence.O000000o.O00000o0 _db) {
    // Only stats is dropped, so room_master_table is kept.
    _db.execSQL("DROP TABLE IF EXISTS `stats`");
  }

  @Override
  protected void O00000Oo(android.arch.persistence.O000000o.O00000o0 _db) {
    // mCallbacks may be null. The size is read once before the loop.
    if (database.mCallbacks != null) {
      for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
        database.mCallbacks.get(_i).O00000Oo(_db);
      }
    }
  }

  @Override
  public void O00000o0(android.arch.persistence.O000000o.O00000o0 _db) {
    // The database field is set and O0000O0o runs before any callback is notified, so callbacks
    // see both done.
    database.O00OOoo = _db;
    database.O0000O0o(_db);
    if (database.mCallbacks != null) {
      for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
        database.mCallbacks.get(_i).O00000o0(_db);
      }
    }
  }

  @Override
  protected void O0000o0(android.arch.persistence.O000000o.O00000o0 _db) {
    // The expected layout has six columns and no foreign keys or indices. Any difference from the
    // table on disk, an extra column included, throws with both layouts in the message.
    final HashMap<String, android.arch.persistence.room.O00000o0.O00000Oo.O000000o> _columnsStats = new HashMap<String, android.arch.persistence.room.O00000o0.O00000Oo.O000000o>(6);
    _columnsStats.put("id", new android.arch.persistence.room.O00000o0.O00000Oo.O000000o("id", "INTEGER", false, 1));
    _columnsStats.put("category", new android.arch.persistence.room.O00000o0.O00000Oo.O000000o("category", "TEXT", false, 0));
    _columnsStats.put("event", new android.arch.persistence.room.O00000o0.O00000Oo.O000000o("event", "TEXT", false, 0));
    _columnsStats.put("extra", new android.arch.persistence.room.O00000o0.O00000Oo.O000000o("extra", "TEXT", false, 0));
    _columnsStats.put("ts", new android.arch.persistence.room.O00000o0.O00000Oo.O000000o("ts", "INTEGER", false, 0));
    _columnsStats.put("priority", new android.arch.persistence.room.O00000o0.O00000Oo.O000000o("priority", "INTEGER", false, 0));
    final HashSet<android.arch.persistence.room.O00000o0.O00000Oo.O00000Oo_2> _foreignKeysStats = new HashSet<android.arch.persistence.room.O00000o0.O00000Oo.O00000Oo_2>(0);
    final HashSet<android.arch.persistence.room.O00000o0.O00000Oo.O00000o> _indicesStats = new HashSet<android.arch.persistence.room.O00000o0.O00000Oo.O00000o>(0);
    final android.arch.persistence.room.O00000o0.O00000Oo _infoStats = new android.arch.persistence.room.O00000o0.O00000Oo("stats", _columnsStats, _foreignKeysStats, _indicesStats);
    final android.arch.persistence.room.O00000o0.O00000Oo _existingStats = android.arch.persistence.room.O00000o0.O00000Oo.O000000o(_db, "stats");
    if (! _infoStats.equals(_existingStats)) {
      throw new IllegalStateException("Migration didn't properly handle stats(com.fenrerex.instantstats.persistence.base.Event).\n"
              + " Expected:\n" + _infoStats + "\n"
              + " Found:\n" + _existingStats);
    }
  }
}
