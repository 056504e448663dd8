package com.dalsaria.euthenia.core.data.net.http.report;

import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.cache.upload.DeviceIdUploader;
import com.dalsaria.euthenia.core.data.concurrent.pool.ExecutorHolder;
import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.util.Logger;

/**
 * Click events: kept in the request cache and reported at once (ad id and uuid); the uploader
 * removes the cached event when the server took it.
 */
public final class ClickLogStore {

    private static final String TAG = "ClickLogStore";
    private static final ClickLogStore INSTANCE = new ClickLogStore();

    private ClickLogStore() {
    }

    public static ClickLogStore getInstance() {
        return INSTANCE;
    }

    public void insert(final TransmitRequest request) {
        ExecutorHolder.DEFAULT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DaoProvider.getInstance().getPlacementCacheDao().insert(request);
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                }
                try {
                    new DeviceIdUploader().accept(request);
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                }
            }
        });
    }
}
