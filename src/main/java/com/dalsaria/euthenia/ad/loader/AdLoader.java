/*
 * Declares the ad operations. The first is an asynchronous request that delivers one AdItem for a
 * scene through a Callback. The others record an exposure or click for a shown request, sync a
 * scene's cached ads from the server, and report app distribution details. Extending TaskExecutor
 * ties implementations to a background executor.
 */
package com.dalsaria.euthenia.ad.loader;

import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.executor.TaskExecutor;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.core.data.async.callback.Callback;
import com.dalsaria.euthenia.ad.model.AdItem;

/**
 * describe：广告加载类
 */

public interface AdLoader extends TaskExecutor {
    /**
     * 异步去请求广告
     * @param adType
     * @param callback
     */
    void requestAd(AdScene adType, @NonNull Callback<AdItem> callback);

    /**
     * 更新广告曝光点击记录
     * @param request
     * @param isClick
     */
    void recordEvent(AdRequest request, boolean isClick);

    /**
     * 异步请求服务端更新缓存广告信息
     * @param adType
     */
    void syncAds(Integer adType);

    void reportAppInfo(String distributeId, String appDistribute, String appVCode, String appVName, String appChannel);
}
