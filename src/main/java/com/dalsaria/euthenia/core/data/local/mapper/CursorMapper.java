package com.dalsaria.euthenia.core.data.local.mapper;

import android.database.Cursor;

import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.ad.model.AdReportData;
import com.dalsaria.euthenia.ad.model.FreqControl;
import com.dalsaria.euthenia.ad.model.LocationModel;
import com.dalsaria.euthenia.ad.model.Monitor;
import com.dalsaria.euthenia.ad.model.MonitorCache;
import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.util.Logger;

import java.util.UUID;

/**
 * Row-to-model mapping for the sdk tables; a column that is missing or null reads as null.
 */
public final class CursorMapper {

    private static final String TAG = "CursorMapper";

    private CursorMapper() {
    }

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    public static void warn(String message) {
        Logger.warn(TAG, message);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private static int index(Cursor c, String column) {
        return c.getColumnIndex(column);
    }

    private static String str(Cursor c, String column) {
        int i = index(c, column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static Long lng(Cursor c, String column) {
        int i = index(c, column);
        return i < 0 || c.isNull(i) ? null : c.getLong(i);
    }

    private static Integer integer(Cursor c, String column) {
        int i = index(c, column);
        return i < 0 || c.isNull(i) ? null : c.getInt(i);
    }

    private static Double dbl(Cursor c, String column) {
        int i = index(c, column);
        return i < 0 || c.isNull(i) ? null : c.getDouble(i);
    }

    public static AdItem toAdItem(Cursor c) {
        AdItem item = new AdItem();
        item.setPlacementId(lng(c, "placement_id"));
        item.setAdId(lng(c, "adid"));
        item.setPackageName(str(c, "from_package_name"));
        item.setFreqType(integer(c, "freq_scope"));
        item.setExpiry(lng(c, "p_time"));
        item.setTimestamp(lng(c, "time_stamp"));
        item.setAdSign(str(c, "ad_sign"));
        item.setAppIconSwitch(integer(c, "app_icon_switch"));
        item.setAdKey(str(c, "ad_key"));
        return item;
    }

    public static AdRecord toAdRecord(Cursor c) {
        AdRecord r = new AdRecord();
        r.setAdId(lng(c, "adid"));
        r.setAdType(integer(c, "ad_type"));
        r.setSettlement(str(c, "settlement"));
        r.setSeconds(integer(c, "seconds"));
        r.setOpenDate(lng(c, "open_date"));
        r.setCloseDate(lng(c, "close_date"));
        r.setClickable(integer(c, "clickable"));
        r.setClickParams(str(c, "click_params"));
        r.setFullScreen(integer(c, "is_fullscreen"));
        r.setShowAd(integer(c, "is_show_ad"));
        r.setAdFrom(integer(c, "ad_from"));
        r.setSkipTime(integer(c, "skip_time"));
        r.setUrl(str(c, "url"));
        r.setAdPosition(integer(c, "ad_position"));
        return r;
    }

    public static AdContent toAdContent(Cursor c) {
        AdContent content = new AdContent();
        content.setUuid(str(c, "uuid"));
        content.setAdId(lng(c, "adid"));
        content.setOriginalUrl(str(c, "ad_media_url"));
        content.setOriginalMd5(str(c, "md5"));
        content.setMaterialBytes(integer(c, "materialbyte"));
        content.setCoverMd5(str(c, "convermd5"));
        content.setCloseTime(lng(c, "closetime"));
        content.setCoverUrl(str(c, "converurl"));
        content.setM3u8Url(str(c, "m3u8url"));
        content.setAdType(integer(c, "ad_type"));
        return content;
    }

    public static AdReportData toAdReportData(Cursor c) {
        AdReportData data = new AdReportData();
        data.setPackageName(str(c, "from_package_name"));
        data.setAppIcon(str(c, "app_icon_url"));
        data.setAppIconMd5(str(c, "app_icon_md5"));
        return data;
    }

    public static FreqControl toFreqControl(Cursor c) {
        FreqControl f = new FreqControl();
        f.setAdId(lng(c, FreqControl.ADID_KEY));
        f.setFreqScope(integer(c, FreqControl.FREQ_SCOPE_KEY));
        f.setScopePackageName(str(c, FreqControl.SCOPE_PACKAGE_NAME_KEY));
        f.setDailyFreq(integer(c, FreqControl.DAILY_FREQ_KEY));
        f.setTotalFreq(integer(c, FreqControl.TOTAL_FREQ_KEY));
        f.setDailyFreqCount(integer(c, FreqControl.DAILY_FREQ_COUNT_KEY));
        f.setTotalFreqCount(integer(c, FreqControl.TOTAL_FREQ_COUNT_KEY));
        f.setDailyFreqTime(lng(c, FreqControl.DAILY_FREQ_TIME_KEY));
        return f;
    }

    public static LocationModel toLocationModel(Cursor c) {
        LocationModel l = new LocationModel();
        l.setId(lng(c, "id"));
        l.setLocationLat(dbl(c, "location_lat"));
        l.setLocationLng(dbl(c, "location_lng"));
        return l;
    }

    public static Monitor toMonitor(Cursor c) {
        Monitor m = new Monitor();
        m.setUuid(str(c, Monitor.UUID_KEY));
        m.setPlacementId(lng(c, Monitor.PLACEMENT_ID_KEY));
        m.setAdId(lng(c, Monitor.AD_ID_KEY));
        m.setViewUrl(str(c, Monitor.VIEW_URL_KEY));
        m.setClickUrl(str(c, Monitor.CLICK_URL_KEY));
        return m;
    }

    public static MonitorCache toMonitorCache(Cursor c) {
        MonitorCache m = new MonitorCache();
        m.setUuid(str(c, MonitorCache.UUID_KEY));
        m.setPlacementId(lng(c, MonitorCache.PLACEMENT_ID_KEY));
        m.setMonitor(str(c, MonitorCache.MONITOR_KEY));
        m.setRetryCount(integer(c, MonitorCache.RETRY_COUNT_KEY));
        m.setPackageName(str(c, MonitorCache.PACKAGE_NAME_KEY));
        return m;
    }

    public static TransmitRequest toTransmitRequest(Cursor c) {
        TransmitRequest r = new TransmitRequest();
        r.setUuid(str(c, TransmitRequest.UUID_KEY));
        r.setPlacementId(lng(c, TransmitRequest.PLACEMENT_ID_KEY));
        r.setDisplayTime(lng(c, TransmitRequest.DISPLAY_TIME_KEY));
        r.setDuration(integer(c, TransmitRequest.DURATION_KEY));
        r.setAdFrom(integer(c, TransmitRequest.AD_FROM_KEY));
        r.setFreqType(integer(c, TransmitRequest.FREQ_TYPE_KEY));
        r.setDailyFreq(integer(c, TransmitRequest.DAILY_FREQ_KEY));
        r.setTotalFreq(integer(c, TransmitRequest.TOTAL_FREQ_KEY));
        r.setAdPosition(integer(c, TransmitRequest.AD_POSITION_KEY));
        r.setRetryCount(integer(c, TransmitRequest.RETRY_COUNT_KEY));
        r.setAdId(lng(c, TransmitRequest.AD_ID_KEY));
        r.setAdKey(str(c, TransmitRequest.AD_KEY_KEY));
        r.setAppVersion(str(c, TransmitRequest.APP_VERSION_KEY));
        r.setPackageName(str(c, TransmitRequest.PACKAGE_NAME_KEY));
        r.setAdSign(str(c, TransmitRequest.AD_SIGN_KEY));
        r.setIsTriggered(integer(c, TransmitRequest.IS_TRIGGERED_KEY));
        r.setCloseDate(lng(c, TransmitRequest.CLOSE_DATE_KEY));
        r.setResultUrl(str(c, TransmitRequest.RESULT_URL_KEY));
        return r;
    }
}
