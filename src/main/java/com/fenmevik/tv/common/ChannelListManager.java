package com.fenmevik.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for channel list management.
 *
 * Channel list managers provide an easy way to store and utilize user-defined channel list information like custom labels,
 * last subtitle and audio track and list order.
 * Managers cache channels in memory for fast access and provide add, update, retrieve and clear operations on
 * channels.
 * Changes are written to all channel sources of the manager.
 *
 * @param <T> sub-class of {@link AbstractChannelInfo}
 * @see AbstractChannelInfo
 * @see ChannelSource
 */
public abstract class ChannelListManager<T extends AbstractChannelInfo> {

    /**
     * The CURRENT_* keys name the int settings under which switchToChannel callers persist the
     * current channel id.
     */
    public static final String CURRENT_ATV_CHANNEL_KEY = "current_atv_channel";

    public static final String CURRENT_DTV_CHANNEL_KEY = "current_dtv_channel";

    public static final String CURRENT_DTV_DTMB_CHANNEL_KEY = "current_dtv_dtmb_channel";

    /**
     * The *_USER_DATA_KEY values are the possible userDataKey values that subclasses assign; under
     * them the order and source-type triples are stored.
     */
    public static final String ATV_USER_DATA_KEY = "atv_channels_userdata";

    public static final String DTV_USER_DATA_KEY = "dtv_channels_userdata";

    public static final String DTV_DTMB_USER_DATA_KEY = "dtv_dtmb_channels_userdata";

    public static final String ATV_CUSTOM_LABEL_PREFIX = "atv_custom_channel_label_";

    public static final String DTV_CUSTOM_LABEL_PREFIX = "dtv_custom_channel_label_";

    public static final String DTV_DTMB_CUSTOM_LABEL_PREFIX = "dtv_dtmb_custom_channel_label_";

    public static final String DTV_LCN_AS_CHANNEL_NUMBER_KEY = "dtv_lcn_as_channel_number";

    public static final String DTV_DVBC_LAST_SUBTITLE_PREFIX = "dtv_dvbc_channel_last_subtitle_";

    public static final String DTV_DTMB_LAST_SUBTITLE_PREFIX = "dtv_dtmb_channel_last_subtitle_";

    public static final String DTV_DVBC_LAST_AUDIOTRACK_PREFIX = "dtv_dvbc_channel_last_audiotrack_";

    public static final String DTV_DTMB_LAST_AUDIOTRACK_PREFIX = "dtv_dtmb_channel_last_audiotrack_";

    public static final int NO_CHANNEL_ID = -1;

    public static final int NO_INDEX = -1;

    /**
     * Passed wherever all channels that are not removed should be counted, as in the bounds check
     * of moveChannel.
     */
    public static final ChannelFilter DEFAULT_FILTER = new ChannelFilter(0);

    /**
     * Static, so the previous channel is shared by every manager instance, unlike currentIndex,
     * which belongs to each instance.
     */
    private static int previousIndex = -1;

    /**
     * Static flags with plain getters and setters; nothing in this class reads loaded or
     * savedIndex itself.
     */
    private static boolean loaded = false;

    private static int savedIndex = -1;

    protected List<ChannelSource> sources;

    protected List<T> channels;

    protected final boolean DEBUG = false;

    protected Context mContext = null;

    protected SharedPreferences subtitlePrefs;

    protected SharedPreferences audioTrackPrefs;

    protected String subtitlePrefix;

    protected String audioTrackPrefix;

    protected String userDataKey;

    protected String customLabelPrefix;

    private Object lock = new Object();

    /**
     * Despite the name, this holds a channel id, not a list position: setCurrentIndex stores the
     * id it is given, and hideChannel compares it with an id.
     */
    int currentIndex = -1;

    private int secondaryIndex = -1;

    private boolean changed = false;

    private static final String TAG = "O000000o";

