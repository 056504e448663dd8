/*
 * Maps ad content records to the ad_content table by overriding BaseDao's hooks for the table
 * name, cursor mapping and column sets, and adds cleanup of expired content plus an update of the
 * file_md5 column. The full values include uuid, the update values leave it out, and the key
 * values hold uuid alone. removeExpired first reads the rows it will drop so it can delete each
 * one's local file before deleting the rows, then runs a second delete matched on adid.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.data.local.dao.AdContentDataSource;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.core.data.file.AdFileUtils;
import com.dalsaria.euthenia.util.Logger;

import java.util.List;

public class AdContentDao extends BaseDao<AdContent> implements AdContentDataSource {
    private static final String TAG = "";

    /**
     * Protected, so instances are created only within this package or by subclasses.
     */
    protected AdContentDao() {}

    @Override
    protected AdContent cursorToModel(Cursor cursor) {
        return CursorMapper.toAdContent(cursor);
    }

    @Override
    @NonNull
    protected ContentValues buildFullValues(AdContent adContent) {
        // Full column set, including the uuid key; closetime is the column removeExpired compares
        // against the clock.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uuid", adContent.getUuid());
        contentValues.put("adid", adContent.getAdId());
        contentValues.put("ad_media_url", adContent.getAdMediaUrl());
        contentValues.put("convermd5", adContent.getConverMd5());
        contentValues.put("converurl", adContent.getConverUrl());
        contentValues.put("", adContent.getFileMd5());
        contentValues.put("ad_type", adContent.getAdType());
        contentValues.put("", adContent.getLocalPath());
        contentValues.put("closetime", adContent.getCloseTime());
        contentValues.put("materialbyte", adContent.getMaterialByte());
        return contentValues;
    }

    @NonNull
    @Override
    protected ContentValues buildUpdateValues(AdContent adContent) {
        // Same columns as the full set except uuid, which appears only in the key values.
        ContentValues contentValues = new ContentValues();
        contentValues.put("adid", adContent.getAdId());
        contentValues.put("ad_media_url", adContent.getAdMediaUrl());
        contentValues.put("ad_type", adContent.getAdType());
        contentValues.put("", adContent.getLocalPath());
        contentValues.put("", adContent.getFileMd5());
        contentValues.put("convermd5", adContent.getConverMd5());
        contentValues.put("converurl", adContent.getConverUrl());
        contentValues.put("closetime", adContent.getCloseTime());
        contentValues.put("materialbyte", adContent.getMaterialByte());
        return contentValues;
    }

    @Nullable
    @Override
    protected ContentValues buildKeyValues(AdContent adContent) {
        // uuid is the only column in the key values.
        ContentValues keyValues = new ContentValues();
        keyValues.put("uuid", adContent.getUuid());
        return keyValues;
    }

    @Override
    @NonNull
    protected String getTableName() {
        return "ad_content";
    }

    /** 删除已过期的内容及其本地文件。*/
    @Override
    public void removeExpired(long currentTimeStamp) {
        // The cutoff is the device clock in milliseconds, inlined as a literal rather than taken
        // from the argument: a row with closetime 1000 goes once the clock reads 1001, and a row
        // with null closetime never matches "<" in SQL, so it stays.
        String where = "closetime < " + System.currentTimeMillis();
        try {
            // The rows are read before they are deleted because their local paths are needed to
            // remove the files.
            List<AdContent> expiredAdContents = query(null, where, null, null);
            // If deleting any file throws, the remaining files and the row delete are skipped and
            // control goes to the catch below.
            for (int i = 0; expiredAdContents.size() > i; i++) {
                AdFileUtils.deleteFile(expiredAdContents.get(i).getLocalPath());
            }
            deleteItems(expiredAdContents);
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        // The argument is bound as a string and matched against adid, not closetime.
        String[] whereArgs = {String.valueOf(currentTimeStamp)};
        try {
            deleteWhere("adid = ?", whereArgs);
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void updateFileMd5(String uuid, String localPath) {
        try {
            // Writes the second argument into file_md5 for every row with the given uuid; any
            // error is printed and swallowed, so callers never see it.
            ContentValues values = new ContentValues();
            values.put("file_md5", localPath);
            update("ad_content", values, "uuid = ?", new String[]{uuid});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
