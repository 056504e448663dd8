/*
 * Turns each loaded AdItem into a TextAdData whose text names the placement id, and routes the
 * loaded request to an empty onTextAdLoaded hook that subclasses can override.
 */
package com.dalsaria.euthenia.ui.text;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.core.display.loader.base.BaseAdLoader;
import com.dalsaria.euthenia.core.display.request.AdRequest;

public class TextAdLoader extends BaseAdLoader {
    public TextAdLoader(RequestVisitor requestVisitor) {
        super(requestVisitor);
    }

    @Override
    protected AdRequest createAdData(AdItem adItem) throws Throwable {
        return createTextAd(adItem);
    }

    protected TextAdData createTextAd(AdItem adItem) throws Throwable {
        TextAdData adData = new TextAdData(adItem);
        // For a placement id of 42 the text reads "Ad placement id: 42".
        adData.setText("Ad placement id: " + adItem.getPlacementId());
        return adData;
    }

    @Override
    public void onAdLoaded(AdRequest adRequest) {
        // Casts without checking, so only TextAdData, such as requests built by createAdData, may
        // reach this method.
        onTextAdLoaded((TextAdData) adRequest);
    }

    public void onTextAdLoaded(TextAdData adData) {

    }
}