    /**
     * Sets a {@link Context} for this ChannelListManager if none is set yet.
     */
    public void setContext(Context context) {
        if (mContext == null)
            mContext = context;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }

    public static int getSavedIndex() {
        return savedIndex;
    }

    public static void setSavedIndex(int sIndex) {
        savedIndex = sIndex;
    }

    /**
     * This will clear the loaded {@link AbstractChannelInfo}s and optionally reset the current channel indices.
     *
     * @param clear true to also reset the current, previous and secondary indices and the changed flag.
     */
    public void invalidate(boolean clear) {
        if (channels != null) {
            channels.clear();
            channels = null;
        }
        // With clear set to false, the current, previous and secondary ids survive the reload.
        if (clear) {
            currentIndex = NO_CHANNEL_ID;
            previousIndex = NO_CHANNEL_ID;
            secondaryIndex = NO_CHANNEL_ID;
            changed = false;
        }
    }

    public int getFirstChannelId() {
        ensureLoaded();
        return channels.size() > 0 ? channels.get(0).getChannelId() : NO_CHANNEL_ID;
    }

    /**
     * Counts the number of channels in the list filtered by the given {@link ChannelFilter}.
     *
     * @return Number of channels that match the filter
     */
    public int countChannels(ChannelFilter channelFilter) {
        ensureLoaded();
        if (channels != null) {
            return getFilteredChannels(channelFilter).size();
        }
        return 0;
    }

    /**
     * Moves a channel at oldIndexId to newIndex.
     *
     * @param oldChannelId Current channel id
     * @param newIndex    New index position.
     * @return Old index of the channel, or -1 if the position was not changed or the new index is invalid.
     */
    public int moveChannel(int oldChannelId, int newIndex) {
        // newIndex counts only channels that are not removed, because it is checked against
        // countChannels(DEFAULT_FILTER), which drops removed rows.
        ensureLoaded();
        if (channels == null ||
            newIndex < 0 || newIndex >= countChannels(DEFAULT_FILTER)) {
            // Invalid (new) index
            return -1;
        }

        T channel = findChannel(oldChannelId);
        int oldIndex = -1;
        if (channel != null && ((oldIndex = channels.indexOf(channel)) != -1)) {

            // Translate the visible position into a raw list position by counting the removed rows
            // that come before it.
            int count = 0;
            int skippedCount = 0;
            for (AbstractChannelInfo channelInfo : channels) {
                if (channelInfo.isRemoved()) {
                    skippedCount++;
                } else {
                    count++;
                    if (count >= newIndex) {
                        break;
                    }
                }
            }

            // the new index that we will insert at
            int insertIndex = newIndex + skippedCount;

            // Check if channel after insertIndex is actually removed; if so, keep moving down the list until we hit one that is not
            while(insertIndex < channels.size() && channels.get(insertIndex).isRemoved()) {
                insertIndex++;
            }

            // The channel is taken out at its old position first, so every position after oldIndex
            // shifts down by one before the insert.
            channels.remove(oldIndex);
            channels.add(insertIndex, channel);
            // The new order is persisted at once as user data, so it is reapplied on the next
            // load.
            saveChannelData(channels, false);
            return oldIndex;
        }
        return -1;
    }

    /**
     * Renames a channel.
     *
     * @param channelId     Id of the channel to update.
     * @param newCustomName New default name.
     * @return Old custom label, or null if no change was made.
     */
    public String renameChannel(int channelId, String newCustomName) {
        // A null name is stored as the empty string, which removes the custom label.
        if (newCustomName == null)
            newCustomName = ""; // Clear any custom label

        ensureLoaded();
        if (channels == null) {
            return null;
        }
        String oldName = null;
        T channelToUpdate = findChannel(channelId);
        if (channelToUpdate != null && (channels.indexOf(channelToUpdate)) != -1) {
            oldName = channelToUpdate.getCustomLabel();
            channelToUpdate.setCustomLabel(newCustomName);
            List<T> channelsToUpdate = new ArrayList<T>();
            channelsToUpdate.add(channelToUpdate);
            // The in-memory label is changed before writing. If any source rejects the write, the
            // old label is put back and null is returned.
            if (!updateChannels(channelsToUpdate)) {
                // Update failed, reset it to who we started with
                channelToUpdate.setCustomLabel(oldName);
                oldName = null;
            }
        }
        return oldName;
    }

