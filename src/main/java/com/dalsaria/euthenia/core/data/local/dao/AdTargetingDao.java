package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.FreqControl;

/**
 * Frequency control (the freq_control table).
 */
public interface AdTargetingDao {

    int save(FreqControl freqControl) throws Throwable;

    void delete(FreqControl freqControl) throws Throwable;

    void delete(FreqControl[] freqControls) throws Throwable;

    /** Counts one display of the placement's ad; throws AdException when a limit is reached. */
    void updateFreqControlCount(Long placementId) throws Throwable;

    void deleteByAdId(Long adId);
}
