/*
 * Static accessors over one private SharedPreferences file of SDK flags. They cover one-time
 * upload markers for device and terminal info, a per-day marker for app info, the internal-storage
 * fallback flag read by SdCardDatabaseContext, a request-sql flag, and an SDK switch with an
 * expiry timestamp. Each call looks the preferences up through
 * AdSdk.getInstance().getApplicationContext(). Writes use apply(), so a read in the same process
 * sees the new value at once while the disk write happens later.
 */
package com.dalsaria.euthenia.ad.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.DateUtils2;

/**
 * SDK偏好设置辅助
 */
public final class SdkPreferences {

    private static final String PREFS_NAME = "dbfile";

    /**
     * These key strings are stored on disk exactly as written, so changing one makes the existing
     * value unreachable.
     */
    private static final String KEY_DEVICE_INFO_UPLOADED = "isUploadDeviceInfos";
    private static final String KEY_TERMINAL_INFO_UPLOADED = "isUplodaIterminalInfo";
    private static final String KEY_APP_INFO_UPLOADED_TODAY = "isUplodaAppInfoForToday";
    private static final String KEY_INTERNAL = "isInternal";
    private static final String KEY_REQUEST_SQL = "isRequsetSql";
    private static final String KEY_SDK_SWITCH_TIMESTAMP = "sdkSwitchTimeStamp";
    private static final String KEY_SDK_SWITCH_STATUS = "sdkSwitchStatus";

    private SdkPreferences() {
    }

    /**
     * The default false means a fresh install reports no upload until the matching mark method
     * runs.
     */
    public static boolean isDeviceInfoUploaded() {
        return AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getBoolean(KEY_DEVICE_INFO_UPLOADED, false);
    }

    public static void markDeviceInfoUploaded() {
        AdSdk.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_DEVICE_INFO_UPLOADED, true)
                .apply();
    }


    public static boolean isTerminalInfoUploaded() {
        return AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getBoolean(KEY_TERMINAL_INFO_UPLOADED, false);
    }

    public static void markTerminalInfoUploaded() {
        AdSdk.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_TERMINAL_INFO_UPLOADED, true)
                .apply();
    }

    public static boolean isAppInfoUploadedToday() {
        // The day value comes from DateUtils2.getToday. The stored default 0 means nothing has
        // been marked yet.
        long applicationDate = DateUtils2.getToday();
        long uploadedDate = AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getLong(KEY_APP_INFO_UPLOADED_TODAY, 0);
        // This is true only when the marked day equals today's value. A new day makes it false
        // without clearing the stored value.
        return applicationDate == uploadedDate;
    }

    public static void markAppInfoUploadedToday() {
        long applicationDate = DateUtils2.getToday();
        AdSdk.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
                .edit()
                .putLong(KEY_APP_INFO_UPLOADED_TODAY, applicationDate)
                .apply();
    }

    public static boolean isInternal() {
        return AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getBoolean(KEY_INTERNAL, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setInternal(boolean enable) {
        AdSdk.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_INTERNAL, enable)
                .apply();
    }

    public static boolean isRequestSqlEnabled() {
        return AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getBoolean(KEY_REQUEST_SQL, false);
    }

    public static void setRequestSql(boolean enable) {
        AdSdk.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_REQUEST_SQL, enable)
                .apply();
    }

    public static void saveSdkSwitch(Long timeStamp, Integer switcher) {
        // If either argument is null, both stored values stay unchanged.
        if (timeStamp == null || switcher == null) {
            return;
        }
        SharedPreferences preferences = AdSdk.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // The two values are written by separate edits, so a reader between them can see the new
        // timestamp with the old status.
        preferences
                .edit()
                .putLong(KEY_SDK_SWITCH_TIMESTAMP, timeStamp).apply();
        preferences
                .edit()
                .putInt(KEY_SDK_SWITCH_STATUS, switcher).apply();
    }

    public static boolean isSdkSwitchExpired() {
        Long prefsStamp = AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getLong(KEY_SDK_SWITCH_TIMESTAMP, 0L);
        // The stored value is compared with current epoch milliseconds, so it acts as an expiry
        // moment. With nothing stored, the default 0 makes the switch count as expired.
        return System.currentTimeMillis() > prefsStamp;
    }

    public static boolean isSdkSwitchEnabled() {
        int switcher = AdSdk.getInstance().getApplicationContext().getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE)
                .getInt(KEY_SDK_SWITCH_STATUS, -1);

        // Only a stored 0 means enabled. The default -1 when nothing was saved, and any other
        // value, read as disabled.
        return switcher == 0;
    }
}
