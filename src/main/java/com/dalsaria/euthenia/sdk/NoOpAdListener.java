/*
 * Empty implementation of every AdEventListener callback, so callers can subclass it and override
 * only the events they need.
 */
package com.dalsaria.euthenia.sdk;

/**
 * 广告监听事件
 *
 */
public class NoOpAdListener implements AdEventListener {
    @Override
    public void onLoaded() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onSkipped() {

    }
}
