/*
 * Holds one ad's display-frequency limits and running counters, with string constants that name
 * each stored field. The scope and its package name are linked: setFreqScope recomputes
 * scopePackageName through ScopeType. setScopePackageName writes the name alone, so it only stays
 * consistent with the scope when called after setFreqScope. Every numeric field is a nullable
 * wrapper where null means unset, and the OrDefault accessors turn that null into a fallback the
 * caller supplies.
 */
package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.ad.db.ScopeType;

import java.io.Serializable;

public class FreqControl implements Serializable {

    /**
     * Key for the record as a whole; the constants below name its individual fields.
     */
    public static final String FREQ_CONTROL_KEY = "freq_control";

    public static final String ADID_KEY = "adid";
    public static final String SCOPE_PACKAGE_NAME_KEY = "scope_package_name";
    public static final String FREQ_SCOPE_KEY = "freq_scope";
    public static final String DAILY_FREQ_KEY = "daily_freq";
    public static final String TOTAL_FREQ_KEY = "total_freq";
    public static final String DAILY_FREQ_COUNT_KEY = "daily_freq_count";
    public static final String TOTAL_FREQ_COUNT_KEY = "total_freq_count";
    public static final String DAILY_FREQ_TIME_KEY = "daily_freq_time";
    private Long adId;
    private String scopePackageName;
    private Integer freqScope;
    private Integer dailyFreq; // 每日最大展示次数
    private Integer totalFreq; // 最大展示总次数
    /**
     * Counters start null until set, which the OrDefault accessors treat as the caller's fallback
     * rather than zero.
     */
    private Integer dailyFreqCount;
    private Integer totalFreqCount;
    private Long dailyFreqTime; // 每天第一次展示时间

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
        // Derives the name from the new scope immediately, so any name set earlier with
        // setScopePackageName is overwritten.
        updateScopePackageName();
    }

    /**
     * Recomputes the name from the current scope; a null freqScope is passed unchanged to
     * ScopeType.scopeNameOf.
     */
    public void updateScopePackageName() {
        scopePackageName = ScopeType.scopeNameOf(freqScope);
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    /**
     * Only null falls back: with dailyFreq null, dailyFreqOrDefault(3) returns 3, while a stored 0
     * returns 0 whatever the argument.
     */
    public int dailyFreqOrDefault(int dailyFreq) {
        return this.dailyFreq != null ? this.dailyFreq : dailyFreq;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public int totalFreqOrDefault(int totalFreq) {
        return this.totalFreq != null ? this.totalFreq : totalFreq;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public Integer getDailyFreqCount() {
        return dailyFreqCount;
    }

    public int dailyFreqCountOrDefault(int dailyFreqCount) {
        return this.dailyFreqCount != null ? this.dailyFreqCount : dailyFreqCount;
    }

    public void setDailyFreqCount(Integer dailyFreqCount) {
        this.dailyFreqCount = dailyFreqCount;
    }

    public Integer getTotalFreqCount() {
        return totalFreqCount;
    }

    public int totalFreqCountOrDefault(int totalFreqCount) {
        return this.totalFreqCount != null ? this.totalFreqCount : totalFreqCount;
    }

    public void setTotalFreqCount(Integer totalFreqCount) {
        this.totalFreqCount = totalFreqCount;
    }

    public Long getDailyFreqTime() {
        return dailyFreqTime;
    }

    /**
     * The null check comes before unboxing, so a missing time yields the argument instead of a
     * NullPointerException.
     */
    public long dailyFreqTimeOrDefault(long dailyFreqTime) {
        return this.dailyFreqTime != null ? this.dailyFreqTime : dailyFreqTime;
    }

    public void setDailyFreqTime(Long dailyFreqTime) {
        this.dailyFreqTime = dailyFreqTime;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, for logging.
        return "FreqControl{" +
                ", adId=" + adId +
                ", scopePackageName='" + scopePackageName + '\'' +
                ", freqScope=" + freqScope +
                ", dailyFreq=" + dailyFreq +
                ", totalFreq=" + totalFreq +
                ", dailyFreqCount=" + dailyFreqCount +
                ", totalFreqCount=" + totalFreqCount +
                ", dailyFreqTime=" + dailyFreqTime +
                '}';
    }

}
