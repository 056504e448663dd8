package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.MonitorCache;

/**
 * Monitor calls waiting to be sent (the monitor_cache table).
 */
public interface MonitorCacheDataSource {

    int insert(MonitorCache monitorCache) throws Throwable;

    int remove(MonitorCache monitorCache) throws Throwable;

    int clear(String where, String[] args) throws Throwable;
}
