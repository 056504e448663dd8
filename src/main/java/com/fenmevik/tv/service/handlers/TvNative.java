/*
 * Gives Java code a static gateway into the native TV library, which a static initializer loads
 * when the class is first used. Every public member is a static synchronized method, so calls from
 * any thread are serialized on the TvNative class lock and never overlap inside this class. Each
 * call returns an int from the native side. Many calls pass a mutable object, such as a
 * ConfigValue, a channel info, an array or a list, for native code to work on. Callback objects
 * are handed over through the register and setCallback methods so native code can report events.
 */
package com.fenmevik.tv.service.handlers;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelInfo;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.TvEventCallback;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.dtv.FrequencyRange;
import com.fenmevik.tv.picture.ScreenShotInfo;

import java.util.List;

/**
 * All members are static, so the loaded library, the flag and the class lock are shared by all
 * callers.
 */
public class TvNative {

	/**
	 * Set once the native library has loaded.
	 */
	private static boolean libraryLoaded;
	// Load native tv library

	static {
		// Runs once, at class initialization; if the library is missing, loadLibrary throws
		// UnsatisfiedLinkError and initialization fails before the flag below is set.
		System.loadLibrary("tvservicesframework_jni");
		// Written only after loadLibrary returns normally, so a true flag means the library
		// loaded.
		libraryLoaded = true;
	}

	// Registers the ATV channel select callback when atv is true, else the DTV one.
	public static synchronized int registerChannelSelectCallback(TvEventCallback callback, boolean atv) {
		// The native call is chosen by atv.
		if (libraryLoaded) {
			if (atv) {
				return atv_registerChannelSelectCallback_native(callback);
			}
			return dtv_registerChannelSelectCallback_native(callback);
		} else {
			// When the flag is false no native code runs, and the caller gets -1 instead of a
			// native status.
			return -1;
		}
	}

	/**
	 * Not synchronized itself; its only caller here is registerChannelSelectCallback, which
	 * already holds the TvNative class lock when it calls in.
	 */
	private static native int dtv_registerChannelSelectCallback_native(TvEventCallback callback);

	/**
	 * Takes one callback object for general events, apart from the feature-specific registration
	 * calls that follow.
	 */
	public static synchronized native int setCallback_native(TvEventCallback callback);

	/*------------------------------------------------------------
	ci_module Specification - DTV
	------------------------------------------------------------*/
	public static synchronized native int ci_command_native(String cmd, StringBuffer reply);

	/**
	 * Registers a callback for CI events, while ci_command_native passes a command string together
	 * with a StringBuffer, a mutable buffer that native code can write into.
	 */
	public static synchronized native int ci_setCallback_native(TvEventCallback callback);

	/*------------------------------------------------------------
	EEFactoryAPI Specification - System
	------------------------------------------------------------*/
	public static synchronized native int factory_resetConfig_native(int reset_type);
	public static synchronized native int factory_showSnowAsNoSignal_native(int rvoId, boolean show_snow_as_sig);

	/*------------------------------------------------------------
	Factory Specification - Video
	------------------------------------------------------------*/
	public static synchronized native int factory_setAmpGain_native(int win, int input, int[] rgb_gain);
	/**
	 * The setter passes gains as an int[], but the getter passes a ConfigValue, so reading and
	 * writing gains use different holder types.
	 */
	public static synchronized native int factory_getAmpGain_native(int win, int input, ConfigValue rgb_gain);
	public static synchronized native int factory_setBlueMute_native(int input, boolean state);

	/*------------------------------------------------------------
	FactoryAPI Specification - Misc
	------------------------------------------------------------*/
	public static synchronized native int factory_autoAdc_native(int[] adc_setting);
	/**
	 * LVDS and DDR access come as set and get pairs keyed by an int address, with each setter
	 * taking its value as a plain int.
	 */
	public static synchronized native int factory_setLvdsData_native(int address, int lvds_data);
	public static synchronized native int factory_getLvdsData_native(int address, Integer lvds_data);
	public static synchronized native int factory_setDdrData_native(int address, int ddr_data);
	public static synchronized native int factory_getDdrData_native(int address, Integer ddr_data);
	/**
	 * Both EEPROM calls take the same address, count and offset triple plus a ConfigValue, so one
	 * ConfigValue object can serve a read and a later write.
	 */
	public static synchronized native int factory_readDatafromEEprom_native(int address, int count, int offset, ConfigValue data);
	public static synchronized native int factory_writeDatatoEEprom_native(int address, int count, int offset, ConfigValue data);

	/*------------------------------------------------------------
	Picture Specification
	------------------------------------------------------------*/
	public static synchronized native int picture_setImageFreeze_native(boolean freeze);
	public static synchronized native int picture_isImageFreezeEnabled_native(ConfigValue result);
	public static synchronized native int picture_autoAdjustVga_native();
	public static synchronized native int picture_setDemoMode_native(int mode);
	public static synchronized native int picture_getDemoMode_native(ConfigValue result);
	/**
	 * Unlike the other picture calls, this one takes its own callback, along with a type string
	 * and a ScreenShotInfo object.
	 */
	public static synchronized native int picture_takeScreenShot_native(String type, ScreenShotInfo screenShotInfo, TvEventCallback callback);