    /**
     * Marks this channel as skipped or not.
     *
     * @param channelId Id of the channel to update.
     * @param skip      Sets the channel to be Skipped properly.
     * @return Old index of the channel, or -1 if no change was made.
     */
    public int setChannelSkipped(int channelId, boolean skip) {
        ensureLoaded();
        if (channels == null) {
            return -1;
        }
        T channelToUpdate = findChannel(channelId);
        int oldIndex = -1;
        if (channelToUpdate != null && (oldIndex = channels.indexOf(channelToUpdate)) != -1) {
            // Returns -1 when the flag already matches, so no write to the sources happens.
            if (channelToUpdate.isSkipped() == skip)
                return -1; // No change

            channelToUpdate.setSkipped(skip);

            List<T> channelsToUpdate = new ArrayList<T>();
            channelsToUpdate.add(channelToUpdate);
            // If any source fails the write, the flag is restored and -1 is returned.
            if (!updateChannels(channelsToUpdate)) {
                // Update failed, reset it to who we started with
                channelToUpdate.setSkipped(!skip);
                oldIndex = -1;
            }
        }
        return oldIndex;
    }

    /**
     * Marks this channel as hidden so it won't be shown in the channel list.
     *
     * @param channelId Id of the channel to hide.
     * @return Old channel index, or -1 if not changed.
     */
    public int hideChannel(int channelId) {
        ensureLoaded();
        if (channels == null) {
            return -1;
        }
        // currentIndex holds a channel id, so the channel that is playing can never be hidden.
        if (currentIndex == channelId) {
            return -1; // Shouldn't hide the current channel
        }
        T channelToHide = findChannel(channelId);
        int index = -1;
        if (channelToHide != null) {
            index = channels.indexOf(channelToHide);
            // Hiding is only saved as user data. No write goes to the sources, unlike skip or
            // rename.
            channelToHide.setHidden(true);
            saveChannelData(channels, false);
            if (previousIndex == channelId) {
                previousIndex = -1;
            }
        }
        return index;
    }

    /**
     * Returns a new list each call, or null when no channels could be loaded. Removed rows are
     * never included, whatever the filter.
     */
    public List<T> getFilteredChannels(ChannelFilter channelFilter) {
        ensureLoaded();
        List<T> filtered = null;
        if (channels != null) {
            filtered = new ArrayList<T>();
            for (T chInfo : channels) {
                if (!chInfo.isRemoved() && channelFilter.accepts(chInfo)) { // Removed rows won't show up in anything
                    filtered.add(chInfo);
                }
            }
        }
        return filtered;
    }


    /**
     * Finds an {@link AbstractChannelInfo} by id.
     * DOES NOT respect filters.
     *
     * @param channelId Id of the {@link AbstractChannelInfo} to find.
     * @return Channel found, or null if not found.
     */
    public T findChannel(int channelId) {
        ensureLoaded();
        if (channels == null) {
            return null;
        }
        AbstractChannelInfo channelInfo = null;
        for (int i = 0; i < channels.size(); i++) {
            channelInfo = channels.get(i);
            if (channelInfo.getChannelId() == channelId) {
                return (T) channelInfo;
            }
        }
        return null;
    }


    /**
     * Loads {@link AbstractChannelInfo}s from the first source and applies the stored user data.
     *
     * @return List of channels found, or null if there is no source.
     */
    public List<T> loadChannelsFromSources() {
        for (ChannelSource source : sources) {
            channels = (List<T>) source.load();
            loadChannelUserData(channels);
            return channels;
        }
        return null;
    }

