/*
 * Stores per-ad frequency limits in the freq_control table, keyed by adid plus scope_package_name,
 * and enforces them when a placement is shown. The BaseDao hooks convert between rows and
 * FreqControl objects. Inserts write every column, generic updates write only the limit columns,
 * and deletes first call updateScopePackageName. updateFreqControlCount is the enforcement path:
 * it finds the limits for a placement, checks the daily and total caps, and either throws
 * AdException or writes the raised counters back.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.data.local.dao.AdTargetingDao;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.ad.model.FreqControl;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.util.DateUtils2;
import com.dalsaria.euthenia.util.Logger;

public class FreqControlDao extends BaseDao<FreqControl> implements AdTargetingDao {

    private static final String TAG = "O0000OOo";

    @Override
    protected FreqControl fromCursor(Cursor cursor) {
        return cursorToFreqControl(cursor);
    }

    @NonNull
    @Override
    protected ContentValues toInsertValues(FreqControl freqControl) {
        return buildFullValues(freqControl);
    }

    @NonNull
    @Override
    protected ContentValues toUpdateValues(FreqControl freqControl) {
        // Generic updates leave daily_freq_count, daily_freq_time and total_freq_count untouched,
        // so changing a limit keeps the progress already counted; in this class the counters are
        // written only on insert or by updateFreqControlCount.
        return buildFreqValues(freqControl);
    }

    @Nullable
    @Override
    protected ContentValues toKeyValues(FreqControl freqControl) {
        // The key is the pair adid and scope_package_name, the same pair used in the where clause
        // of updateFreqControlCount.
        return buildIdValues(freqControl);
    }

    @Override
    public void delete(FreqControl freqControl) throws Throwable {
        // updateScopePackageName runs before the base delete because the key built by toKeyValues
        // includes scope_package_name.
        freqControl.updateScopePackageName();
        super.delete(freqControl);
    }

    @Override
    public void delete(FreqControl[] freqControls) throws Throwable {
        // Every element is prepared before the single base call; a null array or null element
        // fails here with a NullPointerException.
        for (FreqControl freqControl : freqControls) {
            freqControl.updateScopePackageName();
        }
        super.delete(freqControls);
    }

    protected FreqControlDao() {
    }

    @NonNull
    protected ContentValues buildFullValues(FreqControl adFreqControl) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("adid", adFreqControl.getAdId());
        contentValues.put("scope_package_name", adFreqControl.getScopePackageName());
        contentValues.put("daily_freq", adFreqControl.getDailyFreq());
        contentValues.put("daily_freq_count", adFreqControl.getDailyFreqCount());
        contentValues.put("daily_freq_time", adFreqControl.getDailyFreqTime());
        contentValues.put("freq_scope", adFreqControl.getFreqScope());
        contentValues.put("total_freq", adFreqControl.getTotalFreq());
        contentValues.put("total_freq_count", adFreqControl.getTotalFreqCount());

        return contentValues;
    }

    @NonNull
    protected ContentValues buildFreqValues(FreqControl adFreqControl) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("daily_freq", adFreqControl.getDailyFreq());
        contentValues.put("freq_scope", adFreqControl.getFreqScope());
        contentValues.put("total_freq", adFreqControl.getTotalFreq());

        return contentValues;
    }

    @Nullable
    protected ContentValues buildIdValues(FreqControl freqControl) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("adid", freqControl.getAdId());
        contentValues.put("scope_package_name", freqControl.getScopePackageName());

        return contentValues;
    }

    protected FreqControl cursorToFreqControl(Cursor cursor) {
        return CursorMapper.toFreqControl(cursor);
    }

    @Override
    public void updateFreqControlCount(Long placementId) throws Throwable {
        // A null id is ignored: no query runs and no limit is enforced.
        if (placementId == null) {
            return;
        }

        // query freq control info
        String rawSql = ("select fc.* \n" +
                "from ad_placement as ap \n" +
                "left join freq_control as fc\n" +
                "on \n" +
                "        ap.adid = fc.adid \n" +
                "    and \n" +
                "        ap.scope_package_name = fc.scope_package_name\n" +
                "where \n" +
                "    ap.placement_id = ?");
        // The left join returns a row for each matching ad_placement even when freq_control has no
        // match, with the fc columns then null; only the first row is read.
        Cursor cursor = rawQuery(rawSql, new String[]{String.valueOf(placementId)});
        Logger.log(TAG, "[updateFreqControlCount]...cursor: " + cursor);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                FreqControl freqControl = CursorMapper.toFreqControl(cursor);
                Logger.log(TAG, "[updateFreqControlCount]...freqControl: " + freqControl);

                // If the mapper yields null, the call returns without checking any limit.
                if (freqControl == null) return;

                boolean needUpdate = false;

                // daily limit: a new day restarts the daily count
                int dailyFreq = freqControl.dailyFreqOrDefault(0);
                // A limit of zero, or a missing one read as 0, turns the daily check off. Example:
                // dailyFreq 3, stored time equal to now, count 2 becomes 3; the next call with the
                // same time value sees 3 >= 3 and throws.
                if (dailyFreq > 0) {
                    long currentDate = DateUtils2.getCurrentTime();
                    // Any difference from the stored daily_freq_time, earlier or later, restarts
                    // the count at 1 and stores the new value, so the window's length depends on
                    // what DateUtils2.getCurrentTime returns.
                    if (currentDate != freqControl.dailyFreqTimeOrDefault(0)) {
                        freqControl.setDailyFreqCount(1);
                        freqControl.setDailyFreqTime(currentDate);
                    } else {
                        int dailyFreqCount = freqControl.dailyFreqCountOrDefault(0);
                        if (dailyFreqCount >= dailyFreq) {
                            // Throwing here skips the total check and the write, so a refused
                            // display leaves both stored counters unchanged; the finally block
                            // still closes the cursor.
                            throw new AdException("[updateFreqControlCount >> Daily Freq]" +
                                    "Ad display have reached the limit today!");
                        } else {
                            int newDailyFreqCount = dailyFreqCount + 1;
                            freqControl.setDailyFreqCount(newDailyFreqCount);
                        }
                    }
                    needUpdate = true;
                }

                // overall limit
                int totalFreq = freqControl.totalFreqOrDefault(0);
                if (totalFreq > 0) {
                    int totalFreqCount = freqControl.totalFreqCountOrDefault(0);
                    if (totalFreqCount >= totalFreq) {
                        // Reached only after the daily check passed, but the daily changes above
                        // exist only in memory, so this throw discards them too. Example:
                        // totalFreq 10 with count 10 throws, while count 9 becomes 10.
                        throw new AdException("[updateFreqControlCount >> Total Freq]" +
                                "Ad display have reached the limit!");
                    } else {
                        int newTotalFreqCount = totalFreqCount + 1;
                        freqControl.setTotalFreqCount(newTotalFreqCount);
                    }

                    needUpdate = true;
                }

                // The write comes only after both checks pass, so both counters advance together
                // in one update; when neither limit is set nothing is written.
                if (needUpdate) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("daily_freq_count", freqControl.getDailyFreqCount());
                    contentValues.put("daily_freq_time", freqControl.getDailyFreqTime());
                    contentValues.put("total_freq_count", freqControl.getTotalFreqCount());
                    update(
                            "freq_control",
                            contentValues,
                            "adid = ? and scope_package_name = ? ",
                            new String[]{String.valueOf(freqControl.getAdId()), freqControl.getScopePackageName()}
                    );
                }
            }
        } finally {
            CursorMapper.closeCursor(cursor);
        }
    }

    @Override
    public void deleteByAdId(Long adId) {
        String whereClause = "adid = ?";
        String[] whereArgs = new String[]{String.valueOf(adId)};
        try {
            // Removes every row for the ad across all scope package names. Failures are logged and
            // swallowed, so callers cannot tell whether the delete succeeded.
            deleteWhere(whereClause, whereArgs);
        } catch (Throwable throwable) {
            Logger.log(TAG, throwable);
        }
    }

    @NonNull
    @Override
    protected String getTableName() {
        return "freq_control";
    }
}
