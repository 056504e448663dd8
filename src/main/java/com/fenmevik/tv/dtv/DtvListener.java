package com.fenmevik.tv.dtv;

import com.fenmevik.tv.ChannelListener;

/**
 * Interface definition for the handler class which handle Dtv event callback.
 *
 * @see com.fenmevik.tv.ChannelListener
 */
public interface DtvListener extends ChannelListener<DtvChannelInfo> {

    /**
     * Callback method when list of channels has been changed.
     */
    void onListChanged();

    /**
     * Callback method when a new channel is added.
     *
     * @param providerId Id of the channel which has been added.
     */
    void onChannelAdded(int providerId);

    /**
     * Callback method when a channel has been updated.
     *
     * @param providerId Id of the channel which has been updated.
     */
    void onChannelUpdated(int providerId);

    /**
     * Callback method when a channel has been removed.
     *
     * @param providerId Id of the channel which has been removed.
     */
    void onChannelRemoved(int providerId);

    void onReady();

    void onChannelChanged(DtvChannelInfo info);

    void onTuneProgress(int progress, int eventType);

    void onStateChanged(int state);

    void onStopped();

    void onSearchStarted();

    void onUpdated();

    void onScanProgress(int progress, int eventType);

    void onEventInfoReset();

    void onEventInfoUpdated(int originalChannelId);

    void onEventInfoRefreshed(int originalChannelId);

    void onError(int error);
}
