package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.model.Monitor;
import com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.util.Logger;

/**
 * DAO for the monitor table: the view and click urls of each placement, keyed by uuid.
 */
public class MonitorDaoImpl extends BaseDao<Monitor> implements AdPlayLogDao {

    private static final String TAG = "MonitorDao";

    protected MonitorDaoImpl() {
    }

    @Override
    protected Monitor cursorToModel(Cursor cursor) {
        return CursorMapper.toMonitor(cursor);
    }

    @Override
    protected ContentValues buildFullValues(Monitor monitor) {
        ContentValues values = buildUpdateValues(monitor);
        values.put(Monitor.UUID_KEY, monitor.getUuid());
        return values;
    }

    @Override
    protected ContentValues buildUpdateValues(Monitor monitor) {
        ContentValues values = new ContentValues();
        values.put(Monitor.PLACEMENT_ID_KEY, monitor.getPlacementId());
        values.put(Monitor.AD_ID_KEY, monitor.getAdId());
        values.put(Monitor.VIEW_URL_KEY, monitor.getViewUrl());
        values.put(Monitor.CLICK_URL_KEY, monitor.getClickUrl());
        return values;
    }

    @Override
    protected ContentValues buildKeyValues(Monitor monitor) {
        ContentValues values = new ContentValues();
        values.put(Monitor.UUID_KEY, monitor.getUuid());
        return values;
    }

    @NonNull
    @Override
    protected String getTableName() {
        return Monitor.MONITOR_KEY;
    }

    @Override
    public void deleteByAdId(Long adId) {
        try {
            deleteWhere(Monitor.AD_ID_KEY + " = ?", new String[]{String.valueOf(adId)});
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
        }
    }

    @Override
    public int deleteByPlacementId(Long placementId) throws Throwable {
        return deleteWhere(Monitor.PLACEMENT_ID_KEY + " = ?", new String[]{String.valueOf(placementId)});
    }
}
