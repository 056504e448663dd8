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
    int countChannels(ChannelFilter filter);

    /**
     * Adds a channel to this manager.
     *
     * @param channel the {@link AbstractChannelInfo} to be added
     *
     * @return true if the channel is successfully added to the list, false otherwise.
     */
    boolean addChannel(T channel);

    /**
     * Adds scan parameters to this channel manager.
     *
     * @param params the parameters to be added
     *
     * @return true if the scan parameter is successfully added to the list, false otherwise.
     */
    boolean addScanParameters(V params);

    /**
     * Deletes all channels from this list that satisfy the given filter.
     *
     * @param filter the channel filter
     *
     * @return true if the channel is successfully deleted from the list, false otherwise.
     */
    boolean deleteChannels(ChannelFilter filter);

    /**
     * Deletes the given scan parameters.
     *
     * @param params the parameters to be deleted
     *
     * @return true if the scan parameter is successfully deleted from the list, false otherwise.
     */
    boolean deleteScanParameters(V params);

    /**
     * Returns the channels in this list that match the given filter.
     *
     * @param filter the channel filter
     * @return the matching channels
     */
    List<T> getChannels(ChannelFilter filter);

    /**
     * Returns {@code true} if this channel list contains at least one channel which
     * matches the given filter.
     *
     * @param filter the {@link ChannelFilter} that this search uses for comparison
     */
    boolean hasChannels(ChannelFilter filter);

    /**
     * @param start the start index
     * @param flag  the flag value
     */
    int updateChannelFlags(int start, boolean flag);

    /**
     * Gets the channel name at the specified index.
     *
     * @param index  the index to get the channel name.
     * @param format the string format for the channel name.
     * @return the channel name.
     */
    String getChannelName(int index, String format);

    /**
     * Gets the first match.
     *
     * @param start the index to start searching.
     * @param key   the key to search.
     * @return the index of the channel with the key.
     */
    int getChannelIndex(int start, int key);

    /**
     *
     * Gets the channel key at the specified index.
     *
     * @param index the index to get the channel key.
     *
     * @return the key at the given index.
     */
    int getChannelNumber(int index);

    /**
     * Gets the source ID at the specified index.
     *
     * @param index the index to get the source ID.
     *
     * @return the source ID.
     */
    int getChannelSource(int index);

    /**
     * Gets the channel info at the specified index.
     *
     * @param index the index to get the channel info.
     *
     * @return the channel info.
     */
    T getChannelAt(int index);

    /**
     * Gets the total number of channels.
     */
    int getChannelTotal();

    /**
     * Gets the number of index records.
     *
     * @return the number of index records.
     */
    int getRecordCount();

    /**
     * Indicates if a scan is in progress.
     *
     * @return true if scanning, false if not scanning.
     */
    boolean isScanning();

    /**
     * Call to determine if the channel manager is ready to be used.
     *
     * @return true if it's safe to read from the channel manager.
     */
    boolean isReady();
}
