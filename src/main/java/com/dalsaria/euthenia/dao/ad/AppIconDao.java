/*
 * Stores the app icon URL and MD5 in the app_icon table, one row per from_package_name, by
 * overriding BaseDao's hooks for mapping, column sets and table name. The full values take the
 * package name from AdSdk, not from the record, while the key values read it from the record, so
 * the two agree only when the record's from_package_name equals the SDK's package name.
 */
package com.dalsaria.euthenia.dao.ad;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.data.local.dao.AdConfigDao;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.ad.model.AdReportData;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.sdk.AdSdk;

public class AppIconDao extends BaseDao<AdReportData> implements AdConfigDao {
    @Override
    protected AdReportData cursorToModel(Cursor cursor) {
        return CursorMapper.toAdReportData(cursor);
    }

    @Override
    @NonNull
    protected ContentValues buildFullValues(AdReportData reportData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_icon_url", reportData.getAppIconUrl());
        contentValues.put("app_icon_md5", reportData.getAppIconMd5());
        // Always the SDK's own package name, whatever the record holds.
        contentValues.put("from_package_name", AdSdk.getInstance().getPackageName());
        return contentValues;
    }

    @Override
    @NonNull
    protected ContentValues buildUpdateValues(AdReportData reportData) {
        // Only the icon URL and MD5 change; from_package_name is left to the key values.
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_icon_url", reportData.getAppIconUrl());
        contentValues.put("app_icon_md5", reportData.getAppIconMd5());
        return contentValues;
    }

    @Nullable
    @Override
    protected ContentValues buildKeyValues(AdReportData reportData) {
        ContentValues keyValues = new ContentValues();
        // The key comes from the record itself, unlike the full values above.
        keyValues.put("from_package_name", reportData.getFromPackageName());
        return keyValues;
    }

    @NonNull
    @Override
    protected String getTableName() {
        return "app_icon";
    }
}
