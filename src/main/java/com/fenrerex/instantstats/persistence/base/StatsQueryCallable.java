/*
 * Runs a prepared Room query on the stats database and turns its rows into a list of Event
 * objects, wrapped as a Callable so it can run wherever a Callable is accepted. call opens a
 * cursor, resolves the six column indexes by name once, copies each row into a new Event and
 * closes the cursor. The query itself is released only in finalize.
 */
package com.fenrerex.instantstats.persistence.base;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class StatsQueryCallable implements Callable<List<Event>> {
    final StatsDatabase db;
    final RoomSQLiteQuery statement;

    StatsQueryCallable(StatsDatabase database, RoomSQLiteQuery query) {
        this.db = database;
        this.statement = query;
    }

    @Override
    protected void finalize() {
        this.statement.release();
    }

    // Runs the query and maps each row to an Event.
    public List<Event> call() {
        Cursor _cursor = this.db.database.query(this.statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a
            // column, so any query given here must select all six.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
            int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
            int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
            List<Event> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Event _item = new Event();
                // id, ts and priority are boxed numbers, so a NULL column is checked first and
                // kept as null rather than read as 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _item.category = _cursor.getString(_cursorIndexOfCategory);
                _item.event = _cursor.getString(_cursorIndexOfEvent);
                _item.extra = _cursor.getString(_cursorIndexOfExtra);
                if (_cursor.isNull(_cursorIndexOfTs)) {
                    _item.timestamp = null;
                } else {
                    _item.timestamp = _cursor.getLong(_cursorIndexOfTs);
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
            // This runs in finally, so the cursor is closed even when a column lookup or a read
            // throws.
            _cursor.close();
        }
    }
}
