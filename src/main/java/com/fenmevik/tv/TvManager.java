/*
 * Wraps three remote TV services (configuration, picture and source) behind one client object. The
 * constructor binds all three. Each connection callback stores its interface, registers an
 * observer where one is used and reports to the superclass through onServiceBound or
 * onServiceUnbound, and isServiceAvailable requires all three. Most public methods read or write
 * one numeric configuration key by passing the config and source interfaces to the inherited
 * get/set helpers. The picture methods instead call the picture service directly and return false
 * or -1 when it isn't bound or a call fails. Change notifications from both the configuration and
 * picture observers go out to the same listener list.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.connection.ServiceConnector;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.OnValueChangedListener;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.service.ConfigurationRemoteService;
import com.fenmevik.tv.service.ConfigurationServiceObserver;
import com.fenmevik.tv.service.PictureRemoteService;
import com.fenmevik.tv.service.PictureServiceObserver;
import com.fenmevik.tv.service.SourceRemoteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides access to the TV configuration, picture and source services.
 */
public class TvManager extends ServiceConnector {

	/**
	 * Nothing in this class assigns it, so it keeps the default false and every DEBUG-guarded log
	 * is skipped.
	 */
	private static boolean DEBUG;
	
	private static final String TAG = "O0000o0";
	
	public static final long DEFAULT_TIMEOUT_MS = 15000;
	
	private ConfigurationRemoteService configService;
	private PictureRemoteService pictureService;
	private SourceRemoteService sourceService;
	
	/**
	 * Created anew at each configuration connection, so disconnect unregisters the one from the
	 * most recent connection.
	 */
	private ConfigurationServiceObserver configObserver;
	/**
	 * Built with the manager, unlike configObserver, so the same instance is registered at each
	 * picture-service connection and unregistered in disconnect.
	 */
	private PictureServiceObserver pictureObserver = new CaptureObserver();
	
	/**
	 * Copy-on-write so binder threads can iterate it in the observer callbacks while add or remove
	 * run on other threads; each loop walks a snapshot and never sees a
	 * ConcurrentModificationException.
	 */
	private List<OnValueChangedListener> observers = new CopyOnWriteArrayList<OnValueChangedListener>();
	
