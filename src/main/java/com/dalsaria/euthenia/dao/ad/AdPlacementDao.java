/*
 * Persists ad placement records in the ad_placement table, keyed by placement_id, and calls
 * release() on each record before any delete overload hands it to BaseDao. queryByScene joins
 * placements to the advertisement and freq_control tables to pick the placements for a scene in
 * this app that pass date, frequency and time_stamp checks, newest p_time first. updateTimestamps
 * writes time_stamp back matched on adid. Single placement-id deletes run directly, while an array
 * of ids runs inside one runInTransaction call and returns the summed count.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.core.data.local.dao.AdItemDao;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.ArrayUtils;
import com.dalsaria.euthenia.util.DateUtils2;
import com.dalsaria.euthenia.util.function.ThrowingSupplier;

import java.util.ArrayList;
import java.util.List;

public class AdPlacementDao extends BaseDao<AdItem> implements AdItemDao {
    private static final String TAG = "";

    protected AdPlacementDao() {}

    /** 删除单个实体。*/
    @Override
    public void delete(AdItem entity) throws Throwable {
        // release() runs first; if it throws, the row is not deleted.
        entity.release();
        super.delete(entity);
    }

    /** 删除多个实体。*/
    @Override
    public void deleteAll(AdItem[] entities) throws Throwable {
        // Every entity is released before any row is deleted, and one release that throws stops
        // both the loop and the delete.
        for (AdItem entity : entities) {
            entity.release();
        }
        super.deleteAll(entities);
    }

    /** 批量删除实体。*/
    @Override
    public void deleteList(List entities) throws Throwable {
        // The raw list is cast unchecked, so an element that is not an AdItem throws
        // ClassCastException here, before anything is deleted.
        for (AdItem entity : ((List<AdItem>)entities)) {
            entity.release();
        }
        super.deleteList(entities);
    }

    @Override
    protected AdItem cursorToModel(Cursor cursor) {
        return CursorMapper.toAdItem(cursor);
    }

    @Override
    @NonNull
    protected ContentValues buildFullValues(AdItem adItem) {
        ContentValues contentValues = new ContentValues();
        // The full set includes the placement_id key; the update set below omits it.
        contentValues.put("placement_id", adItem.getPlacementId());
        contentValues.put("adid", adItem.getAdId());
        contentValues.put("freq_scope", adItem.getFreqScope());
        contentValues.put("p_time", adItem.getPTime());
        contentValues.put("from_package_name", adItem.getFromPackageName());
        contentValues.put("scope_package_name", adItem.getScopePackageName());
        contentValues.put("ad_key", adItem.getAdKey());
        contentValues.put("app_icon_switch", adItem.getAppIconSwitch());
        contentValues.put("ad_sign", adItem.getAdSign());
        contentValues.put("time_stamp", adItem.getTimeStamp());
        return contentValues;
    }

    @Override
    @NonNull
    protected ContentValues buildUpdateValues(AdItem adItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("adid", adItem.getAdId());
        contentValues.put("freq_scope", adItem.getFreqScope());
        contentValues.put("p_time", adItem.getPTime());
        contentValues.put("from_package_name", adItem.getFromPackageName());
        contentValues.put("scope_package_name", adItem.getScopePackageName());
        contentValues.put("ad_key", adItem.getAdKey());
        contentValues.put("app_icon_switch", adItem.getAppIconSwitch());
        contentValues.put("ad_sign", adItem.getAdSign());
        contentValues.put("time_stamp", adItem.getTimeStamp());
        return contentValues;
    }

    @Nullable
    @Override
    protected ContentValues buildKeyValues(AdItem adItem) {
        // placement_id is the only column in the key values.
        ContentValues keyValues = new ContentValues();
        keyValues.put("placement_id", adItem.getPlacementId());
        return keyValues;
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "ad_placement";
    }

    @Nullable
    @Override
    public List<AdItem> queryByScene(AdScene scene) throws Throwable {
        // A null scene returns null without touching the database.
        if (scene == null) {
            return null;
        }

        String today = String.valueOf(DateUtils2.today());
        // Bound as text; the same now value serves the date window and the time_stamp check so all
        // comparisons use one instant.
        String now = String.valueOf(System.currentTimeMillis());
        // The left joins act as inner joins because the where clause needs a matching ad_position
        // and a non-null fc.adid. A row passes if now lies within open_date..close_date, its
        // time_stamp is null or before now, and its frequency row allows a showing: scope is
        // 'UNLIMITED', or the daily limit is unused today, or the total limit is unused. Example:
        // daily_freq 3, daily_freq_time today, daily_freq_count 3 fails the daily branch, but the
        // same row with an older daily_freq_time passes it.
        String sql = "select ap.* \n"
                + "from ad_placement as ap \n"
                + "left join advertisement as ad\n"
                + "on\n"
                + "    ap.adid = ad.adid\n"
                + "left join freq_control as fc\n"
                + "on \n"
                + "        ap.adid = fc.adid \n"
                + "    and \n"
                + "        ap.scope_package_name = fc.scope_package_name\n"
                + "where \n"
                + "        ad.ad_position = ?\n"
                + "    and \n"
                + "        fc.adid is not null\n"     // 具备可匹配的可频次控制
                + "    and \n"
                + "        ap.from_package_name = ?\n"
                + "    and \n"
                + "        (\n"
                + "            ? >= ad.open_date\n"
                + "            and\n"
                + "            ? <= ad.close_date\n"
                + "        ) \n"
                + "    and\n"
                + "        (\n"
                + "            fc.scope_package_name = 'UNLIMITED' \n"
                + "            or\n"
                + "                (\n"
                + "                    fc.daily_freq > 0 \n"
                + "                    and\n"
                + "                     (\n"
                + "                        (fc.daily_freq_time = ? and (fc.daily_freq_count is null or  fc.daily_freq_count < fc.daily_freq))\n"
                + "                        or\n"
                + "                        (fc.daily_freq_time is null or fc.daily_freq_time < ?)\n"
                + "                     )\n"
                + "                )\n"
                + "            or\n"
                + "                (fc.total_freq > 0 and (fc.total_freq_count is null or  fc.total_freq_count < fc.total_freq))\n"
                + "        )\n"
                + "    and\n"
                + "        (\n"
                + "            ? > ap.time_stamp\n"
                + "            or\n"
                + "            ap.time_stamp is null\n"
                + "        ) \n"
                + "order by ap.p_time desc";
        // Bind values follow the order of the seven placeholders: scene code, package name, now
        // twice for the date window, today twice for the daily checks, now for time_stamp.
        Cursor cursor = rawQuery(
                sql,
                new String[]{
                        String.valueOf(scene.getCode()),
                        AdSdk.getInstance().getPackageName(),
                        now,
                        now,
                        today,  // 每日频次-天
                        today,  // 每日频次-天
                        now
                });
        if (cursor != null) {
            try {
                // A query with no matching rows yields an empty list, not null; null is returned
                // only when the cursor itself is null.
                List<AdItem> adItems = new ArrayList<>();
                while (cursor.moveToNext()) {
                    adItems.add(CursorMapper.toAdItem(cursor));
                }
                return adItems;
            } finally {
                CursorMapper.closeCursor(cursor);
            }
        }
        CursorMapper.closeCursor(cursor);
        return null;
    }

    @Override
    public void updateTimestamps(List<AdItem> records) throws Throwable {
        // The update matches on adid, so every placement row sharing that adid gets the record's
        // time_stamp, and a later record with the same adid overwrites an earlier one.
        for (AdItem record : records) {
            ContentValues dbValues = new ContentValues();
            dbValues.put("time_stamp", record.getTimeStamp());
            String where = "adid = ?";
            update("ad_placement", dbValues, where, new String[]{String.valueOf(record.getAdId())});
        }
    }

    /**
     * 根据广告位ID——删除广告位播放信息。
     */
    @Override
    public int deleteByPlacementId(@Nullable Long placementId) throws Throwable {
        // A null id deletes nothing and returns 0 without a query.
        int deleted = 0;
        if (placementId != null) {
            deleted = deleteWhere("placement_id = ? ", new String[]{String.valueOf(placementId)});
        }
        return deleted;
    }

    /** 根据广告位ID（批量）——删除广告位播放信息。*/
    @Override
    public int deleteByPlacementIds(@Nullable final Long[] placementIds) throws Throwable {
        // A null or empty array returns 0 without opening a transaction.
        if (ArrayUtils.isEmpty(placementIds)) {
            return 0;
        }
        // Counts from each id are summed inside one transaction; null elements add 0, so ids {5,
        // null, 7} with one row each return 2.
        return runInTransaction(new ThrowingSupplier<Integer>() {
            @Override
            public Integer get() throws Throwable {
                int deleted = 0;
                for (Long placementId : placementIds) {
                    deleted = deleted + deleteByPlacementId(placementId);
                }
                return deleted;
            }
        });
    }
}
