package com.dalsaria.euthenia.display.view;

import com.dalsaria.euthenia.provider.data.ad.entity.AdModel;
import com.dalsaria.euthenia.provider.display.request.AdRequest;

/**
 * Callbacks for one binder; AdViewBinder invokes onBound, onSkip, onClick and onError.
 */
public interface AdViewListener<V, R extends AdRequest<? extends AdModel>> {

    void onBound(V view, R model);

    void onSkip();

    void onLink(String link);

    void onError(Throwable error);

    void onClick();
}
