/*
 * Ad request that carries an AdItem plus one display string, which TextAdLoader fills and
 * TextAdView shows; the text stays null until setText is called.
 */
package com.dalsaria.euthenia.ui.text;

import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.display.request.AdRequest;

public class TextAdData extends AdRequest<AdItem> {
    private String text;

    public TextAdData(@NonNull AdItem adItem) {
        super(adItem);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
