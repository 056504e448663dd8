package com.dalsaria.euthenia.ui.style.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.euthenia.ad.data.repository.core.AdRepository;
import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.ui.binder.StyleBinder;
import com.dalsaria.euthenia.ui.layout.FillParentLayout;
import com.dalsaria.euthenia.ui.style.base.BaseStyle;
import com.dalsaria.euthenia.ui.style.dialog.AdListLoader;
import com.dalsaria.euthenia.ui.style.dialog.ExitButtonTarget;
import com.dalsaria.euthenia.ui.style.dialog.ImageAdTarget;
import com.dalsaria.euthenia.ui.style.image.ImageAdConverter;
import com.dalsaria.euthenia.util.function.Lazy;
import com.dalsaria.euthenia.util.function.Supplier;

/**
 * Exit dialog ad: an image ad with exit and cancel buttons, or a grid of recommended apps that
 * can be downloaded and installed from the dialog.
 */
public class ExitAdView extends BaseStyle {

    public ExitAdView(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        super(context, adScene, adLoader);
        registerStyle(MaterialType.IMAGE.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return new StyleBinder<View, FillParentLayout<View>, AdRequest, ImageAdTarget>(
                        new FillParentLayout<>(), new ImageAdConverter(AdRepository.instance), new ImageAdTarget());
            }
        }));
        registerStyle(MaterialType.APP.getCode(), new Lazy(new Supplier() {
            @Override
            public Object get() {
                return new StyleBinder<View, FillParentLayout<View>, AdRequest, ExitButtonTarget>(
                        new FillParentLayout<>(), new AdListLoader(AdRepository.instance), new ExitButtonTarget());
            }
        }));
    }
}
