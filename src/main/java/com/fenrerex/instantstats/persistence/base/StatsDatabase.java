/*
 * Implements EventDao against the database passed in. Writes go through Room's insertion and
 * deletion adapters and a shared clear statement, each wrapped in its own transaction. Reads bind
 * their arguments into a pooled RoomSQLiteQuery. List-returning reads run the query at once on the
 * caller's thread and map each cursor row to an Event. Single-returning reads only bind the
 * statement and hand it to a query callable, so nothing reaches the database until the Single is
 * subscribed.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class StatsDatabase implements EventDao {
  /**
   * Package-visible; each query callable is handed this object.
   */
  final RoomDatabase database;

  private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;

  private final SharedSQLiteStatement clearStatementHelper;

  /**
   * All three helpers are built once here and reused for every call.
   */
  public StatsDatabase(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new StatsInsertAdapter(this, database);
    this.deletionAdapter = new StatsDeleteByIdAdapter(this, database);
    this.clearStatementHelper = new StatsDeleteAllAdapter(this, database);
  }

  /**
   * setTransactionSuccessful is reached only if every insert succeeds; otherwise endTransaction
   * rolls back, so a failing batch adds no rows. The returned array holds one row id per event, in
   * argument order.
   */
  @Override
  public long[] insert(Event... events) {
    database.beginTransaction();
    try {
      long[] _result = insertionAdapter.insertAndReturnIdsArray(events);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(Event... events) {
    database.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple returns the number of rows affected, so events that match no row add
      // nothing. Deleting two events when one is already gone returns 1.
      _total += deletionAdapter.handleMultiple(events);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(List<Event> events) {
    database.beginTransaction();
    try {
      int _total = 0;
      _total += deletionAdapter.handleMultiple(events);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<List<Event>> getEventsByPriorityWithLimit(int priority, int limit) {
    // There is no ORDER BY, so SQLite decides which rows fill the limit. IS behaves like = here
    // because the bound value is never NULL. In SQLite a negative limit means no limit, so limit
    // -1 returns every row of that priority.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats WHERE priority IS (?) LIMIT (?)", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    // SQLite argument indices start at 1.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Single.fromCallable calls the callable only when subscribed, on the subscriber's thread.
    return Single.fromCallable(new StatsQueryCallable2(this, _statement));
  }

  @Override
  public Single<List<Event>> getLatestEventsByPriorityWithLimit(int priority, int limit) {
    // Newest first: with ts 100, 200 and 300 and limit 2, the result holds 300 then 200.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats WHERE priority IS (?) ORDER BY ts DESC LIMIT (?)", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return Single.fromCallable(new StatsQueryCallable(this, _statement));
  }

  @Override
  public long[] insert(List<Event> events) {
    database.beginTransaction();
    try {
      long[] _result = insertionAdapter.insertAndReturnIdsArray(events);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<List<Event>> getOldestEventsByPriorityWithLimit(int priority, int limit) {
    // Oldest first: the same rows with limit 2 give 100 then 200.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats WHERE priority IS (?) ORDER BY ts ASC LIMIT (?)", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return Single.fromCallable(new StatsQueryCallable3(this, _statement));
  }

  @Override
  public List<Event> getEventsWithLimit(int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats LIMIT (?)", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // Runs at once on the caller's thread, unlike the Single-returning reads.
    final Cursor _cursor = database.query(_statement);
    try {
      // Looks up each column position once by name; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("ts");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      // The cursor count only presizes the list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        // isNull is checked first because getLong and getInt return 0 for NULL, which would turn a
        // missing value into a real-looking 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        // getString returns null for NULL, so the text columns need no check.
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.event = _cursor.getString(_cursorIndexOfEvent);
        _item.extra = _cursor.getString(_cursorIndexOfExtra);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _item.priority = null;
        } else {
          _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to RoomSQLiteQuery's shared pool, even when
      // mapping throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Event> getEventsByPriority(int priority) {
    // Same mapping as getEventsWithLimit, without a limit. An empty table gives an empty list,
    // never null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats WHERE priority IS (?)", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("ts");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.event = _cursor.getString(_cursorIndexOfEvent);
        _item.extra = _cursor.getString(_cursorIndexOfExtra);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _item.priority = null;
        } else {
          _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<Event>> getSortedEventsByPriority(int priority) {
    // ORDER BY ts with no direction sorts ascending, oldest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats WHERE priority IS (?) ORDER BY ts", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    return Single.fromCallable(new StatsQueryCallable4(this, _statement));
  }

  @Override
  public Single<List<Event>> observeEventsByPriority(int priority) {
    // Same SQL as getEventsByPriority, but deferred through a Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats WHERE priority IS (?)", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, priority);
    return Single.fromCallable(new StatsQueryCallable5(this, _statement));
  }

  @Override
  public List<Event> getAllEvents() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats", 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("ts");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.event = _cursor.getString(_cursorIndexOfEvent);
        _item.extra = _cursor.getString(_cursorIndexOfExtra);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _item.priority = null;
        } else {
          _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearEvents() {
    // The shared statement is acquired before the transaction and released after it ends, whether
    // or not the update succeeded.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = clearStatementHelper.acquire();
    database.beginTransaction();
    try {
      // Runs inside a transaction, so its change either fully applies or rolls back.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatementHelper.release(_stmt);
    }
  }

  @Override
  public Single<List<Event>> getAllEventsOldestFirst() {
    // No bound arguments; ascending timestamps put the oldest event first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats ORDER BY ts ASC", 0);
    return Single.fromCallable(new StatsQueryCallable6(this, _statement));
  }

  @Override
  public Single<List<Event>> observeAllEvents() {
    // Unordered, like getAllEvents, but deferred through a Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stats", 0);
    return Single.fromCallable(new StatsQueryCallable7(this, _statement));
  }
}
