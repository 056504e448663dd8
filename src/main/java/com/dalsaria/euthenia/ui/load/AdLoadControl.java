package com.dalsaria.euthenia.ui.load;

import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.display.listener.AdLifecycleListener;
import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc : 广告加载控制
 */
public interface AdLoadControl {
    /**
     * 设置回调
     *
     * @param callback
     */
    void setCallback(AdLifecycleListener callback);

    /**
     * 根据场景请求广告
     *
     * @param sceneId
     */
    void loadAd(AdScene sceneId);

    /**
     * 展示广告
     *
     * @param adRequest   AdRequest
     * @param eventRecord 是否记录事件
     */
    void showAd(AdRequest adRequest, boolean eventRecord);

    /**
     * Display form that always records the event; the two-argument form passes false.
     */
    void showAd(AdRequest adRequest);
}
