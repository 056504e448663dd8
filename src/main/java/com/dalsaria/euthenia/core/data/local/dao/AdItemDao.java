package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.display.status.AdScene;

import java.util.List;

/**
 * Ad placements (the ad_placement table).
 */
public interface AdItemDao {

    /** Placements of the scene that may be shown now (open, within frequency), newest first. */
    List<AdItem> queryByScene(AdScene scene) throws Throwable;

    int save(List<AdItem> items) throws Throwable;

    int saveAll(List<AdItem> items) throws Throwable;

    void updateTimestamps(List<AdItem> records) throws Throwable;

    int deleteByPlacementId(Long placementId) throws Throwable;

    int deleteByPlacementIds(Long[] placementIds) throws Throwable;
}
