/*
 * Fires a monitor URL as a raw request and keeps the monitor in a cache until it is done, allowing
 * at most six attempts. Each send bumps the stored retry count and inserts the monitor before the
 * request goes out. A success, or any failure not judged fatal, deletes it again. Only a fatal
 * throwable leaves it cached, and a send after the sixth attempt removes it without sending.
 * onResult is an empty hook called after each reply.
 */
package com.dalsaria.euthenia.cache.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.core.data.net.api.response.ErrorResponse;
import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.report.response.ResponseBuffer;
import com.dalsaria.euthenia.core.data.local.dao.MonitorCacheDataSource;
import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.core.data.concurrent.pool.ExecutorHolder;
import com.dalsaria.euthenia.ad.model.MonitorCache;
import com.dalsaria.euthenia.util.ExceptionHelper;
import com.dalsaria.euthenia.util.Logger;

public class MonitorUploader implements MonitorCallback<MonitorCache> {

    private static final String TAG = "";
    /**
     * Compared with the count before it is incremented: counts 0 through 5 are sent, and 6 or more
     * are dropped.
     */
    private static final int MAX_RETRY = 6; // six times.
    private RequestFactory httpClient;
    private MonitorCacheDataSource monitorCache;

    public MonitorUploader() {
        httpClient = new RequestFactory();
        monitorCache = DaoProvider.getInstance().getMonitorCacheDao();
    }

    @VisibleForTesting
    public MonitorUploader(RequestFactory httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void send(MonitorCache monitor) throws Throwable {
        sendWithRetry(monitor);
    }

    /**
     * Drops the monitor once it has been tried MAX_RETRY times.
     */
    public void sendWithRetry(@NonNull final MonitorCache monitor) throws Throwable {
        // Example: a monitor with no count starts at 0, is stored as 1 and sent. One already at 5
        // is stored as 6 and sent a last time. The next call, seeing 6, only removes it.
        int retry = monitor.retryCountOrDefault(0);
        if (retry >= MAX_RETRY) {
            removeFromCache(monitor);
            return;
        }
        monitor.setRetryCount(++retry);
        //save to cache
        saveToCache(monitor);
        httpClient.create(monitor.getMonitor(), new ResponseBuffer(), ExecutorHolder.DEFAULT_EXECUTOR)
                .asRaw().setExecutor(ExecutorHolder.DEFAULT_EXECUTOR)
                .enqueue(new ResultCallback<ResponseBuffer>() {

                    @Override
                    public void onSuccess(@NonNull ResponseBuffer responseBuffer) throws Throwable {
                        removeFromCache(monitor);
                        MonitorUploader.this.onResult(true, responseBuffer.toString(), monitor);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable) throws Throwable {
                        // A null or non-fatal throwable drops the monitor; only a fatal one keeps
                        // it for a later send.
                        if (throwable == null || !ExceptionHelper.isFatal(throwable)) {
                            removeFromCache(monitor);
                        }
                        // The text passed on is empty when there is no throwable.
                        MonitorUploader.this.onResult(false, throwable == null ? "" : throwable.getMessage(), monitor);

                    }

                }).execute();


    }

    /**
     * Does nothing here; a subclass can override it to see each outcome.
     */
    @Override
    public void onResult(boolean success, String responseText, MonitorCache monitor) throws Throwable {
    }

    /**
     * 从数据库中删除
     */
    private int removeFromCache(@NonNull MonitorCache monitor) throws Throwable {
        // Falls back to clearing the whole monitor cache when deleting one entry throws, and
        // returns 0 if both fail.
        try {
            return monitorCache.remove(monitor);
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
            try {
                return monitorCache.clear(null, null);
            } catch (Throwable t) {
                Logger.error(TAG, t);
                CursorMapper.warn("Delete monitor cache and clear monitor cache failed!");
            }
        }
        return 0;
    }

    /**
     * 保存到数据库
     */
    private int saveToCache(@NonNull MonitorCache monitor) throws Throwable {
        try {
            // If the insert throws, the monitor is deleted through removeFromCache, with its
            // full-clear fallback, and 0 is returned; the request is still sent afterwards.
            return monitorCache.insert(monitor);
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
            removeFromCache(monitor);
        }
        return 0;
    }

    /**
     * A callback for one monitor's error report that ignores both outcomes.
     */
    static class IgnoringCallback
        implements ResultCallback<ErrorResponse>
    {

        @Override
        public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable)
            throws Throwable
        {
        }

        @Override
        public void onSuccess(@NonNull ErrorResponse response)
            throws Throwable
        {
        }

        /**
         * Stored with the uploader at construction; neither callback method reads them.
         */
        final MonitorCache monitor;

        final MonitorUploader uploader;

        IgnoringCallback(MonitorUploader uploader, MonitorCache monitor)
        {
            this.uploader = uploader;
            this.monitor = monitor;
        }
    }
}
