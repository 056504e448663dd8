package com.dalsaria.euthenia.ui.style.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.display.status.AdScene;

/**
 * Screen-saver ad: one image or GIF ad at a time.
 */
public class ScreenAdView extends ImageStyle {

    public ScreenAdView(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        super(context, adScene, adLoader);
    }
}
