/*
 * Carries one ad transmission record: the ad's identity (key, id, sign, position, source), its
 * placement and package, display and close times, duration, frequency settings, a trigger flag and
 * a retry count. String constants name each stored field. Every instance starts with a new uuid
 * from CursorMapper.newUuid, which setUuid may replace. getGroupKey combines adKey and resultUrl
 * into one string. Requests that share both values can then be collected under that single key.
 */
package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

import java.io.Serializable;

public class TransmitRequest implements Serializable {

    /**
     * Key for the record as a whole; the constants below name its individual fields.
     */
    public static final String TRANSMIT_REQUEST_KEY = "transmit_request";
    public static final String PLACEMENT_ID_KEY = "placement_id";
    public static final String DISPLAY_TIME_KEY = "display_time";
    public static final String DURATION_KEY = "duration";
    public static final String AD_KEY_KEY = "ad_key";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String RETRY_COUNT_KEY = "retry_count";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String IS_TRIGGERED_KEY = "is_triggered";
    public static final String UUID_KEY = "uuid";
    public static final String RESULT_URL_KEY = "result_url";
    public static final String CLOSE_DATE_KEY = "close_date";
    public static final String AD_FROM_KEY = "ad_from";
    public static final String DAILY_FREQ_KEY = "daily_freq";
    public static final String TOTAL_FREQ_KEY = "total_freq";
    public static final String FREQ_TYPE_KEY = "freq_type";
    public static final String AD_SIGN_KEY = "ad_sign";
    public static final String AD_POSITION_KEY = "ad_position";
    public static final String AD_ID_KEY = "ad_id";
    /**
     * Set at construction, so a request always has an id before any setter is called.
     */
    private String uuid = CursorMapper.newUuid();
    private String appVersion;
    private String adKey;
    private Long placementId;
    private Long displayTime;
    /**
     * Nullable with no OrDefault accessor, so a caller unboxing getRetryCount must check for null
     * first.
     */
    private Integer retryCount;
    private String packageName;
    /**
     * Kept as an Integer rather than a boolean; isTriggeredOrDefault supplies a value when it is
     * null.
     */
    private Integer isTriggered;
    private String resultUrl;
    private Long closeDate;
    private Integer duration;
    private Integer adFrom;
    private String adSign;
    private Long adId;
    private Integer adPosition;
    private Integer totalFreq;
    private Integer dailyFreq;
    private Integer freqType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Long displayTime) {
        this.displayTime = displayTime;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getIsTriggered() {
        return isTriggered;
    }

    /**
     * With isTriggered null, isTriggeredOrDefault(0) returns 0; a stored 1 returns 1 whatever the
     * argument.
     */
    public int isTriggeredOrDefault(int isTriggered) {
        return this.isTriggered != null ? this.isTriggered : isTriggered;
    }

    public void setIsTriggered(Integer isTriggered) {
        this.isTriggered = isTriggered;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(Integer adFrom) {
        this.adFrom = adFrom;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public Integer getFreqType() {
        return freqType;
    }

    public void setFreqType(Integer freqType) {
        this.freqType = freqType;
    }

    @Override
    public String toString() {
        // Omits closeDate, adFrom, adSign, totalFreq, dailyFreq and freqType, so a logged request
        // does not show them even when they are set.
        return "TransmitRequest{" +
                "uuid=" + uuid +
                ", appVersion='" + appVersion + '\'' +
                ", adKey='" + adKey + '\'' +
                ", placementId=" + placementId +
                ", displayTime=" + displayTime +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                ", isTriggered=" + isTriggered +
                ", resultUrl=" + resultUrl +
                ", duration=" + duration +
                ", adId=" + adId +
                ", adPosition=" + adPosition +
                '}';
    }

    /**
     * Requests with the same key are validated together: same ad key, same result url.
     */
    public String getGroupKey() {
        // String concatenation turns a null part into the text null: adKey "k1" with resultUrl
        // null gives "k1|null", and both null gives "null|null". Requests missing the same part
        // therefore still share one group.
        return adKey + "|" + resultUrl;
    }
}