	/**
	 * 
	 * @param context  provides the interface for the state of the existing application environment.
	 */
	TvManager(Context context) {
		super(context);
		
		// All three connections follow the same shape: store the interface, set up any observer,
		// then call onServiceBound. A disconnect calls onServiceUnbound before the field is
		// cleared.
		ServiceConnection sc = new ServiceConnection() {
		  @Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				configService = ConfigurationRemoteService.ConfigurationRemoteServiceStub.asInterface(service);
				
				if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + configService);
				
				// A failed registration is only logged, and onServiceBound is still called
				// afterwards.
				configObserver = new ConfigurationObserver();
				try {
					if (configService != null)
					{
						configService.registerObserver(configObserver);
						if (DEBUG) Log.d(TAG, "RegisterObserver Finished.....");
					}
				} catch (RemoteException e) {
				    Log.e(TAG, "registerObserver failed!:", e);
				}
				onServiceBound();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				onServiceUnbound();
				configService = null;
				if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + configService);
			}
		};
		
		// A failed bind is only logged, and the matching service field then stays null.
		if (!bindService(sc, "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService")) {
			Log.e(TAG, "ConfigurationService binding FAILED.");
		}
		
		sc = new ServiceConnection() {
		  @Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				pictureService = PictureRemoteService.PictureRemoteServiceStub.asInterface(service);
				if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + pictureService);
				try {
					pictureService.registerObserver(pictureObserver);
				} catch (RemoteException e) {
					Log.e(TAG, "Failed to register source observer:", e);
				}
				onServiceBound();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				onServiceUnbound();
				pictureService = null;
				if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + pictureService);
			}
		};
		
		if (!bindService(sc, "com.fenmevik.tv.service", "com.fenmevik.tv.service.PictureService")) {
			Log.e(TAG, "PictureService binding FAILED.");
		}
		
		sc = new ServiceConnection() {
		  @Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The source service gets no observer; it is queried directly and passed to the
				// configuration helpers.
				sourceService = SourceRemoteService.Stub.asInterface(service);
				if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + sourceService);
				onServiceBound();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				onServiceUnbound();
				sourceService = null;
				if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + sourceService);
			}
		};
		
		if (!bindService(sc, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService")) {
			Log.e(TAG, "SourceService binding FAILED.");
		}
	}
	
	/**
	 * The picture and source services only need to be non-null, while the configuration service
	 * goes through checkServiceBound; a RemoteException from that check is reported as
	 * unavailable.
	 */
	@Override
	protected boolean isServiceAvailable() {
	  boolean result = false;
	  try {
        result = checkServiceBound(configService)
                && pictureService != null && sourceService != null;
      } catch (RemoteException e) {
        Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
      }
      return result;
	}

	/**
	 * Unregisters the observers and disconnects from the services.
	 */
	@Override
	public void disconnect() {
		// Observers are unregistered while the service references are still held, before the
		// superclass disconnect runs; a failed unregister is logged and does not stop the rest.
		if (pictureService != null) {
			try {
				pictureService.unregisterObserver(pictureObserver);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to unregister picture observer:", e);
			}
		}

		if (configService != null) {
			try {
				configService.unregisterObserver(configObserver);
			} catch (RemoteException e) {
				Log.e(TAG, "unregisterObserver failed!:", e);
			}
		}
		super.disconnect();
	}

	/**
	 * Each of these get/set pairs forwards one fixed numeric key, together with the config and
	 * source interfaces, to the inherited configuration helpers; the result, including on failure,
	 * is whatever those helpers return.
	 */
	public int get50331654() {
		return getConfigurationIntValue(configService, sourceService, 50331654);
	}

	public boolean set50331654(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331654, value);
	}

	public int get50331663() {
		return getConfigurationIntValue(configService, sourceService, 50331663);
	}

	public boolean set50331663(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331663, value);
	}

	public int get50331649() {
		return getConfigurationIntValue(configService, sourceService, 50331649);
	}

	public boolean set50331649(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331649, value);
	}

	public int get50331650() {
		return getConfigurationIntValue(configService, sourceService, 50331650);
	}

	public boolean set50331650(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331650, value);
	}

	public int get50331651() {
		return getConfigurationIntValue(configService, sourceService, 50331651);
	}

	public boolean set50331651(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331651, value);
	}

	public int get50331652() {
		return getConfigurationIntValue(configService, sourceService, 50331652);
	}

	public boolean set50331652(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331652, value);
	}

	public int get50331653() {
		return getConfigurationIntValue(configService, sourceService, 50331653);
	}

	public boolean set50331653(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331653, value);
	}

	public int get50331671() {
		return getConfigurationIntValue(configService, sourceService, 50331671);
	}

	public boolean set50331671(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331671, value);
	}

	public int get50331670() {
		return getConfigurationIntValue(configService, sourceService, 50331670);
	}

	public boolean set50331670(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331670, value);
	}

	public int get50331655() {
		return getConfigurationIntValue(configService, sourceService, 50331655);
	}

	public boolean set50331655(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331655, value);
	}

	public int get50331656() {
		return getConfigurationIntValue(configService, sourceService, 50331656);
	}

	public boolean set50331656(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331656, value);
	}

	public int get50331669() {
		return getConfigurationIntValue(configService, sourceService, 50331669);
	}

	public boolean set50331669(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331669, value);
	}

	/**
	 * Goes through getSettingRaw, which makes the same helper call as the direct accessors.
	 */
	public int get50331658() {
		return getSettingRaw(50331658);
	}

	public boolean set50331658(int value) {
		return setSettingRaw(50331658, value);
	}

	public boolean set50331659(int value) {
		return setSettingRaw(50331659, value);
	}

	public int get50331659() {
		return getSettingRaw(50331659);
	}

	public int get50331672() {
		return getConfigurationIntValue(configService, sourceService, 50331672);
	}

	public boolean set50331672(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331672, value);
	}

	public boolean set50331673(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331673, value);
	}
	
	public int get50331673() {
		return getConfigurationIntValue(configService, sourceService, 50331673);
	}

	public int get50331660() {
		return getSettingRaw(50331660);
	}	
	
	public boolean set50331660(int value) {
		return setSettingRaw(50331660, value);
	}

	public int get50331661() {
		return getSettingRaw(50331661);
	}
	
	public boolean set50331661(int value) {
		return setSettingRaw(50331661, value);
	}

	public int get50331665() {
		return getConfigurationIntValue(configService, sourceService, 50331665);
	}

	public boolean set50331665(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331665, value);
	}

	public int get50331664() {
		return getConfigurationIntValue(configService, sourceService, 50331664);
	}

	public boolean set50331664(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331664, value);

	}
	 
	/**
	 * Auto adjusts the VGA
	 * @return Success
	 */
	public boolean autoAdjustVga() {
		// The result is the picture service's isPictureReady answer; it is false when
		// checkServiceBound reports the service as not bound or a call throws.
		try {
			if (checkServiceBound(pictureService)) {
					return pictureService.isPictureReady();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in autoAdjustVga():", e);
		}
		return false;
	}

	/**
	 * Sets the image freeze
	 * @param value
	 * @return Success
	 */
	public boolean setImageFreeze(boolean value) {
		try {
			// Returns the setPictureEnabled result from the service; an unbound service or a
			// failed call gives false.
			if (checkServiceBound(pictureService))
				return pictureService.setPictureEnabled(value);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setImageFreeze():", e);
		}
		
		return false;
	}

	/**
	 * @return whether the image freeze is enabled
	 */
	public boolean isImageFreezeEnabled() {
		try {
			// Reads isPictureLocked; an unbound service or a failed call gives false, which looks
			// the same as freeze being off.
			if (checkServiceBound(pictureService))
				return pictureService.isPictureLocked();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in isImageFreezeEnabled():", e);
		}

		return false;
	}

	/**
	 * Takes a screenshot on the TV.
	 * @param filePath
	 * @param includeAnimation
	 * @param includeGraphics
     * @return Success
	 */
	public boolean takeScreenShot(String filePath, boolean includeAnimation, boolean includeGraphics) {
		// A null or empty path is rejected locally, before any remote call.
		if (filePath == null || filePath.isEmpty()) {
			Log.e(TAG, "File Store Path can not be null or empty");
			return false;
		}

		try {
			if (checkServiceBound(pictureService))
			{
			    return pictureService.setPictureOption(filePath, includeAnimation, includeGraphics);
			}
		} catch (RemoteException e) {
			// The detailed log with the path and both flags appears only when DEBUG is true; the
			// generic log below always does.
			if (DEBUG) {
			    Log.e(TAG, "takeScreenShot failed! FileStorePath[" + filePath + "],Animation[:"
                        + includeAnimation + "]Graphic[" + includeGraphics + "]",e);
			}
			Log.e(TAG, "Remote Exception caught in takeScreenShot():", e);
		}
		return false;
	}

	public int get50331657() {
		return getConfigurationIntValue(configService, sourceService, 50331657);
	}

	public boolean set50331657(int value)
	{
		return setConfigurationIntValue(configService, sourceService, 50331657, value);
	}

	public boolean set50331667(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331667, value);
	}
	
	public int get50331667() {
		return getConfigurationIntValue(configService, sourceService, 50331667);
	}

	public boolean set50331668(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331668, value);
	}

	public int get50331668() {
		return getConfigurationIntValue(configService, sourceService, 50331668);
	}

	public int get50331703() {
		return getConfigurationIntValue(configService, sourceService, 50331703);
	}

	/**
	 * Boolean keys go through the boolean helpers instead of the int ones.
	 */
	public boolean set50331675(boolean value) {
		return setConfigurationBooleanValue(configService, sourceService, 50331675, value);
	}

	public boolean get50331675() {
		return getConfigurationBooleanValue(configService, sourceService, 50331675);
	}

	public int get50331676() {
		return getConfigurationIntValue(configService, sourceService, 50331676);
	}

	public boolean set50331676(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331676, value);
	}

	public int get50331677() {
		return getConfigurationIntValue(configService, sourceService, 50331677);
	}

	public boolean set50331677(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331677, value);
	}

	public int get50331678() {
		return getConfigurationIntValue(configService, sourceService, 50331678);
	}

	public boolean set50331678(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331678, value);
	}

	public boolean set50331679(boolean bFlag)
	{
		return setConfigurationBooleanValue(configService, sourceService, 50331679, bFlag);
	
	}

	public boolean get50331679()
	{
		return getConfigurationBooleanValue(configService, sourceService, 50331679);

	}

	public boolean set50331680(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331680, value);
	}

	public int get50331680() {
		return getConfigurationIntValue(configService, sourceService, 50331680);
	}

	public boolean set50331707(int value) {
		return setConfigurationIntValue(configService, sourceService, 50331707, value);
	}

	/**
	 * @return whether the source (input) of the TV is in 3D mode
	 */
	public boolean is3DDisplaying2() {
		// Both configuration values are read before the source service is checked; they only
		// affect the result once the service reports isReady as true.
		int currentModeRaw = getConfigurationIntValue(configService, sourceService, 50331676);
		int detect3DTagRaw = getConfigurationIntValue(configService, sourceService, 50331703);
		boolean manuallySwitchableMode = false;
		VideoInfo info = null;
		// If the source service isn't bound, info stays null and the method returns false below,
		// the same as after a RemoteException.
		try {
			if (checkServiceBound(sourceService)) {
				manuallySwitchableMode = sourceService.isReady();
				info = sourceService.getCurrentVideoInfo();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in is3DDisplaying():", e);
			return false;
		}
		if (info == null) {
			Log.e(TAG, "Got null VideoInfo");
			return false;
		}
		int videoHeight = info.getVideoHeight();
		if (DEBUG)
			Log.d(TAG, "is3dDisplaying(): manual switch support is " + manuallySwitchableMode
					+ ", current 3d mode is " + currentModeRaw + ", detect 3D tag is " + detect3DTagRaw
					+ ", video height is " + videoHeight);
		// A non-positive height means no usable video, so the result is not 3D whatever the modes
		// say.
		if (videoHeight <= 0)
			return false;
		// Without manual switch support any video is taken as 3D
		if (!manuallySwitchableMode)
			return true;
		// Manual switch supported: check the current 3D mode
		if (currentModeRaw < 0 || currentModeRaw > 512) {
			// A mode outside 0 to 512 is treated as 2D. Mode 0 is 2D, mode 1 defers to the detect
			// tag, and any other mode from 2 to 512 counts as 3D.
			Log.w(TAG, "is3dDisplaying(): invalid 3D mode: " + currentModeRaw + ", treate as 2D signal");
			return false;
		} else if (currentModeRaw == 0) {
			return false;
		} else if (currentModeRaw == 1) {
			// Mode 1 reports 3D only for a tag from 1 to 2047: a tag of 5 gives true, while 0 or
			// 2048 gives false.
			return detect3DTagRaw > 0 && detect3DTagRaw < 2048;
		}
		return true;
	}

	public boolean get50331706()
    {
         // Passes the literal 0 where the other accessors pass sourceService, so a different
         // overload of getConfigurationBooleanValue is called.
         return getConfigurationBooleanValue(configService, 0, 50331706);
    }
	

	/**
	 * Forwards only the setting id to each listener and drops the new value, so a listener reads
	 * the value back through the matching getter.
	 */
	class ConfigurationObserver extends ConfigurationServiceObserver.ConfigurationServiceObserverStub {
		@Override
		public void notify(int settingId, int value)
		{
			for (OnValueChangedListener observer : observers) {
				observer.onValueChanged(settingId);
			}
		}
	}

	/**
	 * Adds an observer
	 * @param observer 
	 */
	public void addObserver(OnValueChangedListener observer) {
		// A null listener, or one already in the list, is ignored.
		if (observer != null && !observers.contains(observer)) {
			
			observers.add(observer);
		}
	}

	/**
	 * Removes an observer
	 * @param observer 
	 */
	public void removeObserver(OnValueChangedListener observer) {
		// Removing a null or unknown listener does nothing.
		if (observer != null && observers.contains(observer)) {
			observers.remove(observer);
		}
	}

	/**
	 * Makes the same helper call as the public int accessors; the raw get/set pair is used for a
	 * few of the keys above.
	 */
	private boolean setSettingRaw(int key, int value) {
		return setConfigurationIntValue(configService, sourceService, key, value);
	}
	
	private int getSettingRaw(int key) {
		return getConfigurationIntValue(configService, sourceService, key);
	}

	// Maps the current source and video height to a resolution code, -1 if unknown
	private int getResolutionCode() {
		VideoInfo videoInfo = null;
		// This starting value only reaches the log: when the source service is unbound, videoInfo
		// stays null and -1 is returned before the switch.
		int sourceId = 2816;
		try {
			if (checkServiceBound(sourceService)) {
				// Clearing the low 8 bits leaves only multiples of 256; for example 515 (0x203)
				// becomes 512 (0x200).
				sourceId = sourceService.getCount() & ~0xFF;
				videoInfo = sourceService.getCurrentVideoInfo();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught getting source/videoinfo:", e);
			return -1;
		}
		if (videoInfo == null) {
			Log.e(TAG, "Coulnd't get the videoInfo for sourceId=" + sourceId);
			return -1;
		}
		int resolution = -1;
		int height = videoInfo.getVideoHeight();
		boolean isProgressiveResolution = !videoInfo.isInterlaced();
		Log.d(TAG, "Source:" + sourceId + ",VideoHeight:" + height + ",Progressive:" + isProgressiveResolution);
		// Source 1024 or 1792 gives 0 and source 256 gives 1 regardless of height, and an unlisted
		// source gives -1. For 512, 768 and 1280, heights 0, 480 or 576, and 720 give consecutive
		// codes, followed by interlaced and then progressive 1080. For example, 768 with
		// progressive 1080 gives 11 and with interlaced 1080 gives 10; any other height gives -1.
		switch (sourceId) {
		case 1024:
		case 1792:
			return 0;
		default:
			return -1;
		case 256:
			return 1;
		case 512:
			switch (height) {
			default:
				resolution = -1;
				break;
			case 0:
				resolution = 2;
				break;
			case 480:
			case 576:
			    resolution = 3;
				break;
			case 720:
				resolution = 4;
				break;
			// 1088 is accepted as 1080 only for source 512; for 768 and 1280 it falls to the
			// default and gives -1.
			case 1080:
			case 1088:
				if (isProgressiveResolution) {
					resolution = 6;
				} else {
					resolution = 5;
				}
				break;
			}
			break;
		case 768:
			switch (height) {
			default:
				resolution = -1;
				break;
			case 0:
				resolution = 7;
				break;
			case 480:
			case 576:
				resolution = 8;
				break;
			case 720:
				resolution = 9;
				break;
			case 1080:
				if (isProgressiveResolution) {
					resolution = 11;
				} else {
					resolution = 10;
				}
				break;
			}
			break;
		case 1280:
			switch (height) {
			default:
				resolution = -1;
				break;
			case 0:
				resolution = 12;
				break;
			case 480:
			case 576:
				resolution = 13;
				break;
			case 720:
				resolution = 14;
				break;
			case 1080:
				if (isProgressiveResolution) {
					resolution = 16;
				} else {
					resolution = 15;
				}
				break;
			}
			break;
		// Source 2816 gives 17 for any height.
		case 2816:
			resolution = 17;
			break;
		}
		return resolution;
	}

	
	public boolean set50331705(boolean bFlag)
	{
		return setConfigurationBooleanValue(configService, sourceService, 50331705, bFlag);
	}
	
	/**
	 * Returns the picture service's isPictureModeSupported answer for the given mode; no other
	 * request is sent, and false also covers an unbound service or a failed call.
	 */
	public boolean setDemoMode(int demoMode)
	{
		boolean result = false;
		try {
			if (checkServiceBound(pictureService))
			{
			    result = pictureService.isPictureModeSupported(demoMode);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException caught in setDemoMode", e);
		}
		return result;
	}
	
	public int getDemoMode()
	{
        // -1 is returned when the picture service is unbound or the call fails.
        int result = -1;
		try {
			if (checkServiceBound(pictureService))
			{
			    result = pictureService.getPictureMode();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteExctption caught in getDemoMode", e);
		}
		return result;
	}

	/**
	 * Passes each status straight to the same listeners and callback as the configuration
	 * observer, so a listener receives both setting ids and picture statuses through
	 * onValueChanged with nothing else to tell them apart.
	 */
	private class CaptureObserver extends PictureServiceObserver.PictureServiceObserverStub {
		@Override
		public void onPictureChanged(int status) {
			Log.d(TAG, "#### onCaptureScreenShotStatusChanged status=" + status);
			for (OnValueChangedListener observer : observers) {
				Log.d(TAG, "#### notify onCaptureScreenShotStatusChanged status=" + status);
				observer.onValueChanged(status);
			}
		}
	}
}
