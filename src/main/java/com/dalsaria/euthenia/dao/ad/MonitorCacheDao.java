/*
 * Maps MonitorCache entries to the monitor_cache table for BaseDao, keyed by uuid and holding a
 * monitor value, a placement id, a retry count and a package name.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.core.data.local.dao.MonitorCacheDataSource;
import com.dalsaria.euthenia.ad.model.MonitorCache;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

public class MonitorCacheDao extends BaseDao<MonitorCache> implements MonitorCacheDataSource {

    @Override
    protected MonitorCache fromCursor(Cursor cursor) {
        return cursorToMonitor(cursor);
    }

    @NonNull
    @Override
    protected ContentValues toInsertValues(MonitorCache monitorCache) {
        return buildFullValues(monitorCache);
    }

    @NonNull
    @Override
    protected ContentValues toUpdateValues(MonitorCache monitorCache) {
        // Updates write every column except uuid, so an update never changes the key; uuid is
        // written only on insert.
        return buildNonKeyValues(monitorCache);
    }

    @Nullable
    @Override
    protected ContentValues toKeyValues(MonitorCache monitorCache) {
        // The key is uuid alone, so entries that share a uuid refer to the same row for key-based
        // operations.
        return buildIdValues(monitorCache);
    }

    /**
     * Protected constructor; DaoProvider, in the same package, creates the instance.
     */
    protected MonitorCacheDao() {
    }

    @NonNull
    protected ContentValues buildFullValues(MonitorCache monitorCache) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("uuid", monitorCache.getUuid());
        contentValues.put("monitor", monitorCache.getMonitor());
        contentValues.put("placement_id", monitorCache.getPlacementId());
        // retry_count is stored as given; nothing in this class increments or checks it.
        contentValues.put("retry_count", monitorCache.getRetryCount());
        contentValues.put("package_name", monitorCache.getPackageName());

        return contentValues;
    }

    @NonNull
    protected ContentValues buildNonKeyValues(MonitorCache monitorCache) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("monitor", monitorCache.getMonitor());
        contentValues.put("placement_id", monitorCache.getPlacementId());
        contentValues.put("retry_count", monitorCache.getRetryCount());
        contentValues.put("package_name", monitorCache.getPackageName());

        return contentValues;
    }

    @Nullable
    protected ContentValues buildIdValues(MonitorCache monitorCache) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("uuid", monitorCache.getUuid());

        return contentValues;
    }

    protected MonitorCache cursorToMonitor(Cursor cursor) {
        // Reading columns back into a MonitorCache is left to CursorMapper.
        return CursorMapper.toMonitorCache(cursor);
    }

    @NonNull
    @Override
    protected String getTableName() {
        return "monitor_cache";
    }
}
