/*
 * Registers two ad styles with the base style's registry, keyed by material type code: one for
 * static images and one for GIFs. Each registration hands over a Lazy wrapping a Supplier, whose
 * get builds a StyleBinder from a CenterLayout, a converter that reads through the shared
 * AdRepository instance, and a view target. Registration runs from the constructor, right after
 * BaseStyle is set up.
 */
package com.dalsaria.euthenia.ui.style.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.ad.data.repository.core.AdRepository;
import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.ui.binder.StyleBinder;
import com.dalsaria.euthenia.ui.layout.CenterLayout;
import com.dalsaria.euthenia.ui.style.gif.GifAdConverter;
import com.dalsaria.euthenia.ui.style.gif.GifAdTarget;
import com.dalsaria.euthenia.ui.style.image.ImageAdConverter;
import com.dalsaria.euthenia.ui.style.image.ImageAdTarget;
import com.dalsaria.euthenia.util.function.Lazy;
import com.dalsaria.euthenia.util.function.Supplier;

/**
 * <p>
 * <p>
 * 描    述：注册图片及 GIF 广告样式
 * </p>
 */
public class ImageStyle extends BaseStyle {

    public ImageStyle(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        super(context, adScene, adLoader);
        initStyles();
    }

    private void initStyles() {
        // The IMAGE code maps to the static-image binder; the ImageAdTarget used here is the one
        // imported from the image package, not the exit-dialog class of the same name.
        registerStyle(MaterialType.IMAGE.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return createStyle();
            }

            // Each call builds a fresh target, converter and layout, so binders from separate get
            // calls share none of them.
            public StyleBinder<View, ?, AdRequest<AdItem>, ?> createStyle() {
                ImageAdTarget adTarget = new ImageAdTarget();
                return new StyleBinder<>(
                        new CenterLayout<>(),
                        new ImageAdConverter(AdRepository.instance),
                        adTarget);
            }
        }));
        // Same wiring for the IMAGE_GIF code, with the GIF converter and target in place of the
        // image ones.
        registerStyle(MaterialType.IMAGE_GIF.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return createStyle();
            }

            public StyleBinder<View, ?, AdRequest<AdItem>, ?> createStyle() {
                GifAdTarget adTarget = new GifAdTarget();
                return new StyleBinder<>(
                        new CenterLayout<>(),
                        new GifAdConverter(AdRepository.instance),
                        adTarget);
            }
        }));
    }
}
