package com.dalsaria.euthenia.core.data.local.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.db.AdDatabaseHelper;
import com.dalsaria.euthenia.ad.db.SdCardDatabaseContext;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.function.ThrowingSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Table access shared by the sdk DAOs: one table per subclass, rows mapped by the subclass hooks.
 * Subclasses implement either naming of each hook (cursorToModel / fromCursor, buildFullValues /
 * toInsertValues, buildUpdateValues / toUpdateValues, buildKeyValues / toKeyValues); each default
 * hands on to its other name. The key values identify a row for update and delete.
 */
public abstract class BaseDao<T> {

    private static AdDatabaseHelper helper;

    protected static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new AdDatabaseHelper(new SdCardDatabaseContext(AdSdk.getInstance().getApplicationContext()));
        }
        return helper.getWritableDatabase();
    }

    @NonNull
    protected abstract String getTableName();

    protected T cursorToModel(Cursor cursor) {
        return fromCursor(cursor);
    }

    protected T fromCursor(Cursor cursor) {
        return cursorToModel(cursor);
    }

    protected ContentValues buildFullValues(T entity) {
        return toInsertValues(entity);
    }

    protected ContentValues toInsertValues(T entity) {
        return buildFullValues(entity);
    }

    protected ContentValues buildUpdateValues(T entity) {
        return toUpdateValues(entity);
    }

    protected ContentValues toUpdateValues(T entity) {
        return buildUpdateValues(entity);
    }

    @Nullable
    protected ContentValues buildKeyValues(T entity) {
        return toKeyValues(entity);
    }

    @Nullable
    protected ContentValues toKeyValues(T entity) {
        return buildKeyValues(entity);
    }

    /** Opens (and if needed creates) the database before the first use. */
    public void prepare() throws Throwable {
        getDatabase();
    }

    public List<T> query(String[] columns, String where, String[] args, String orderBy) throws Throwable {
        Cursor cursor = getDatabase().query(getTableName(), columns, where, args, null, null, orderBy);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToModel(cursor));
            }
        } finally {
            CursorMapper.closeCursor(cursor);
        }
        return list;
    }

    @Nullable
    public T queryOne(String[] columns, String where, String[] args, String orderBy) throws Throwable {
        List<T> list = query(columns, where, args, orderBy);
        return list.isEmpty() ? null : list.get(0);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getDatabase().rawQuery(sql, args);
    }

    /** Inserts the row, replacing one with the same key. */
    public int insert(T entity) throws Throwable {
        long id = getDatabase().insertWithOnConflict(getTableName(), null, toInsertValues(entity),
                SQLiteDatabase.CONFLICT_REPLACE);
        return id == -1 ? 0 : 1;
    }

    /** Updates the row with the entity's key, or inserts it when there is none. */
    public int save(T entity) throws Throwable {
        if (entity == null) {
            return 0;
        }
        ContentValues key = toKeyValues(entity);
        if (key != null && key.size() > 0) {
            String[] args = new String[key.size()];
            String where = whereOf(key, args);
            if (getDatabase().update(getTableName(), toUpdateValues(entity), where, args) > 0) {
                return 1;
            }
        }
        return insert(entity);
    }

    public int save(List<T> entities) throws Throwable {
        return saveAll(entities);
    }

    public int saveAll(final List<T> entities) throws Throwable {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        return runInTransaction(new ThrowingSupplier<Integer>() {
            @Override
            public Integer get() throws Throwable {
                int saved = 0;
                for (T entity : entities) {
                    saved += save(entity);
                }
                return saved;
            }
        });
    }

    public int remove(T entity) throws Throwable {
        ContentValues key = toKeyValues(entity);
        if (key == null || key.size() == 0) {
            return 0;
        }
        String[] args = new String[key.size()];
        return deleteWhere(whereOf(key, args), args);
    }

    public void delete(T entity) throws Throwable {
        remove(entity);
    }

    public void delete(T[] entities) throws Throwable {
        for (T entity : entities) {
            remove(entity);
        }
    }

    public void deleteAll(T[] entities) throws Throwable {
        delete(entities);
    }

    public void deleteList(List entities) throws Throwable {
        for (Object entity : entities) {
            remove((T) entity);
        }
    }

    public void deleteItems(List<T> entities) throws Throwable {
        deleteList(entities);
    }

    public int deleteWhere(String where, String[] args) throws Throwable {
        return getDatabase().delete(getTableName(), where, args);
    }

    /** Deletes the matching rows, or all rows when where is null. */
    public int clear(String where, String[] args) throws Throwable {
        return deleteWhere(where, args);
    }

    public int update(String table, ContentValues values, String where, String[] args) throws Throwable {
        return getDatabase().update(table, values, where, args);
    }

    public <R> R runInTransaction(ThrowingSupplier<R> work) throws Throwable {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            R result = work.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    private static String whereOf(ContentValues key, String[] args) {
        StringBuilder where = new StringBuilder();
        int i = 0;
        for (String column : key.keySet()) {
            if (i > 0) {
                where.append(" and ");
            }
            where.append(column).append(" = ?");
            args[i++] = key.getAsString(column);
        }
        return where.toString();
    }
}
