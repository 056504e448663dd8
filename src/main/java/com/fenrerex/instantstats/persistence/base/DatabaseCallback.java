/*
 * Supplies the schema steps that RoomOpenHelper runs for AppDatabase_Impl. It creates and drops
 * the stats table and forwards create and open events to the database's registered callbacks.
 * After a migration, it checks that stats still has the exact expected layout. It relies on
 * AppDatabase_Impl's callbacks and opened methods to reach protected database state.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

class DatabaseCallback extends RoomOpenHelper.Delegate {
  final AppDatabase_Impl database;

  DatabaseCallback(AppDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
    // This column list must match the layout checked in validateMigration, or opening fails with
    // IllegalStateException.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `category` TEXT, `event` TEXT, `extra` TEXT, `ts` INTEGER, `priority` INTEGER)");
    // room_master_table keeps one row, id 42, whose identity string matches the one given to
    // RoomOpenHelper in AppDatabase_Impl. INSERT OR REPLACE keeps it to that single row when run
    // again.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2aa668582cdde9e6935c4097164244bf\")");
  }

  @Override
  public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
    // Only stats is dropped; room_master_table is left in place.
    _db.execSQL("DROP TABLE IF EXISTS `stats`");
  }

  @Override
  protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
    // The callback list may be null when none were registered. The size is read once, before the
    // loop.
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
    // The database field is set and internalInitInvalidationTracker runs before any callback is notified, so callbacks
    // see both done.
    database.opened(_db);
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onOpen(_db);
      }
    }
  }

  @Override
  protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
    // Expected layout: six nullable columns, with id as the only primary-key column (position 1,
    // others 0), no foreign keys and no indices.
    final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsStats = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
    _columnsStats.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", false, 1));
    _columnsStats.put("category", new android.arch.persistence.room.util.TableInfo.Column("category", "TEXT", false, 0));
    _columnsStats.put("event", new android.arch.persistence.room.util.TableInfo.Column("event", "TEXT", false, 0));
    _columnsStats.put("extra", new android.arch.persistence.room.util.TableInfo.Column("extra", "TEXT", false, 0));
    _columnsStats.put("ts", new android.arch.persistence.room.util.TableInfo.Column("ts", "INTEGER", false, 0));
    _columnsStats.put("priority", new android.arch.persistence.room.util.TableInfo.Column("priority", "INTEGER", false, 0));
    final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysStats = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
    final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesStats = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
    final android.arch.persistence.room.util.TableInfo _infoStats = new android.arch.persistence.room.util.TableInfo("stats", _columnsStats, _foreignKeysStats, _indicesStats);
    // Reads the live table's columns, keys and indices. Any difference, such as an extra column or
    // a changed type, fails the equality check and throws with both layouts in the message.
    final android.arch.persistence.room.util.TableInfo _existingStats = android.arch.persistence.room.util.TableInfo.read(_db, "stats");
    if (! _infoStats.equals(_existingStats)) {
      throw new IllegalStateException("Migration didn't properly handle stats(com.fenrerex.instantstats.persistence.base.Event).\n"
              + " Expected:\n" + _infoStats + "\n"
              + " Found:\n" + _existingStats);
    }
  }
}
