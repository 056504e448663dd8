/*
 * Callbacks for a bound ad view: AdViewBinder calls onBound after a successful bind, onError when
 * binding fails, and onClick and onSkip from key handling.
 */
package com.dalsaria.euthenia.display.view;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.display.request.AdRequest;

public interface AdViewListener<V, R extends AdRequest<? extends AdItem>> {

    void onBound(V view, R model);

    void onSkip();

    void onLink(String link);

    void onError(Throwable error);

    void onClick();

    void onAdClick();

    void onCancel();

    void onExit(String reason);
}
