package com.dalsaria.euthenia.ui;

import android.view.ViewGroup;

import com.dalsaria.euthenia.sdk.AdEventListener;

/**
 * An ad of one scene that the app opens: open() shows it over the activity, showIn() inside the
 * given container; the listener hears loading, display, clicks, skips, completion and errors.
 */
public interface AdView {

    void open();

    void close();

    void reload();

    void setOnAdDisplayListener(AdEventListener listener);

    void showIn(ViewGroup viewGroup);

    boolean isReady();

    boolean isShowing();

    void setAdConfig(AdConfig adConfig);

    void onVisibilityChanged(boolean visibility);
}
