package com.dalsaria.euthenia.provider.display.binding.listener;

import com.dalsaria.euthenia.display.view.AdViewBinder;

import java.lang.ref.WeakReference;

/**
 * Told when a binder has bound its view to a request, and when it unbinds.
 */
public interface BindingListener<V, M> {

    void onBound(AdViewBinder binder, M model, WeakReference<V> viewRef);

    void onUnbound();
}
