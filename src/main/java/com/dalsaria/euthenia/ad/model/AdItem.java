package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.ad.db.ScopeType;

import java.io.Serializable;
import java.util.List;

/**
 * One placement of an ad (a row of the ad_placement table) with its monitors, frequency control,
 * the ad record it shows and the host app's icon data.
 */
public class AdItem implements Serializable {

    private Long placementId;
    private Long adId;
    private String adKey;
    private String adSign;
    private String packageName;
    private Long timestamp;
    private Long expiry;
    private Integer appIconSwitch;
    private Integer freqType;
    private List<Monitor> monitors;
    private FreqControl freqControl;
    private AdRecord adRecord;
    private AdReportData reportData;

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public String getFromPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getTimeStamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /** Placement priority time (the server's expiry); newer placements are shown first. */
    public Long getPTime() {
        return expiry;
    }

    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }

    public Integer getAppIconSwitch() {
        return appIconSwitch;
    }

    public void setAppIconSwitch(Integer appIconSwitch) {
        this.appIconSwitch = appIconSwitch;
    }

    /** Non-zero when the host app's icon is shown before the ad. */
    public Integer getDelay() {
        return appIconSwitch;
    }

    public Integer getEnableTipImage() {
        return appIconSwitch;
    }

    public Integer getFreqScope() {
        return freqType;
    }

    public void setFreqType(Integer freqType) {
        this.freqType = freqType;
    }

    public String getScopePackageName() {
        return ScopeType.scopeNameOf(freqType);
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public FreqControl getFreqControl() {
        return freqControl;
    }

    public void setFreqControl(FreqControl freqControl) {
        this.freqControl = freqControl;
    }

    public AdRecord getAdRecord() {
        return adRecord;
    }

    public AdRecord getRecord() {
        return adRecord;
    }

    public AdRecord getAdInfo() {
        return adRecord;
    }

    public void setAdRecord(AdRecord adRecord) {
        this.adRecord = adRecord;
    }

    public AdReportData getExtras() {
        return reportData;
    }

    public AdReportData getExtra() {
        return reportData;
    }

    public void setReportData(AdReportData reportData) {
        this.reportData = reportData;
    }

    /** Drops the attached record, monitors and icon data before the row is deleted. */
    public void release() {
        adRecord = null;
        monitors = null;
        reportData = null;
    }

    @Override
    public String toString() {
        return "AdItem{placementId=" + placementId + ", adId=" + adId + ", adKey='" + adKey + "'}";
    }
}
