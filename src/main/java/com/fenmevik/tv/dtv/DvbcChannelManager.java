/*
 * Provides the one DVB-C channel manager: the private constructor fills in its preference keys and
 * prefixes, and the nested holder class creates the single instance the first time getInstance is
 * called.
 */
package com.fenmevik.tv.dtv;

public class DvbcChannelManager extends DtvChannelManager {
	private static final String TAG = "O00000o";
	
    private DvbcChannelManager() {
        super();

        userDataKey = "dtv_channels_userdata";
        customLabelPrefix = "dtv_custom_channel_label_";
        subtitlePrefix = "dtv_dvbc_channel_last_subtitle_";
        audioTrackPrefix = "dtv_dvbc_channel_last_audiotrack_";
    }
    
    public static DvbcChannelManager getInstance() {
    	return DvbcInstanceHolder.instance;
    }
    
    static class DvbcInstanceHolder {
    	static DvbcChannelManager instance = new DvbcChannelManager();
    }
}