    /**
     * Adds a list of {@link AbstractChannelInfo}s to our channel sources.
     *
     * @param channelInfoList {@link AbstractChannelInfo}s to add.
     * @return True if successful, false if error.
     * @see ChannelSource
     */
    public boolean addChannels(List<? extends AbstractChannelInfo> channelInfoList) {
        ensureLoaded();
        boolean result = true;
        // Mode 0 is set before writing new channels. Because of &=, every source is still written
        // after one fails.
        for (ChannelSource source : sources) {
            source.setMode(0);
            result &= source.apply(channelInfoList);
        }
        // The in-memory list and saved order change only if every source succeeded.
        if (result) {
            for (AbstractChannelInfo channelInfo : channelInfoList) {
                channels.add((T) channelInfo);
            }
            saveChannelData(channels, false);
        }
        return result;
    }

    /**
     * Updates a list of {@link AbstractChannelInfo}s.
     *
     * @param channelInfoList List of channels to update.
     * @return True if successful, false if error.
     */
    public boolean updateChannels(List<? extends AbstractChannelInfo> channelInfoList) {
        ensureLoaded();
        boolean result = true;
        for (ChannelSource source : sources) {
            // Mode 1 is set before writing changed channels.
            source.setMode(1);
            result &= source.apply(channelInfoList);
        }
        if (result) {
            for (AbstractChannelInfo channelInfo : channelInfoList) {
                T currentChInfo = findChannel(channelInfo.getChannelId());
                if (currentChInfo != null) {
                    int index = channels.indexOf(currentChInfo);
                    if (index != -1) {
                        // The passed object replaces the cached instance at the same position, so
                        // callers see their own object afterwards.
                        channels.set(index, (T) channelInfo);
                    }
                }
            }
            saveChannelData(channels, false);
        }
        return result;
    }

    /**
     * Deletes all Channel information stored.
     *
     * @return True if successful, false if error.
     */
    public boolean clearAll() {
        ensureLoaded();
        boolean result = true;
        for (ChannelSource source : sources) {
            result &= source.clearAll();
        }

        // The reset save must run before invalidate, because invalidate nulls the list that tells
        // it which labels and indices to blank.
        saveChannelData(channels, true);
        invalidate(true);
        return result;
    }

    /**
     * @return Current channel index position.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * @return Previous channel index position.
     */
    public int getPreviousIndex() {
        return previousIndex;
    }

    /**
     * @return The int value stored under the given key, or -1 if there is none.
     */
    public int loadIntSetting(Context context, String key) {
        ConfigValue configValue = new PreferenceConfig(context, key, TypeConstants.TYPE_INT).loadDefault();
        return configValue == null ? NO_CHANNEL_ID : configValue.getIntValue();
    }

    /**
     * Saves an int value under the specified key.
     */
    public void saveIntSetting(Context context, String key, int value) {
        if (!new PreferenceConfig(context, key, TypeConstants.TYPE_INT).save(new ConfigValue(value))) {
            Log.d(TAG, "Failed to save " + key + " : " + value);
        }
    }

    /**
     * Sets the current channel index and backs up the previous index appropriately.
     *
     * @param channelId ID of current channel.
     */
    public void setCurrentIndex(int channelId) {
        // Setting the same id again leaves previousIndex untouched, so the previous channel is not
        // overwritten by itself.
        if (channelId != currentIndex) {
            previousIndex = currentIndex;
            currentIndex = channelId;
        }
    }

    /**
     * Resets the previous channel index back to Unused.
     */
    public static void resetPreviousIndex() {
        previousIndex = NO_CHANNEL_ID;
    }

