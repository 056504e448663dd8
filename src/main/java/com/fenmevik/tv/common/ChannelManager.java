package com.fenmevik.tv.common;

import java.util.List;

/**
 * Manager API to access and update channels from a channel list.
 *
 * @param <T> the type of channel managed by this instance.
 * @param <V> the type of scan parameters managed by this instance.
 */
public interface ChannelManager<T extends AbstractChannelInfo, V extends ScanParametersBase> {

    /**
     * Counts the number of channel in this list that satisfy the given filter.
     *
     * @param filter     the channel filter
     * @return the number of channels in this list matching this filter
     */
    int getChannelCount(ChannelFilter filter);

    /** Returns the channels in this list that match the given filter. */
    List<T> getChannelList(ChannelFilter filter);

    /** Returns the channel with the given id, or null. */
    AbstractChannelInfo getChannelInfo(int channelId);

    /** Writes the given channel's changed fields back to the list. */
    boolean updateChannelInfo(AbstractChannelInfo channel);

    int getCurrentChannelNumber();

    boolean channelDown(ChannelFilter filter);

    boolean channelUp(ChannelFilter filter);

    int selectChannel(int channelNumber);

    int swapPreviousChannel();

    int setSkipChannel(int channelId, boolean skip);

    int moveChannel(int channelId, int newChannelId);

    int deleteChannel(int channelId);

    String renameChannel(int channelId, String name);

    /** Starts a full scan with the given parameters. */
    boolean autoScan(ScanParametersBase params);

    /** Starts a scan of the given parameters' frequency only. */
    boolean manualScan(ScanParametersBase params);

    boolean cancelScan();

    boolean isScanInProgress();
}
