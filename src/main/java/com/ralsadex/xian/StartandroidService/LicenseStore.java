/*
 * Reads and writes single license columns through the content provider at
 * LicenseContract.LicenseTable.CONTENT_URI, one column per method. Every setter issues an update
 * with no selection and changes only its own column. Every getter queries all ten columns, walks
 * the whole cursor and keeps the value from the last row. A getter returns an empty string when
 * there is no cursor, no row or a null value. The class holds no state, and the caller passes the
 * ContentResolver on each call.
 */
package com.ralsadex.xian.StartandroidService;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

public class LicenseStore {
    /**
     * With no selection, the provider decides which rows change; no insert follows, and the
     * returned row count is ignored, so the caller cannot tell whether anything was written.
     */
    public void setActiveFlag(String activeFlag,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("activeflag", activeFlag);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    /**
     * Passing null stores a null value, which getDeviceId later reads back as an empty string.
     */
    public void setDeviceId(String deviceId,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("deviceid", deviceId);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    public void setDum(String dum,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("dum", dum);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    public void setDeviceModel(String deviceModel,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("devicemodel", deviceModel);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    public void setActiveKey(String activeKey,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("activekey", activeKey);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    public void setDidToken(String didToken,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("didtoken", didToken);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    public void setToken(String token,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    public void setHuanId(String huanId,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("huanid", huanId);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    /**
     * The key license_type must match the name in the getters' projection and in getLicenseType,
     * or the write and the read use different columns.
     */
    public void setLicenseType(String licenseType,ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("license_type", licenseType);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }
    /**
     * Writes license_data, which getLicenseData reads back; any string is stored unchanged.
     */
    public void setLicenseData(String licenseData, ContentResolver cr) {
        ContentValues values = new ContentValues();
        values.put("license_data", licenseData);
        cr.update(LicenseContract.LicenseTable.CONTENT_URI, values, null, null);
    }

    /**
     * Only activeflag is read, yet every row is visited and each one overwrites the result, so the
     * last row wins; for example, rows holding "x" then "y" return "y".
     */
    public String getActiveFlag(ContentResolver cr) {
        String activeFlag = "";
        // Each column read below must appear in this projection, because getColumnIndex returns -1
        // for a column left out.
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        // ContentResolver.query returns null when no provider answers the URI, and then the empty
        // default is returned.
        if (cursor != null) {
            // moveToFirst is false on an empty result, so the default is kept.
            if (cursor.moveToFirst()) {
                do {
                    activeFlag = cursor.getString(cursor.getColumnIndex("activeflag"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // getString yields null for a NULL column, so this maps it to the empty string and callers
        // never receive null.
        return activeFlag == null ? "" : activeFlag;
    }

    /**
     * Follows the same query and last-row-wins pattern as getActiveFlag, reading the deviceid
     * column.
     */
    public String getDeviceId(ContentResolver cr) {
        String deviceId = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    deviceId = cursor.getString(cursor.getColumnIndex("deviceid"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Reads dum the same way, returning the last row's value or the empty string.
     */
    public String getDum(ContentResolver cr) {
        String dum = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    dum = cursor.getString(cursor.getColumnIndex("dum"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return dum == null ? "" : dum;
    }

    /**
     * Reads devicemodel; with several rows only the final one's value survives.
     */
    public String getDeviceModel(ContentResolver cr) {
        String deviceModel = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    deviceModel = cursor.getString(cursor.getColumnIndex("devicemodel"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return deviceModel == null ? "" : deviceModel;
    }

    /**
     * Reads activekey, and a null column gives the empty string.
     */
    public String getActiveKey(ContentResolver cr) {
        String activeKey = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    activeKey = cursor.getString(cursor.getColumnIndex("activekey"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return activeKey == null ? "" : activeKey;
    }

    /**
     * Reads didtoken with the same full ten-column projection.
     */
    public String getDidToken(ContentResolver cr) {
        String didToken = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    didToken = cursor.getString(cursor.getColumnIndex("didtoken"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return didToken == null ? "" : didToken;
    }

    /**
     * Reads token; a missing provider or an empty table both give the empty string.
     */
    public String getToken(ContentResolver cr) {
        String token = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    token = cursor.getString(cursor.getColumnIndex("token"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return token == null ? "" : token;
    }

    /**
     * Reads huanid in the same way as the other getters.
     */
    public String getHuanId(ContentResolver cr) {
        String huanId = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    huanId = cursor.getString(cursor.getColumnIndex("huanid"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return huanId == null ? "" : huanId;
    }

    /**
     * Reads license_type, the underscore name that setLicenseType writes.
     */
    public String getLicenseType(ContentResolver cr) {
        String licenseType = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    licenseType = cursor.getString(cursor.getColumnIndex("license_type"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return licenseType == null ? "" : licenseType;
    }

    /**
     * Reads license_data, the column setLicenseData writes; with no stored value it returns the
     * empty string.
     */
    public String getLicenseData(ContentResolver cr) {
        String licenseData = "";
        String[] project ={"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = cr.query(LicenseContract.LicenseTable.CONTENT_URI, project, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    licenseData = cursor.getString(cursor.getColumnIndex("license_data"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return licenseData == null ? "" : licenseData;
    }
}
