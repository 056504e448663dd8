package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.AdContent;

import java.util.List;

/**
 * Ad materials (the ad_content table).
 */
public interface AdContentDataSource {

    AdContent queryOne(String[] columns, String where, String[] args, String orderBy) throws Throwable;

    int saveAll(List<AdContent> contents) throws Throwable;

    /** Removes expired materials with their files, then the rows of the given ad. */
    void removeExpired(long adId);

    void updateFileMd5(String uuid, String localPath);

    /** Drops the stored materials of the ad (and expired ones) before new ones are saved. */
    default void deleteByAdId(Long adId) {
        removeExpired(adId == null ? 0 : adId);
    }
}
