package com.dalsaria.euthenia.ui.style.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.euthenia.ad.data.repository.core.AdRepository;
import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.ui.binder.StyleBinder;
import com.dalsaria.euthenia.ui.layout.FillParentLayout;
import com.dalsaria.euthenia.ui.style.video.VideoAdConverter;
import com.dalsaria.euthenia.ui.style.video.VideoAdView;
import com.dalsaria.euthenia.util.function.Lazy;
import com.dalsaria.euthenia.util.function.Supplier;

/**
 * Start-up (splash) ad: image, GIF or full-screen video.
 */
public class SplashAdView extends ImageStyle {

    public SplashAdView(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        super(context, adScene, adLoader);
        registerStyle(MaterialType.VIDEO.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return new StyleBinder<View, FillParentLayout<View>, com.dalsaria.euthenia.core.display.request.AdRequest, VideoAdView>(
                        new FillParentLayout<>(), new VideoAdConverter(AdRepository.instance), new VideoAdView());
            }
        }));
    }
}
