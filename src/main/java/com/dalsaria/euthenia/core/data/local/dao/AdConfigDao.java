package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.AdReportData;

/**
 * The host app's icon data (the app_icon table).
 */
public interface AdConfigDao {

    int save(AdReportData reportData) throws Throwable;
}
