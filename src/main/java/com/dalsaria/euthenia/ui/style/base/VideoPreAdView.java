package com.dalsaria.euthenia.ui.style.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.display.status.AdScene;

/**
 * Ad before a video: the same styles as the splash ad (image, GIF, video).
 */
public class VideoPreAdView extends SplashAdView {

    public VideoPreAdView(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        super(context, adScene, adLoader);
    }
}
