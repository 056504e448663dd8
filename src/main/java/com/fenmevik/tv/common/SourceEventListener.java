package com.fenmevik.tv.common;

/**
 * Told of source events, as added via SourceManager.addSourceEventListener.
 */
public interface SourceEventListener {
    void onSourceEvent(int param);
}
