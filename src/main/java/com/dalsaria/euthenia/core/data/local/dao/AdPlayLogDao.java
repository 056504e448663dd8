package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.Monitor;

import java.util.List;

/**
 * Monitor urls of the placements (the monitor table).
 */
public interface AdPlayLogDao {

    int saveAll(List<Monitor> monitors) throws Throwable;

    void deleteByAdId(Long adId);

    int deleteByPlacementId(Long placementId) throws Throwable;
}
