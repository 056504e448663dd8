package com.dalsaria.euthenia.core.data.net.http.report;

import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.report.task.AdStatDao;

/**
 * Display (exposure) events: stored and validated in batches through {@link AdStatDao}.
 */
public final class ExposureLogStore {

    private static final ExposureLogStore INSTANCE = new ExposureLogStore();

    private ExposureLogStore() {
    }

    public static ExposureLogStore getInstance() {
        return INSTANCE;
    }

    public void insert(TransmitRequest request) {
        AdStatDao.getInstance().post(request);
    }
}
