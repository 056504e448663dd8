/*
 * Provides the one DTMB channel manager: the private constructor fills in the DTMB preference keys
 * and prefixes, and the nested holder class creates the single instance the first time getInstance
 * is called.
 */
package com.fenmevik.tv.dtv;

public class DtmbChannelManager extends DtvChannelManager {
	private static final String TAG = "O00000Oo";
	
	private DtmbChannelManager() {
        super();

        userDataKey = "dtv_dtmb_channels_userdata";
        customLabelPrefix = "dtv_dtmb_custom_channel_label_";
        subtitlePrefix = "dtv_dtmb_channel_last_subtitle_";
        audioTrackPrefix = "dtv_dtmb_channel_last_audiotrack_";
    }
	
	public static DtmbChannelManager getInstance() {
		return DtmbInstanceHolder.instance;
	}
	
	static class DtmbInstanceHolder {
		static DtmbChannelManager instance = new DtmbChannelManager();
	}
}
