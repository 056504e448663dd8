package com.fenmevik.tv.common;

/**
 * Told of source notifications, as added via SourceManager.addSourceNotificationListener.
 */
public interface SourceNotificationListener {
    void onSourceNotification(int param);
}
