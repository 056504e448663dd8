package com.zalmevik.sdk.core.model.info;

import com.zalmevik.sdk.core.model.user.BaseInfo;

/**
 * An ad picture and the time stamp of its cached copy.
 */
public class PictureInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String pictureUrl;
    private long cacheTimeStamp;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getCacheTimeStamp() {
        return cacheTimeStamp;
    }

    public void setCacheTimeStamp(long cacheTimeStamp) {
        this.cacheTimeStamp = cacheTimeStamp;
    }
}
