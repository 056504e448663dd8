/*
 * Callbacks through which an ad view reports its lifecycle, each marked to run on the main thread;
 * NoOpAdListener supplies empty defaults.
 */
package com.dalsaria.euthenia.sdk;

import android.support.annotation.MainThread;

public interface AdEventListener {

    @MainThread
    void onLoaded();

    @MainThread
    void onClosed();

    @MainThread
    void onClicked();

    @MainThread
    void onStarted();

    @MainThread
    void onCompleted();

    @MainThread
    void onSkipped();

    @MainThread
    void onError(Throwable throwable);

}
