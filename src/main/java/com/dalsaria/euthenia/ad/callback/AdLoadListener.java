package com.dalsaria.euthenia.ad.callback;

import com.dalsaria.euthenia.ad.model.AdItem;

/**
 * describe：加载广告load结果监听
 */

public interface AdLoadListener {
    /**
     * 加载完成
     */
    void onAdLoaded(AdItem adItem);
}