	/*------------------------------------------------------------
	Audio Specification
	------------------------------------------------------------*/
	public static synchronized native int audio_setPipAudioOutput_native(boolean enable);
	public static synchronized native int audio_isPipAudioOutputEnabled_native(Boolean result);
	public static synchronized native int audio_getCurrentStreamType_native(ConfigValue type);
	public static synchronized native int audio_getMuteFlag_native(Boolean state);
	public static synchronized native int audio_setMuteFlag_native(boolean enable);

	/*------------------------------------------------------------
	ATVChannelTable Specification
	------------------------------------------------------------*/
	public static synchronized native int atv_cleanChannelStorage_native();
	/**
	 * Every channel table call here takes an AtvChannelInfo, so one object can describe the
	 * channel for get, create, update and delete.
	 */
	public static synchronized native int atv_getChannel_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_createChannel_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_updateChannel_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_deleteChannel_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_getChannelCountWithIds_native(ChannelInfo pChannelInfo);

	/*------------------------------------------------------------
	ATVControl Specification
	------------------------------------------------------------*/
	public static synchronized native int atv_selectChannel_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_registerChannelSelectCallback_native(TvEventCallback callback);
	/**
	 * All five arguments share one type, so native code tells them apart only by position;
	 * reordering them at a call site compiles but changes which callback gets which event.
	 */
	public static synchronized native int atv_registerScanCallbacks_native(TvEventCallback callback, TvEventCallback callback2, TvEventCallback callback3, TvEventCallback callback4, TvEventCallback callback5);
	public static synchronized native int atv_startScan_native(AtvScanParameters pParams);
	public static synchronized native int atv_manualScanContinue_native(int nFreqeuncy);
	/**
	 * Cancel takes the same class lock as atv_startScan_native, so if the start call blocks in
	 * native code until the scan ends, a cancel from another thread waits for it.
	 */
	public static synchronized native int atv_cancelScan_native();
	public static synchronized native int atv_fineTune_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_fineTuneSave_native(AtvChannelInfo pChannel);
	public static synchronized native int atv_setCurrentChannel_native(AtvChannelInfo pChannel);

	/*------------------------------------------------------------
	DTVChannelTable Specification
	------------------------------------------------------------*/
	public static synchronized native int dtv_cleanChannelStorage_native();
	public static synchronized native int dtv_getChannel_native(DtvChannelInfo pChannel);
	public static synchronized native int dtv_createChannel_native(DtvChannelInfo pChannel);
	public static synchronized native int dtv_updateChannel_native(DtvChannelInfo pChannel);
	public static synchronized native int dtv_deleteChannel_native(DtvChannelInfo pChannel);
	public static synchronized native int dtv_getChannelStats_native(DtvChannelsStats stats);
	public static synchronized native int dtv_getChannelCountWithIds_native(ChannelInfo pChannelInfo);

	/*------------------------------------------------------------
	DTVControl Specification
	------------------------------------------------------------*/
	public static synchronized native int dtv_selectChannel_native(DtvChannelInfo pChannel);
	public static synchronized native int dtv_setCurrentChannel_native(DtvChannelInfo pChannel);
	/**
	 * Takes four callbacks, one fewer than the ATV scan registration; as there, their meaning
	 * rests only on argument order.
	 */
	public static synchronized native int dtv_registerScanCallbacks_native(TvEventCallback callback, TvEventCallback callback2, TvEventCallback callback3, TvEventCallback callback4);

	public static synchronized native int dtv_registerEventInfoUpdateCallbacks_native(TvEventCallback callback);

	public static synchronized native int dtv_registerDtvStandardSelectCallback_native(TvEventCallback callback);
	public static synchronized native int dtv_startScan_native(DtvScanParameters pParams);
	/**
	 * Same ordering rule as the ATV cancel: it can only run once no other TvNative call holds the
	 * class lock.
	 */
	public static synchronized native int dtv_cancelScan_native();
	public static synchronized native int dtv_getCurrentAudioInfo_native(DtvAudioInfo pInfo);
	public static synchronized native int dtv_setCurrentAudioPath_native(int path);
	public static synchronized native int dtv_getCurrentAudioPath_native(ConfigValue path);
	public static synchronized native int dtv_setDtvAudioLangByIndex_native(int nlangIndex);
	public static synchronized native int dtv_getCurrentVideoStreamType_native(ConfigValue streamType);
	public static synchronized native int dtv_getCurrentAudioStreamType_native(ConfigValue streamType);
	public static synchronized native int dtv_setCurrentSubtitleLang_native(int langIndex);
	public static synchronized native int dtv_getCurrentSubtitleInfo_native(DtvSubtitleInfo pInfo);
	public static synchronized native int dtv_getFrequencyRange_native(String eSystem, FrequencyRange pRange);

