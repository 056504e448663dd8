package com.dalsaria.euthenia.display.listener;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.model.AdItem;

/**
 * 广告逻辑生命周期监听器.
 *
 */
public interface AdLifecycleListener {

    /**
     * 获取到广告数据.
     *
     * @param model 广告填充数据模型.
     */
    @MainThread
    void onResult(@Nullable AdItem model);

    /**
     * 未获取到广告数据.
     *
     * @param error 错误原因.
     */
    @MainThread
    void onFailure(Throwable error);
}