    /**
     * Switches to a channel by index.
     *
     * @param channelId ID of the channel.
     * @return This {@link AbstractChannelInfo} that matches the given index, or null if it is missing, hidden or removed.
     */
    public T switchToChannel(Context context, String key, int channelId) {
        ensureLoaded();
        T channel = findChannel(channelId);
        if (channel == null || channel.isHidden() || channel.isRemoved()) {
            return null;
        }
        setCurrentIndex(channelId);
        // The id, not a list position, is persisted under the caller's key.
        saveIntSetting(context, key, currentIndex); // Save the value so it can be returned to next we load a channel list
        return channel;
    }

    /**
     * Gets the next channel based on the given filter.  This respects the 'hidden' and 'skipped' settings of the channel list,
     * and skips the channels marked to be skipped.
     *
     * @param channelFilter Filter to apply to the channel list.
     * @return Next {@link AbstractChannelInfo}
     */
    public T getNextChannel(ChannelFilter channelFilter) {
        ensureLoaded();
        AbstractChannelInfo nextChannel = null;
        // getCurrentIndex returns a channel id, which is why it is looked up with findChannel.
        T currentChannel = findChannel(getCurrentIndex());
        int retryCount = 0;
        if (currentChannel != null) {
            int maxChannels = countChannels(channelFilter);
            if (maxChannels > 0) {
                // If the current channel is not accepted by the filter, this is -1, so the first
                // step lands on filtered position 0.
                int listIndex = indexInFilter(channelFilter, currentChannel);
                // Steps forward and wraps from the last filtered channel to the first. retryCount
                // caps the loop at maxChannels + 1 steps, so a list where every channel is skipped
                // or hidden still ends.
                while (true) {
                    if (listIndex < maxChannels - 1) {
                        listIndex = listIndex + 1;
                        nextChannel = channelAtFilteredIndex(channelFilter, listIndex);
                    } else {
                        nextChannel = channelAtFilteredIndex(channelFilter, 0);
                    }
                    listIndex = indexInFilter(channelFilter, (T) nextChannel);

                    if (retryCount++ == maxChannels || !(nextChannel.isSkipped() || nextChannel.isHidden())) {
                        break;
                    }
                }
            }
        }


        // Returns null when no channel is shown in the filter, or when every candidate was skipped
        // or hidden.
        if (nextChannel != null && !nextChannel.isSkipped() && !nextChannel.isHidden()) {
            return (T) nextChannel;
        }
        return null;
    }

    /**
     * Gets the previous channel based on the given filter.  This respects the 'hidden' and 'skipped' settings of the channel list,
     * and skips the channels marked to be skipped.
     *
     * @param channelFilter {@link ChannelFilter} to apply to the channel list.
     * @return Previous {@link AbstractChannelInfo}
     */
    public T getPreviousChannel(ChannelFilter channelFilter) {
        ensureLoaded();
        AbstractChannelInfo previousChannel = null;
        int retryCount = 0;
        T currentChannel = findChannel(getCurrentIndex());
        if (currentChannel != null) {
            int maxChannels = countChannels(channelFilter);
            if (maxChannels > 0) {
                int listIndex = indexInFilter(channelFilter, currentChannel);
                // Mirror of getNextChannel: steps backwards and wraps from position 0 to the last
                // filtered channel.
                while (true) {
                    if (listIndex > 0) {
                        listIndex = listIndex - 1;
                        previousChannel = channelAtFilteredIndex(channelFilter, listIndex);
                    } else {
                        previousChannel = channelAtFilteredIndex(channelFilter, maxChannels - 1);
                    }
                    listIndex = indexInFilter(channelFilter, (T) previousChannel);

                    if (retryCount++ == maxChannels || !(previousChannel.isSkipped() || previousChannel.isHidden())) {
                        break;
                    }
                }
            }
        }
        if (previousChannel != null && !previousChannel.isSkipped() && !previousChannel.isHidden()) {
            return (T) previousChannel;
        }
        return null;
    }