	/**
	 * A lock call that waits in native code for up to nTimeoutMS keeps the TvNative class lock for
	 * that time, so every other call here, including the unlock, waits too.
	 */
	public static synchronized native int dtv_lockDigitalTuner_native(int nTimeoutMS);
	public static synchronized native int dtv_unlockDigitalTuner_native(int nLockId);
	public static synchronized native int dtv_setDvbcExchangeData_native(int tsId, int[] data);
	public static synchronized native int dtv_setDtvStandardType_native(int standard);
	public static synchronized native int dtv_getDtvStandardType_native(ConfigValue standard);

	/*------------------------------------------------------------
	DTVEPGControl Specification
	------------------------------------------------------------*/
	public static synchronized native int dtv_getDtvCurrentTime_native(Long timestamp);
	/**
	 * Events are exchanged through the List the caller passes; native code receives it by
	 * reference and so can read or change it.
	 */
	public static synchronized native int dtv_getPFEvents_native(DtvChannelInfo pChannel, List<EpgEventInfo> events);
	public static synchronized native int dtv_getEventInfo_native(DtvChannelInfo pChannel, long channelId, int times, List<EpgEventInfo> events);
	public static synchronized native int dtv_setEpgActiveWindow_native(List<DtvChannelInfo> pChannels, long channelId);
	public static synchronized native int dtv_setPFEpgChannel_native(DtvChannelInfo pChannel);


	/*------------------------------------------------------------
	InputSources Specification
	------------------------------------------------------------*/
	public static synchronized native int source_setCallback_native(TvEventCallback[] callback);

	public static synchronized native int source_setCurrentInputSource_native(int input);
	public static synchronized native int source_getInputSourceStatus_native(int input, ConfigValue result);
	public static synchronized native int source_getConectedSources_native(ConfigValue result);
	public static synchronized native int source_getSignalLevel_native(int input, ConfigValue result);
	public static synchronized native int source_getSignalQuality_native(int input, ConfigValue result);
	public static synchronized native int source_getCurrentVideoInfo_native(VideoInfo pInfo);

	/**
	 * The rectangle is given as four edge coordinates; the PiP setter below uses the same order,
	 * left, top, right, bottom.
	 */
	public static synchronized native int source_setScreenOutputRect_native(int left, int top, int right, int bottom);
	public static synchronized native int source_stopOutput_native();
	public static synchronized native int source_setOutputFullscreen_native();
	/**
	 * PiP on/off, the PiP input and the PiP rectangle are set by separate calls, each taking the
	 * class lock on its own, so another thread's call can run between them.
	 */
	public static synchronized native int source_setPipStatus_native(boolean enable);
	public static synchronized native int source_isPipEnabled_native(Boolean result);
	public static synchronized native int source_setPipSource_native(int input);
	public static synchronized native int source_getPipSource_native(Integer inputSource);
	public static synchronized native int source_getPipVideoInfo_native(VideoInfo pInfo);
	public static synchronized native int source_setPipScreenOutputRect_native(int left, int top, int right, int bottom);
	public static synchronized native int source_getPipScreenOutputRect_native(Integer left, Integer top, Integer right, Integer bottom);
	public static synchronized native int source_getScreenOutputRect_native(Integer left, Integer top, Integer right, Integer bottom);
	public static synchronized native int source_getPipSourceStatus_native(Integer result);

	/*------------------------------------------------------------
	System Specification
	------------------------------------------------------------*/
	public static synchronized native int system_updateFrc_native();
	/**
	 * Takes a command string plus a String array whose elements native code can replace, since
	 * Java arrays are passed by reference.
	 */
	public static synchronized native int system_oemCommandInterface_native(String command, String[] data);
	public static synchronized native int system_turnOffExternalControl_native();
	public static synchronized native int system_initExternalCommandControl_native();
	public static synchronized native int system_registerReadExternelControlCallbacks_native(TvEventCallback callback);
	/**
	 * size is passed separately from the byte array, so native code receives a length that need
	 * not equal command.length.
	 */
	public static synchronized native int system_writeToExternalControl_native(int device, byte[] command, int size);
	public static synchronized native int system_getExternalControlStatus_native(ConfigValue handler);
	public static synchronized native int system_getPeripheralDeviceVersion_native(int device, ConfigValue version);
	public static synchronized native int system_upgradePeripheralDevice_native(String path, int device, String version);
	public static synchronized native int system_setScreenShutdownState_native(boolean shutdown, boolean noSignalEnabled, int seconds);
	public static synchronized native int system_updateBacklightDriver_native();
	public static synchronized native int system_setVideoMuteBlue_native(boolean flag);

	/*------------------------------------------------------------
	Config Option Specification
	------------------------------------------------------------*/
	public static synchronized native int config_getOption_native(int category, int id, ConfigValue result); //category Option Category
	public static synchronized native int config_setOption_native(int category, int id, ConfigValue value);
	public static synchronized native int config_normalizeOption_native(int category, int id, ConfigValue index);

}
