package com.dalsaria.euthenia.ui.style.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.euthenia.ad.data.repository.core.AdRepository;
import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.ui.binder.StyleBinder;
import com.dalsaria.euthenia.ui.layout.AdSizedAnchorLayout;
import com.dalsaria.euthenia.ui.style.gif.GifAdConverter;
import com.dalsaria.euthenia.ui.style.gif.GifAdTarget;
import com.dalsaria.euthenia.ui.style.image.ImageAdConverter;
import com.dalsaria.euthenia.ui.style.image.ImageAdTarget;
import com.dalsaria.euthenia.util.function.Lazy;
import com.dalsaria.euthenia.util.function.Supplier;

/**
 * Floating ad over a playing video: an image or GIF at its own size in a corner.
 */
public class VideoFloatAdView extends BaseStyle {

    public VideoFloatAdView(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        super(context, adScene, adLoader);
        registerStyle(MaterialType.IMAGE.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return new StyleBinder<View, AdSizedAnchorLayout<View>, AdRequest, ImageAdTarget>(
                        new AdSizedAnchorLayout<>(), new ImageAdConverter(AdRepository.instance), new ImageAdTarget());
            }
        }));
        registerStyle(MaterialType.IMAGE_GIF.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return new StyleBinder<View, AdSizedAnchorLayout<View>, AdRequest, GifAdTarget>(
                        new AdSizedAnchorLayout<>(), new GifAdConverter(AdRepository.instance), new GifAdTarget());
            }
        }));
    }
}
