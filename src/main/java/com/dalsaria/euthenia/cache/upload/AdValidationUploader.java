/*
 * Reports a batch of cached ad-display records to the server in one signed, cached JSON request,
 * then re-syncs the ads for the batch's placement. accept turns each TransmitRequest into a JSON
 * object and takes the URL, ad key and ad position from the first entry. It then enqueues the call
 * on the default executor. On a reply that is not flagged suspicious, the batch is deleted from
 * the placement cache, the returned ads are saved and a sync runs. On an error only the sync runs,
 * so the batch stays cached.
 */
package com.dalsaria.euthenia.cache.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.data.net.api.response.ValidateResponse;
import com.dalsaria.euthenia.core.data.net.api.codec.AdKeyEncoder;
import com.dalsaria.euthenia.core.data.local.dao.AdItemDao;
import com.dalsaria.euthenia.core.data.local.dao.PlacementCacheDao;
import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;
import com.dalsaria.euthenia.core.data.concurrent.pool.ExecutorHolder;
import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.ad.loader.AdLoaderImpl;
import com.dalsaria.euthenia.util.ArrayUtils;
import com.dalsaria.euthenia.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desction: 批量上报广告展示数据，之后同步该广告位
 */

public class AdValidationUploader implements ListConsumer<TransmitRequest> {
    private static final String TAG = "";
    private RequestFactory httpClient;
    private PlacementCacheDao requestCache;
    private AdItemDao adRecordCache;

    public AdValidationUploader() {
        httpClient = new RequestFactory();
        requestCache = DaoProvider.getInstance().getPlacementCacheDao();
        adRecordCache = DaoProvider.getInstance().getAdPlacementDao();
    }

    /**
     * Sets only the HTTP client; both DAO fields stay unset, so any path that reaches the caches
     * needs the default constructor.
     */
    @VisibleForTesting
    public AdValidationUploader(RequestFactory httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void accept(@Nullable final List<TransmitRequest> list) throws Throwable {
        // A null or empty list sends nothing and triggers no sync.
        if (ArrayUtils.isEmpty(list)) {
            return;
        }
        JSONArray array = new JSONArray();
        // Each entry becomes one object in the adids array, in list order; istriggered falls back
        // to 0 when the request holds no value.
        for (TransmitRequest request : list) {
            JSONObject object = new JSONObject();
            object.put("uuid", request.getUuid());
            object.put("adid", request.getAdId());
            object.put("displaytime", request.getDisplayTime());
            object.put("istriggered", request.isTriggeredOrDefault(0));
            object.put("duration", request.getDuration());
            object.put("adfrom", request.getAdFrom());
            object.put("dailyfreq", request.getDailyFreq());
            object.put("totalfreq", request.getTotalFreq());
            object.put("freqtype", request.getFreqType());
            object.put("adsign", request.getAdSign());
            array.put(object);
        }
        // Only the first entry supplies the endpoint, the encoded ad key and the placement, so
        // every entry is sent under those values even if later ones differ.
        TransmitRequest transmitRequest = list.get(0);
        final Integer adPosition = transmitRequest.getAdPosition();
         httpClient.create(AdSetup.resolveUrl(transmitRequest.getResultUrl()), new ValidateResponse(), ExecutorHolder.DEFAULT_EXECUTOR)
                .setSigned(true)
                .setCached(true)
                .addParam("advalidate", AdKeyEncoder.encode(transmitRequest.getAdKey()))
                .addJsonParam("adids", array)
                .asJson()
                .setExecutor(ExecutorHolder.DEFAULT_EXECUTOR)
                .enqueue(new ResultCallback<ValidateResponse>() {

                    @Override
                    public void onSuccess(@NonNull ValidateResponse response) throws Throwable {
                        // A suspicious reply stops here: the batch is not removed, no ads are
                        // saved and no sync runs.
                        if (response.isSuspicious(false)) {
                            CursorMapper.warn("when suspicious!");
                            return;
                        }
                        Logger.info(TAG, response.getMessage());
                        // removeFromCache catches every failure itself, so saving the returned ads
                        // and syncing still run even if the delete fails.
                        removeFromCache(list);
                        adRecordCache.save(response.getAds());
                        new AdLoaderImpl().syncAds(adPosition);
                    }


                    @Override
                    public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable) throws Throwable {
                        // The sync runs even when the report fails, and the batch is left in the
                        // cache.
                        new AdLoaderImpl().syncAds(adPosition);
                    }
                }).execute();
    }

    /**
     * Deletes the reported requests from the cache; falls back to clearing the whole cache when
     * the batch operation fails.
     *
     * @param transmitRequestList ads
     */
    private int removeFromCache(@NonNull final List<TransmitRequest> transmitRequestList) throws Throwable {
        // Sums the per-entry delete counts. If any delete throws, that partial sum is dropped and
        // the whole cache is cleared, returning clear's count. Example: with three entries where
        // the second delete throws, the result is clear(null, null)'s count, not 1. If clearing
        // also throws, both errors are logged and 0 is returned.
        try {
            int removed = 0;
            for (TransmitRequest request : transmitRequestList) {
                removed += requestCache.remove(request);
            }
            return removed;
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
