package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.core.data.local.dao.PlacementCacheDao;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

/**
 * DAO for the transmit_request table: display events waiting to be validated, keyed by uuid.
 */
public class PlacementCacheDaoImpl extends BaseDao<TransmitRequest> implements PlacementCacheDao {

    protected PlacementCacheDaoImpl() {
    }

    @Override
    protected TransmitRequest cursorToModel(Cursor cursor) {
        return CursorMapper.toTransmitRequest(cursor);
    }

    @Override
    protected ContentValues buildFullValues(TransmitRequest r) {
        ContentValues values = buildUpdateValues(r);
        values.put(TransmitRequest.UUID_KEY, r.getUuid());
        return values;
    }

    @Override
    protected ContentValues buildUpdateValues(TransmitRequest r) {
        ContentValues values = new ContentValues();
        values.put(TransmitRequest.PLACEMENT_ID_KEY, r.getPlacementId());
        values.put(TransmitRequest.DISPLAY_TIME_KEY, r.getDisplayTime());
        values.put(TransmitRequest.DURATION_KEY, r.getDuration());
        values.put(TransmitRequest.AD_FROM_KEY, r.getAdFrom());
        values.put(TransmitRequest.FREQ_TYPE_KEY, r.getFreqType());
        values.put(TransmitRequest.DAILY_FREQ_KEY, r.getDailyFreq());
        values.put(TransmitRequest.TOTAL_FREQ_KEY, r.getTotalFreq());
        values.put(TransmitRequest.AD_POSITION_KEY, r.getAdPosition());
        values.put(TransmitRequest.RETRY_COUNT_KEY, r.getRetryCount());
        values.put(TransmitRequest.AD_ID_KEY, r.getAdId());
        values.put(TransmitRequest.AD_KEY_KEY, r.getAdKey());
        values.put(TransmitRequest.APP_VERSION_KEY, r.getAppVersion());
        values.put(TransmitRequest.PACKAGE_NAME_KEY, r.getPackageName());
        values.put(TransmitRequest.AD_SIGN_KEY, r.getAdSign());
        values.put(TransmitRequest.IS_TRIGGERED_KEY, r.getIsTriggered());
        values.put(TransmitRequest.CLOSE_DATE_KEY, r.getCloseDate());
        values.put(TransmitRequest.RESULT_URL_KEY, r.getResultUrl());
        return values;
    }

    @Override
    protected ContentValues buildKeyValues(TransmitRequest r) {
        ContentValues values = new ContentValues();
        values.put(TransmitRequest.UUID_KEY, r.getUuid());
        return values;
    }

    @NonNull
    @Override
    protected String getTableName() {
        return TransmitRequest.TRANSMIT_REQUEST_KEY;
    }
}
