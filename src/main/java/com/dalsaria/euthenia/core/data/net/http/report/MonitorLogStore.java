package com.dalsaria.euthenia.core.data.net.http.report;

import com.dalsaria.euthenia.ad.model.MonitorCache;
import com.dalsaria.euthenia.cache.upload.MonitorUploader;
import com.dalsaria.euthenia.core.data.concurrent.pool.ExecutorHolder;
import com.dalsaria.euthenia.util.Logger;

/**
 * Third-party monitor calls: cached and sent by {@link MonitorUploader}, which retries them.
 */
public final class MonitorLogStore {

    private static final String TAG = "MonitorLogStore";
    private static final MonitorLogStore INSTANCE = new MonitorLogStore();

    private MonitorLogStore() {
    }

    public static MonitorLogStore getInstance() {
        return INSTANCE;
    }

    public void insert(final MonitorCache monitor) {
        ExecutorHolder.DEFAULT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new MonitorUploader().send(monitor);
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                }
            }
        });
    }
}
