/*
 * Reports one ad id and uuid pair to the monitor URL as a signed, cached JSON request. Once the
 * server replies, it deletes that request from the placement cache. accept simply forwards to
 * upload, and the result arrives in the callback on the default executor. A failed request is only
 * logged, so the entry stays cached.
 */
package com.dalsaria.euthenia.cache.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.data.net.api.response.UploadResponse;
import com.dalsaria.euthenia.core.data.local.dao.PlacementCacheDao;
import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.core.data.concurrent.pool.ExecutorHolder;
import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.util.Logger;

/**
 * @desction: 上报广告 id 与 uuid，成功后从缓存中删除该请求
 */

public class DeviceIdUploader implements ThrowingConsumer<TransmitRequest> {
    private static final String TAG = "";

    private RequestFactory httpClient;
    private PlacementCacheDao requestCache;

    public DeviceIdUploader() {
        httpClient = new RequestFactory();
        requestCache = DaoProvider.getInstance().getPlacementCacheDao();
    }

    @VisibleForTesting
    public DeviceIdUploader(RequestFactory httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void accept(TransmitRequest transmitRequest) throws Throwable {
        upload(transmitRequest);
    }

    public void upload(final TransmitRequest request) throws Throwable {
         httpClient.create(AdSetup.getMonitorUrl(), new UploadResponse(), ExecutorHolder.DEFAULT_EXECUTOR)
                .setCached(true)
                .setSigned(true)
                .addParam("adid", request.getAdId())
                .addParam("uuid", request.getUuid())
                .asJson()
                .setExecutor(ExecutorHolder.DEFAULT_EXECUTOR)
                .enqueue(new ResultCallback<UploadResponse>() {

                    @Override
                    public void onSuccess(@NonNull UploadResponse response) throws Throwable {
                        // Unlike the batch validator, a suspicious reply only logs a warning and
                        // the request is still removed.
                        if (response.isSuspicious(false)) {
                            CursorMapper.warn("when suspicious!");
                        }
                        removeFromCache(request);
                    }


                    @Override
                    public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable) throws Throwable {
                        Logger.info(TAG, "onFailed _errorCode:" + errorCode + "\n _throwable" + throwable);
                    }
                }).execute();
    }

    /**
     * 从数据库中删除
     */
    private int removeFromCache(@NonNull TransmitRequest request) throws Throwable {
        // Deletes just this request. If that throws, the whole placement cache is cleared and its
        // count is returned. If clearing also throws, both errors are logged and 0 is returned.
        try {
            return requestCache.remove(request);
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
            try {
                return requestCache.clear(null, null);
            } catch (Throwable t) {
                Logger.error(TAG, t);
                CursorMapper.warn("Delete transmit request cache and clear transmit request cache failed!");
            }
        }
        return 0;
    }
}
