/*
 * Carries a view URL and a click URL tied to a placement and an ad id, plus string constants
 * naming the matching stored fields. Each instance gets a fresh uuid from CursorMapper.newUuid
 * when it is created. setUuid can replace that uuid with another one.
 */
package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

import java.io.Serializable;

public class Monitor implements Serializable {

    public static final String MONITOR_KEY = "monitor";
    public static final String UUID_KEY = "uuid";
    
    public static final String PLACEMENT_ID_KEY = "placement_id";
    public static final String AD_ID_KEY = "ad_id";
    public static final String VIEW_URL_KEY = "view_url";
    public static final String CLICK_URL_KEY = "click_url";

    /**
     * Assigned at construction, so every instance has an id before any setter runs; setUuid
     * overwrites it.
     */
    private String uuid = CursorMapper.newUuid();
    private Long placementId;
    private String viewUrl;
    private String clickUrl;
    private Long adId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    @Override
    public String toString() {
        // Includes all five fields.
        return "Monitor{" +
                    "uuid=" + uuid +
                    ", placementId=" + placementId +
                    ", viewUrl='" + viewUrl + '\'' +
                    ", adId='" + adId + '\'' +
                    ", clickUrl='" + clickUrl + '\'' +
                '}';
    }
}
