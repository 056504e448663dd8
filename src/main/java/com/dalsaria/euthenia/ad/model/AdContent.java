package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.core.data.file.AdFileUtils;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

import java.io.Serializable;

/**
 * One material of an ad: the original file (image, gif or video) with its MD5, a cover image with
 * its MD5, an optional m3u8 stream and the size in bytes. A row of the ad_content table.
 */
public class AdContent implements Serializable {

    private String uuid = CursorMapper.newUuid();
    private Long adId;
    private Integer adType;
    private String originalUrl;
    private String originalMd5;
    private String coverUrl;
    private String coverMd5;
    private String m3u8Url;
    private Integer materialBytes;
    private Long closeTime;
    private String localPath;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContentId() {
        return uuid;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getAdType() {
        return adType;
    }

    public Integer getType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setOriginalMd5(String originalMd5) {
        this.originalMd5 = originalMd5;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverMd5(String coverMd5) {
        this.coverMd5 = coverMd5;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setMaterialBytes(Integer materialBytes) {
        this.materialBytes = materialBytes;
    }

    public Integer getMaterialByte() {
        return materialBytes;
    }

    /** The record's close date, copied into the content so expired files can be removed. */
    public void setRecordInfo(Long closeTime) {
        this.closeTime = closeTime;
    }

    public Long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    // The original material.
    public String getAdMediaUrl() {
        return originalUrl;
    }

    public String getUrl() {
        return originalUrl;
    }

    public String getName() {
        return originalUrl;
    }

    public String getVideoUrl() {
        return originalUrl;
    }

    public String getSplashVideoUrl() {
        return originalUrl;
    }

    public String getFileMd5() {
        return originalMd5;
    }

    public String getMd5() {
        return originalMd5;
    }

    public String getHash() {
        return originalMd5;
    }

    // The cover image.
    public String getConverUrl() {
        return coverUrl;
    }

    public String getImageUrl() {
        return coverUrl;
    }

    public String getBackupName() {
        return coverUrl;
    }

    public String getConverMd5() {
        return coverMd5;
    }

    public String getBackupMd5() {
        return coverMd5;
    }

    /** Where the original file is (or will be) stored on this device. */
    public String getLocalPath() {
        return localPath != null ? localPath : AdFileUtils.getFilePath(originalMd5);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "AdContent{uuid=" + uuid + ", adId=" + adId + ", adType=" + adType
                + ", originalUrl='" + originalUrl + "', originalMd5='" + originalMd5
                + "', coverUrl='" + coverUrl + "', m3u8Url='" + m3u8Url + "'}";
    }
}
