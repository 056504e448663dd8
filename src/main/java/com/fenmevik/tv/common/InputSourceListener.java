package com.fenmevik.tv.common;

/**
 * Told of input source changes, as added via SourceManager.addInputSourceListener.
 */
public interface InputSourceListener {
    void onInputSourceChanged(int oldSource);

    void onInputSourceStatusChanged(int source, int status);

    void onInputSourceDetected(int source, boolean isConnected);
}
