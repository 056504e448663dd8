package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.ui.style.dialog.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One ad as the server describes it (a row of the advertisement table): material type, show and
 * skip time, open and close dates, click parameters, position, and its materials or, for an app
 * recommendation, its app list.
 */
public class AdRecord implements Serializable {

    private Long adId;
    private Integer adType;
    private String settlement;
    private Integer seconds;
    private Long openDate;
    private Long closeDate;
    private Integer clickable;
    private String clickParams;
    private Integer fullScreen;
    private Integer showAd;
    private Integer skipTime;
    private String url;
    private Integer adPosition;
    private Integer adFrom;
    private Integer isTriggered;
    private Integer openType;
    private List<AdContent> contents;
    private List<AdInfo> appList;

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    /** Material type, see MaterialType. */
    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    /** Show time in seconds, or the fallback when unset. */
    public int getShowTime(int defValue) {
        return seconds != null ? seconds : defValue;
    }

    public int getSecond(int defValue) {
        return getShowTime(defValue);
    }

    public int getDuration(int defValue) {
        return getShowTime(defValue);
    }

    public Long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Long openDate) {
        this.openDate = openDate;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    /** What the record passes on to its contents: the close date. */
    public Long getRecordInfo() {
        return closeDate;
    }

    public Integer isClickable() {
        return clickable;
    }

    public boolean isClickable(boolean defValue) {
        return clickable != null ? clickable == 1 : defValue;
    }

    public void setClickable(Integer clickable) {
        this.clickable = clickable;
    }

    public String getClickParams() {
        return clickParams;
    }

    /** The click target, as "key:value" pairs (see ParamParser.extractParam). */
    public String getLink() {
        return clickParams;
    }

    public void setClickParams(String clickParams) {
        this.clickParams = clickParams;
    }

    public Integer isFullscreen() {
        return fullScreen;
    }

    public void setFullScreen(Integer fullScreen) {
        this.fullScreen = fullScreen;
    }

    public Integer isShowAd() {
        return showAd;
    }

    public void setShowAd(Integer showAd) {
        this.showAd = showAd;
    }

    /** 1 when the "ad" tag is to be hidden, that is when the server sends isshowad 0. */
    public int getFlag(int defValue) {
        return showAd != null ? (showAd == 0 ? 1 : 0) : defValue;
    }

    public int getTagStyle(int defValue) {
        return getFlag(defValue);
    }

    /** The "press OK" tip is shown for clickable ads. */
    public boolean isSplashTipVisible(boolean defValue) {
        return isClickable(defValue);
    }

    public boolean isTipVisible(boolean defValue) {
        return isClickable(defValue);
    }

    public boolean isOkTipEnabled(boolean defValue) {
        return isClickable(defValue);
    }

    public Integer getSkipTime() {
        return skipTime;
    }

    public int getSkipTime(int defValue) {
        return skipTime != null ? skipTime : defValue;
    }

    public void setSkipTime(Integer skipTime) {
        this.skipTime = skipTime;
    }

    public String getUrl() {
        return url;
    }

    /** Where the display results of this ad are validated. */
    public String getResultUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    /** Position code, see AdScene. */
    public Integer getScene() {
        return adPosition;
    }

    public Integer getType() {
        return adPosition;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(Integer adFrom) {
        this.adFrom = adFrom;
    }

    public Integer getIsTriggered() {
        return isTriggered;
    }

    public void setIsTriggered(Integer isTriggered) {
        this.isTriggered = isTriggered;
    }

    public int getOpenType() {
        return openType != null ? openType : 0;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public List<AdContent> getContents() {
        return contents;
    }

    public void setContents(List<AdContent> contents) {
        this.contents = contents;
    }

    public List<AdInfo> getAds() {
        return appList;
    }

    public void setAppList(List<AdInfo> appList) {
        this.appList = appList;
    }
}
