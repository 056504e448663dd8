package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.AdRecord;

import java.util.List;

/**
 * Cached ads (the advertisement table).
 */
public interface AdCacheDao {

    List<AdRecord> query(String[] columns, String where, String[] args, String orderBy) throws Throwable;

    AdRecord queryOne(String[] columns, String where, String[] args, String orderBy) throws Throwable;

    int saveAll(List<AdRecord> records) throws Throwable;

    /** Removes the ads whose close date has passed. */
    void removeClosed();

    int getAdPositionByPlacementId(long placementId);
}