    // secondary index methods

    public boolean hasSecondaryIndex() {
        return (secondaryIndex != NO_CHANNEL_ID);
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    public void setSecondaryIndex(int index) {
        if (secondaryIndex != index) {
            secondaryIndex = index;
        }
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Blanks the stored labels, subtitle and audio track indices, and the saved order, then drops
     * the cache and every index.
     */
    public void resetChannelData() {
        saveChannelData(channels, true);
        invalidate(true);
    }

    private int indexInFilter(ChannelFilter channelFilter, T channelInfo) {
        int listIndex = NO_INDEX;
        if (channels != null) {
            List<T> filteredChannels = getFilteredChannels(channelFilter);
            if (channelInfo != null) {
                listIndex = filteredChannels.indexOf(channelInfo);
            }
        }
        return listIndex;
    }

    private T channelAtFilteredIndex(ChannelFilter channelFilter, int channelIndex) {
        if (channels == null) {
            return null;
        }
        List<T> filteredChannels = getFilteredChannels(channelFilter);
        if ((channelIndex >= 0) && (channelIndex < filteredChannels.size())) {
            return (T) filteredChannels.get(channelIndex);
        }
        return null;
    }

    /**
     * Loads the channels once, guarded by a lock.
     */
    protected void ensureLoaded() {
        if (channels == null || channels.size() == 0) {
            synchronized (lock) {
                if (channels == null || channels.size() == 0) {
                    channels = ensureChannelsLoaded();
                }
            }
        }
    }

    private List<T> ensureChannelsLoaded() {
        if (channels == null || channels.size() == 0) {
            channels = loadChannelsFromSources();
        }
        return channels;
    }

    protected void saveChannelData(List<? extends AbstractChannelInfo> channels, boolean reset) {
        // When reset is set, or there are no channels, this empty array is what gets stored, which
        // clears the saved order.
        int[] channelSourceAndListIndexs = new int[0];

        if (channels != null && channels.size() > 0) {
            int index = 0;
            int channelId;
            if (!reset) {
                // The layout is three ints per channel: channelId, sourceType and list position.
                // Example: 4 channels give 12 ints.
                channelSourceAndListIndexs = new int[channels.size() * 3];
            }
            for (AbstractChannelInfo channel : channels) {
                channelId = channel.getChannelId();

                if (!reset) {
                    channelSourceAndListIndexs[index++] = channelId;
                    channelSourceAndListIndexs[index++] = channel.getSourceType();
                    channelSourceAndListIndexs[index++] = channels.indexOf(channel);
                }

                String customLanel = channel.getCustomLabel();
                if (reset) {
                    customLanel = "";
                }
                // Save custom label
                if (customLanel.length() > 0 || hasCustomLabel(channelId)) {
                    if (!new PreferenceConfig(mContext,
                            customLabelPrefix + channelId, TypeConstants.TYPE_STRING).save(
                            new ConfigValue(customLanel))) {
                        Log.e(TAG, "Failed to save the channel's custom label: '" + customLanel + "' for channel with id: " + channelId);
                    }
                }
            }
            for (AbstractChannelInfo channel : channels) {
                channelId = channel.getChannelId();
                // Save last selected subtitle if it is set or was stored before
                int subtitle = channel.getSubtitleIndex();
                if (reset) {
                    subtitle = -1;
                }

                // Same rule as for labels: -1 is written only over an entry that already exists,
                // so a reset clears it.
                if (subtitle >= 0 || hasLastSubtitle(channelId)) {
                    SharedPreferences.Editor ed = getSubtitlePrefs().edit();
                    ed.putInt(subtitlePrefix + channelId, subtitle);
                    if (!ed.commit()) {
                        Log.e(TAG, "Failed to save the channel's last subtitle index: '" + subtitle + "' for channel with id: " + channelId);
                    }
                }
            }
            for (AbstractChannelInfo channel : channels) {
                channelId = channel.getChannelId();
                // Save last selected AudioTrack if it is set or was stored before
                int audioTrack = channel.getAudioTrackIndex();
                if (reset) {
                    audioTrack = -1;
                }

                if (audioTrack >= 0 || hasLastAudioTrack(channelId)) {
                    SharedPreferences.Editor ed = getAudioTrackPrefs().edit();
                    ed.putInt(audioTrackPrefix + channelId, audioTrack);
                    if (!ed.commit()) {
                        Log.e(TAG, "Failed to save the channel's last audio track index: '" + audioTrack + "' for channel with id: " + channelId);
                    }
                }
            }

        }
        // Type 8 matches the read in loadChannelUserData; both sides must use the same type
        // argument for the array.
        if (!new PreferenceConfig(mContext, userDataKey, TypeConstants.TYPE_INT_ARRAY).save(
                new ConfigValue(channelSourceAndListIndexs))) {
            Log.e(TAG, "Failed to save the channel list user defined data.");
        }
    }

    private SharedPreferences getSubtitlePrefs(){
       // Created lazily. The preferences file is named after subtitlePrefix and is private to the
       // app.
       if (subtitlePrefs != null) return subtitlePrefs;
       subtitlePrefs = mContext.getSharedPreferences(subtitlePrefix, Context.MODE_PRIVATE);
       return subtitlePrefs;
    }

    private SharedPreferences getAudioTrackPrefs(){
       if (audioTrackPrefs != null) return audioTrackPrefs;
       audioTrackPrefs = mContext.getSharedPreferences(audioTrackPrefix, Context.MODE_PRIVATE);
       return audioTrackPrefs;
    }

    /**
     * The order matters: labels, then subtitle, then audio track, and last the saved order, which
     * moves entries within the list it was given.
     */
    private void loadChannelUserData(List<T> channels) {
        // don't bother if we don't have anything to look for
        if (channels == null || channels.size() == 0) {
            return;
        }

        // Set the Custom Labels
        for (T chan : channels) {
            int channelId = chan.getChannelId();
            ConfigValue customLabelValue = new PreferenceConfig(mContext,
                    customLabelPrefix + channelId, TypeConstants.TYPE_STRING).loadDefault();
            if (customLabelValue != null) {
                chan.setCustomLabel(customLabelValue.getStringValue());
            }
        }

        // Set the last selected Subtitle
        SharedPreferences prefs = getSubtitlePrefs();
        int temp = -1;
        for (T chan : channels) {
            int channelId = chan.getChannelId();
            if (prefs.contains(subtitlePrefix + channelId)) {
                temp = prefs.getInt(subtitlePrefix + channelId, temp);
                chan.setSubtitleIndex(temp);
            }
        }

        // Set the last selected AudioTrack
        prefs = getAudioTrackPrefs();
        for (T chan : channels) {
            int channelId = chan.getChannelId();
            if (prefs.contains(audioTrackPrefix + channelId)) {
                temp = prefs.getInt(audioTrackPrefix + channelId, temp);
                chan.setAudioTrackIndex(temp);
            }
        }

        // Load the saved state of the UserDefined data
        ConfigValue dataValue = new PreferenceConfig(mContext, userDataKey, TypeConstants.TYPE_INT_ARRAY).loadDefault();
        int[] channelSourceAndListIndex = null;

        if (dataValue != null) {
            channelSourceAndListIndex = dataValue.getIntArrayValue();
        }

        // Arrays that are empty or not a multiple of three are ignored, so a malformed entry
        // leaves the source order unchanged.
        if (channelSourceAndListIndex != null && channelSourceAndListIndex.length != 0
            && (channelSourceAndListIndex.length % 3) == 0) {

            int index = 0;

            // Triples are applied in stored order. Each move shifts the others, so the final order
            // matches the saved one only when the positions were saved from the same list.
            while (index < channelSourceAndListIndex.length - 2) {
                int channelId = channelSourceAndListIndex[index++];
                int sourceType = channelSourceAndListIndex[index++];
                int listIndex = channelSourceAndListIndex[index++];

                boolean assigned = false;
                for (AbstractChannelInfo channel : channels) {
                    if (channel.getChannelId() == channelId) {
                        int oldIndex = channels.indexOf(channel);
                        if ((oldIndex != -1) && (listIndex != oldIndex)) {

                            // A position outside the current list, for example after channels were
                            // deleted, is logged and skipped, but the source type is still
                            // applied.
                            if (listIndex > -1 && listIndex < channels.size()) {
                                channels.remove(oldIndex);
                                channels.add(listIndex, (T) channel);
                            } else {
                                Log.e(TAG, "IndexOutOfBoundsException!! index: " + listIndex +
                                        " channelList.size(): " + channels.size());
                            }
                        }
                        channel.setSourceType(sourceType);
                        assigned = true;
                        break;
                    }
                }
                // Saved ids that are no longer in the list are only logged.
                if (!assigned) {
                    Log.w(TAG, "loadChannelListUserData - Channel could not found in the list, id: " + channelId);
                }
            }
        }
    }

    private boolean hasCustomLabel(int channelId) {
        return new PreferenceConfig(mContext, customLabelPrefix+channelId, TypeConstants.TYPE_STRING).loadDefault() != null;
    }

    private boolean hasLastSubtitle(int channelId) {
        SharedPreferences prefs = getSubtitlePrefs();
        return prefs.contains(subtitlePrefix + channelId) ?  true : false;
    }

    public void saveLastSubtitle(int channelId, int subtitle) {
       SharedPreferences.Editor ed = getSubtitlePrefs().edit();
       ed.putInt(subtitlePrefix + channelId, subtitle);
       if (!ed.commit()) {
           Log.e(TAG, "Failed to save the channel's last subtitle index: '"+subtitle+"' for channel with id: "+channelId);
       }
    }

    public int getLastSubtitle(int channelId) {
       SharedPreferences prefs = getSubtitlePrefs();
       if (prefs.contains(subtitlePrefix + channelId)) {
           return prefs.getInt(subtitlePrefix + channelId, -1);
       }
       // Returns -1 when no subtitle is stored, the same value the save path writes to mark a
       // cleared entry.
       return -1;
    }

    private boolean hasLastAudioTrack(int channelId) {
        SharedPreferences prefs = getAudioTrackPrefs();
        return prefs.contains(audioTrackPrefix + channelId) ?  true : false;
    }

    public void saveLastAudioTrack(int channelId, int audioTrack) {
       SharedPreferences.Editor ed = getAudioTrackPrefs().edit();
       ed.putInt(audioTrackPrefix + channelId, audioTrack);
       if (!ed.commit()) {
           Log.e(TAG, "Failed to save the channel's last audio track index: '"+audioTrack+"' for channel with id: "+channelId);
       }
    }

    public int getLastAudioTrack(int channelId) {
       SharedPreferences prefs = getAudioTrackPrefs();
       if (prefs.contains(audioTrackPrefix + channelId)) {
           return prefs.getInt(audioTrackPrefix + channelId, -1);
       }
       // Returns -1 when no audio track is stored for this channel.
       return -1;
    }

    /**
     * Reloads the channel list from the sources and keeps the previously loaded
     * instances of the channels that are still in the list.
     *
     * @param channelId not used
     */
    public void refreshChannel(int channelId) {
        if (channels != null) {
            List<T> oldChannels = new ArrayList<T>(channels);
            channels = loadChannelsFromSources();
            for (AbstractChannelInfo chInfo : oldChannels) {
                if (channels.contains(chInfo)) {
                    int index = channels.indexOf(chInfo);
                    channels.set(index, (T) chInfo);
                }
            }
        }
    }
}
