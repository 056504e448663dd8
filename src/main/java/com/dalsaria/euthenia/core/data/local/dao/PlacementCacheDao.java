package com.dalsaria.euthenia.core.data.local.dao;

import com.dalsaria.euthenia.ad.model.TransmitRequest;

import java.util.List;

/**
 * Display events waiting to be validated (the transmit_request table).
 */
public interface PlacementCacheDao {

    void prepare() throws Throwable;

    List<TransmitRequest> query(String[] columns, String where, String[] args, String orderBy) throws Throwable;

    int insert(TransmitRequest request) throws Throwable;

    int remove(TransmitRequest request) throws Throwable;

    int saveAll(List<TransmitRequest> requests) throws Throwable;

    int clear(String where, String[] args) throws Throwable;
}
