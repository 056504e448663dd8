/*
 * Persists advertisement records in the advertisement table, keyed by adid, with full values that
 * include adid and update values that omit it. removeClosed drops rows whose close_date has
 * passed, and getAdPositionByPlacementId reaches a placement's advertisement through ad_placement
 * to return its ad_position. Both methods catch every Throwable themselves, so callers get no
 * exception: a failed delete is only logged, and a failed or empty lookup returns the SPLASH scene
 * code.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.core.data.local.dao.AdCacheDao;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.util.Logger;

public class AdvertisementDao extends BaseDao<AdRecord> implements AdCacheDao {
    private static final String TAG = "";

    protected AdvertisementDao() {}

    @Override
    protected AdRecord cursorToModel(Cursor cursor) {
        return CursorMapper.toAdRecord(cursor);
    }

    @Override
    @NonNull
    protected ContentValues buildFullValues(AdRecord adRecord) {
        ContentValues contentValues = new ContentValues();
        // Full column set including the adid key; the update set below is identical minus adid.
        contentValues.put("adid", adRecord.getAdId());
        contentValues.put("ad_type", adRecord.getAdType());
        contentValues.put("clickable", adRecord.isClickable());
        contentValues.put("click_params", adRecord.getClickParams());
        contentValues.put("is_fullscreen", adRecord.isFullscreen());
        // open_date and close_date are compared with millisecond clock values in queryByScene and
        // removeClosed.
        contentValues.put("open_date", adRecord.getOpenDate());
        contentValues.put("close_date", adRecord.getCloseDate());
        contentValues.put("seconds", adRecord.getSeconds());
        contentValues.put("settlement", adRecord.getSettlement());
        contentValues.put("skip_time", adRecord.getSkipTime());
        contentValues.put("is_show_ad", adRecord.isShowAd());
        contentValues.put("url", adRecord.getUrl());
        // ad_position is matched against an AdScene code in AdPlacementDao.queryByScene.
        contentValues.put("ad_position", adRecord.getAdPosition());
        contentValues.put("ad_from", adRecord.getAdFrom());
        return contentValues;
    }

    @Override
    @NonNull
    protected ContentValues buildUpdateValues(AdRecord adRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ad_type", adRecord.getAdType());
        contentValues.put("clickable", adRecord.isClickable());
        contentValues.put("click_params", adRecord.getClickParams());
        contentValues.put("is_fullscreen", adRecord.isFullscreen());
        contentValues.put("open_date", adRecord.getOpenDate());
        contentValues.put("close_date", adRecord.getCloseDate());
        contentValues.put("seconds", adRecord.getSeconds());
        contentValues.put("settlement", adRecord.getSettlement());
        contentValues.put("skip_time", adRecord.getSkipTime());
        contentValues.put("is_show_ad", adRecord.isShowAd());
        contentValues.put("url", adRecord.getUrl());
        contentValues.put("ad_position", adRecord.getAdPosition());
        contentValues.put("ad_from", adRecord.getAdFrom());
        return contentValues;
    }

    @Nullable
    @Override
    protected ContentValues buildKeyValues(AdRecord adRecord) {
        ContentValues keyValues = new ContentValues();
        // adid is the only column in the key values.
        keyValues.put("adid", adRecord.getAdId());
        return keyValues;
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "advertisement";
    }

    /**
     * 清除无效的广告。
     */
    @Override
    public void removeClosed() {
        // The current time is inlined into the clause, so no bind arguments are passed; rows with
        // a null close_date never match and are kept.
        String where = "close_date < " + System.currentTimeMillis();
        try {
            deleteWhere(where, null);
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
    }

    /** 根据广告位ID—— 获取广告位置。*/
    @Override
    public int getAdPositionByPlacementId(long placementId) {
        try {
            // Joins from the placement side, so a placement whose adid has no advertisement row
            // still yields a row, with null advertisement columns.
            String sql = "select ad.* \n"
                    + "from ad_placement as ap \n"
                    + "left join advertisement as ad \n"
                    + "on \n"
                    + "        ad.adid = ap.adid \n"
                    + "where \n"
                    + "    ap.placement_id = ?";
            Cursor cursor = rawQuery(sql, new String[]{String.valueOf(placementId)});
            try {
                // Only the first row is used; with no row the method falls through to the SPLASH
                // fallback.
                if (cursor != null && cursor.moveToFirst()) {
                    AdRecord adRecord = CursorMapper.toAdRecord(cursor);
                    // A null mapping result also yields the SPLASH code rather than throwing.
                    return adRecord == null ? AdScene.SPLASH.getCode() : adRecord.getAdPosition();
                }
            } finally {
                CursorMapper.closeCursor(cursor);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when no row matched or the lookup threw.
        return AdScene.SPLASH.getCode();
    }
}
