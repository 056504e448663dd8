package com.fenmevik.tv.atv;

import android.util.Log;

import com.fenmevik.tv.common.ChannelListManager;
import com.fenmevik.tv.common.ChannelListStorage;
import com.fenmevik.tv.common.ChannelSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows clients to get, and modify channel information for the device.
 * An instance of the {@link AtvChannelInfo} class represents
 * an analog channel.
 */

public class AtvChannelManager extends ChannelListManager<AtvChannelInfo> {
    private static final String TAG = "O000000o";

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance() first loads this class, and class
     * initialization makes that thread-safe.
     */
    static class InstanceHolder {
        static AtvChannelManager INSTANCE = new AtvChannelManager();
    }

    private AtvChannelManager() {
        super();

        //---- Set the data sources used by this manager.
        List<ChannelSource> dataSources = new ArrayList<ChannelSource>();
        dataSources.add(new ChannelListStorage(256));
        sources = dataSources;

        // Set channel manager parameters
        customLabelPrefix = "atv_custom_channel_label_";
        userDataKey = "atv_channels_userdata";
    }

    public static AtvChannelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Enables auto fine tune operation for the given channel.
     * 
     * @param channelNumber The channel number assigned to the target channel.
     * @param enable Whether to enable or disable fine tuning for this channel.
     * @return True if the state was updated successfully
     */
    public boolean enableAutoFineTune(int channelNumber, boolean enable) {
        // Returns false in three cases: the channel is not found, the flag is already in the
        // requested state, or the update fails.
        boolean result = false;

        AtvChannelInfo targetChannel = findChannel(channelNumber);
        if (targetChannel != null) {
            // An unchanged flag is treated as a no-op and still returns false.
            if (targetChannel.isAutoFineTuneEnabled() == enable) {
                Log.e(TAG, "enableAutoFineTune with same previous enable flag, nothing done");
            } else {
                // The flag is set on the object findChannel returned before the update. A failed
                // updateChannels does not revert it.
                targetChannel.setAutoFineTuneEnabled(enable);
                List<AtvChannelInfo> channels = new ArrayList<AtvChannelInfo>();
                channels.add(targetChannel);
                result = updateChannels(channels);
                if (!result) {
                    Log.e(TAG, "enableAutoFineTune update failed:" + targetChannel);
                }
            }
        } else {
            Log.e(TAG, "enableAutoFineTune with null atv channel info found");
        }

        return result;
    }
}
