package com.dalsaria.euthenia.ui.binder;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.display.process.converter.AdConverter;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.display.view.AdViewListener;
import com.dalsaria.euthenia.ui.layout.ViewLayout;

/**
 * One ad style: how an item is converted (materials loaded), which view shows it, how the view is
 * laid out in its container, and the binder that fills the view and reports its events.
 */
public class StyleBinder<V extends View, L extends ViewLayout<V>, R extends AdRequest, T extends AdViewBinder> {

    private final L layout;
    private final AdConverter converter;
    private final T target;

    public StyleBinder(L layout, AdConverter converter, T target) {
        this.layout = layout;
        this.converter = converter;
        this.target = target;
    }

    public void convert(AdItem item, AdConverter.ConvertCallback callback) {
        converter.convertAsync(item, callback);
    }

    @SuppressWarnings("unchecked")
    public V createView(Context context) {
        return (V) target.createView(context);
    }

    public void layout(V view, AdRequest request) {
        layout.applyLayout(view, request);
    }

    public void setListener(AdViewListener listener) {
        target.setBindListener(listener);
    }

    public void setSkippable(boolean skippable) {
        target.setSkippable(skippable);
    }

    public void bind(V view, AdRequest request) {
        target.bind(view, request);
    }

    public void unbind(V view, AdRequest request) {
        try {
            target.unbind(view);
        } catch (Throwable ignored) {
        }
        converter.releaseRequest(request);
    }
}
