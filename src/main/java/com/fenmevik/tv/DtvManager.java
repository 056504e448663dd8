/*
 * Acts as the client-side proxy for a remote DTV service. The constructor binds to the service; on
 * connection it wraps the binder as IDtvService, registers an EventDispatcher observer and then
 * calls onServiceBound. Nearly every public method forwards one call to remoteService behind
 * checkServiceBound, catches RemoteException, and returns a fallback (-1, false, null or a
 * default-constructed object) when the service is absent or the call fails. Service callbacks
 * reach every DtvListener added through addListener, and EPG lists fetched by getEventInfo are
 * cached per channel until onServiceStatus clears them. Present/following lookups use pfChannelId,
 * so setPFEpgChannel should succeed before getPresentEvent or getFollowingEvent are relied on.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.connection.ServiceConnector;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.Time;
import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.ChannelManager;
import com.fenmevik.tv.common.LanguageCodes;
import com.fenmevik.tv.common.ScanParametersBase;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvListener;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.service.DtvServiceObserver;
import com.fenmevik.tv.service.IDtvService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements ChannelManager by delegation. The overloads taking AbstractChannelInfo or
 * ScanParametersBase cast to the Dtv subtypes, so passing another subtype throws
 * ClassCastException.
 */
public class DtvManager extends ServiceConnector implements ChannelManager {


	private static final String TAG = "O0000OOo";
	/**
	 * Only gates Log.d output. Nothing in this class assigns it, so debug logging stays off.
	 */
	private static boolean DEBUG = false;

	public static final int INVALID_VALUE = -1;

	/**
	 * This list is copy-on-write. It is iterated from the observer callbacks and changed by
	 * addListener and removeListener, and each iteration works on a snapshot of the list.
	 */
	private List<DtvListener> mListeners = new CopyOnWriteArrayList<DtvListener>();

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; isServiceAvailable reports
	 * whether it is non-null. Every wrapper reads it at call time.
	 */
	private IDtvService remoteService;
	/**
	 * The instance registered with the service on connection. disconnect passes the same object to
	 * unregisterObserver, so it must not be replaced between the two calls.
	 */
	private DtvServiceObserver observer;
	/**
	 * Indexes into the list returned by getPfEvents: element 0 is the present event and element 1
	 * the following one.
	 */
	private static final int PRESENT_EVENT = 0;
	private static final int FOLLOWING_EVENT = 1;

	/**
	 * Maps a channel to the last event list getEventInfo fetched for it. An empty list is stored
	 * when the service returned nothing. onServiceStatus clears it while getEventInfo may be
	 * reading it, hence the concurrent map.
	 */
	private Map<DtvChannelInfo, ArrayList<EpgEventInfo>> eventInfoCache 
		= new ConcurrentHashMap<DtvChannelInfo, ArrayList<EpgEventInfo>>();
	
	/**
	 * Stays -1 until setPFEpgChannel gets 0 back from the service. It is reset to -1 before each
	 * attempt, so a failed attempt does not keep the previous channel.
	 */
	private int pfChannelId = -1;

	/**
	 * Observer stub that the service calls back. Each callback forwards to every registered
	 * listener in insertion order, iterating a snapshot of mListeners, so a listener added or
	 * removed during dispatch does not disturb the loop.
	 */
	private class EventDispatcher extends DtvServiceObserver.DtvServiceObserverStub {

		@Override
		public void onReady() {
			Iterator<DtvListener> listeners = mListeners.iterator();
			DtvListener listener = null;
			while (listeners.hasNext()) {
				listener = listeners.next();
				listener.onReady();
			} // end while

		}

		@Override
		public void onChannelChanged(DtvChannelInfo info) {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onChannelChanged(info);
			}
		}
		@Override
		public void onTuneProgress(int progress, int evnetType) {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onTuneProgress(progress, evnetType);
			}
		}

		@Override
		public void onStateChanged(int state) {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onStateChanged(state);
			}
		}

		@Override
		public void onStopped() {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onStopped();
			}
		}

		@Override
		public void onSearchStarted() {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onSearchStarted();
			}
		}

		@Override
		public void onUpdated() {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onUpdated();
			}
		}

		@Override
		public void onScanProgress(int progress, int evnetType) {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onScanProgress(progress, evnetType);
			}
		}

		/**
		 * For lock 0 the cache is cleared, then each listener gets onEventInfoReset followed by
		 * onEventInfoUpdated. For lock 1 the cache is cleared and listeners get
		 * onEventInfoRefreshed. Any other value is ignored and the cache is kept. Clearing happens
		 * before listeners run, so a listener that calls getEventInfo from its callback fetches
		 * fresh data from the service.
		 */
		@Override
		public void onServiceStatus(int lock, int originalChannelId) {
			if (DEBUG)
				Log.d(TAG, "call notifyEventInfoUpdate reason:" + lock + " originalChannelId:" + originalChannelId);
			switch(lock){
				case 0:
					eventInfoCache.clear();
					for (DtvListener listener : mListeners) {
						listener.onEventInfoReset();
						listener.onEventInfoUpdated(originalChannelId);
					}
					break;
				case 1:
					eventInfoCache.clear();
					for (DtvListener dtvListener : mListeners) {
						dtvListener.onEventInfoRefreshed(originalChannelId);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onError(int error) {
			for (DtvListener dtvListener : mListeners) {
				dtvListener.onError(error);
			}
		}
	}

	/**
	 * If bindService returns false, the failure is only logged. remoteService stays null, so
	 * isServiceAvailable reports false and the wrappers return their fallbacks.
	 */
	DtvManager(Context context) {
		super(context);

		if (!bindService(new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// When asInterface yields null, the registration below is skipped but
				// onServiceBound is still called.
				remoteService = IDtvService.DtvServiceStub.asInterface(service);
				if (DEBUG)
					Log.d(TAG, "onServiceConnected... remote service: "
							+ remoteService);

				// A new dispatcher is created on every connection, so after a reconnect the fresh
				// instance is the one registered and later unregistered.
				observer = new EventDispatcher();
				if (remoteService != null) {
					try {
						remoteService.registerObserver(observer);
					}catch (RemoteException e) {
						Log.e(TAG, "registerObserver failed!:", e);
					}
				}

				// Runs after observer registration, so service callbacks are already wired when
				// the base class is told the service is bound.
				onServiceBound();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// The base class is notified while remoteService is still set; the field is
				// cleared only afterwards.
				onServiceUnbound();
				remoteService = null;

				if (DEBUG)
					Log.d(TAG, "onServiceDisconnected... remote service: "
							+ remoteService);
			}
		}, "com.fenmevik.tv.service", "com.fenmevik.tv.service.DtvService")) {
			Log.e(TAG, "Service binding FAILED.");
		}
	}

	@Override
	protected boolean isServiceAvailable() {
		return remoteService != null;
	}

	@Override
	public void disconnect() {
		// Unregisters before super.disconnect so the service stops calling back into this object.
		// A RemoteException is logged and disconnecting still proceeds.
		if (remoteService != null) {
			try {
				remoteService.unregisterObserver(observer);
			}catch (RemoteException e) {
				Log.e(TAG, "unregisterObserver failed!:", e);
			}
		}
		super.disconnect();
	}
	
	/**
	 * <p>
	 * Add dtv event callback listener, when related event occurs, the outside 
	 * listener will be callback to handle the event.
	 * <p>
	 * 
	 * @param listener
	 *            listen dtv service related status.
	 */
	public void addListener(final DtvListener listener) {
		// Null is ignored, and the contains check keeps a listener from being added twice, so each
		// listener gets one call per event.
		if (listener != null) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	/**
	 * <p>
	 * Remove dtv event callback listener, make the listener can not perceive
	 * the event that happen later.
	 * <p>
	 * 
	 * @param listener
	 *            listen dtv service related status.
	 */
	public void removeListener(final DtvListener listener) {
		// Null and unregistered listeners are ignored.
		if (listener != null) {
			if (mListeners.contains(listener)) {
				mListeners.remove(listener);
			}
		}
	}

	@Override
	public int getChannelCount(ChannelFilter filter) {
		// Stays 0 when the service is absent or the call fails, so 0 does not distinguish an empty
		// list from an unavailable service.
		int count = 0;
		// A null filter is replaced with new ChannelFilter(0), so the service never receives null
		// here. channelUp and channelDown pass their filter through unchanged.
		if (filter == null) {
			filter = new ChannelFilter(0);
		}
		try {
			if (checkServiceBound(remoteService))
				count = remoteService.getChannelCount(filter);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getChannelCount():", e);
		}
		return count;
	}

	@Override
	public int getCurrentChannelNumber() {
		// Returns -1 when the service is absent or the call fails.
		int curChannelId = -1;
		try {
			if (checkServiceBound(remoteService))
				curChannelId = remoteService.getCurrentChannelNumber();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getCurrentChannelNumber():",
					e);
		}
		return curChannelId;
	}

	@Override
	public boolean channelDown(ChannelFilter filter) {
		try {
			if (checkServiceBound(remoteService))
				return (remoteService.channelDown(filter));
		} catch (RemoteException e) {
			Log.e(TAG,
					"Remote Exception caught: " + e.getMessage()
							+ "in channelDown()");
		}
		return false;
	}

	@Override
	public boolean channelUp(ChannelFilter filter) {
		try {
			if (checkServiceBound(remoteService))
				return (remoteService.channelUp(filter));
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught: " + e.getMessage()
					+ "in channelUp()");
		}
		return false;
	}

	@Override
	public int selectChannel(int channelNumber) {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService))
				rtnValue = remoteService.selectChannel(channelNumber);
		} catch (RemoteException e) {
			Log.e(TAG,
					"Remote Exception caught: " + e.getMessage()
							+ "in selectChannel()");
		}
		return rtnValue;
	}

	@Override
	public int swapPreviousChannel() {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService))
				rtnValue = remoteService.swapPreviousChannel();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught: " + e.getMessage()
					+ "in swapPreviousChannel()");
		}
		return rtnValue;
	}

	@Override
	public boolean updateChannelInfo(AbstractChannelInfo info) {
		// Casts to DtvChannelInfo and uses the overload below; false means unbound, failed or
		// rejected by the service.
		return updateChannelInfo((DtvChannelInfo) info);
	}

	public boolean updateChannelInfo(DtvChannelInfo info) {
		if(DEBUG)
			Log.d(TAG, "updateChannelInfo called");
		try {
			if (checkServiceBound(remoteService))
				return remoteService.updateChannelInfo(info);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in updateChannelInfo():", e);
		}
		return false;
	}

	@Override
	public int moveChannel(int channelId, int newChannelId) {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService))
				rtnValue = remoteService.moveChannel(channelId,newChannelId);			
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in moveChannel():", e);
		}
		return rtnValue;
	}

	@Override
	public String renameChannel(int channelNum, String name) {
		// Returns null when the service is absent or the call fails; otherwise it returns whatever
		// string the service gives back.
		String tempStr = null;
		try {
			if (checkServiceBound(remoteService))
				tempStr = remoteService.renameChannel(channelNum, name);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in renameChannel():", e);
		}
		return tempStr;
	}

	@Override
	public int setSkipChannel(int channelId, boolean skipChannel) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.setSkipChannel(channelId, skipChannel);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setSkipChannel():", e);
		}
		return (rtnValue);
	}

	/**
	 * Passes dClass through unchanged. Like the other int wrappers, it yields -1 when unbound or
	 * on RemoteException.
	 */
	public int addChannelToFavourites(int dClass) {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService))
				rtnValue = remoteService.addChannelToFavourites(dClass);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in addChannelToFavourites():", e);
		}
		return (rtnValue);
	}

	public int removeChannelFromFavourites(int dClass) {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService))
				rtnValue = remoteService.removeChannelFromFavourites(dClass);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in removeChannelFromFavourites():", e);
		}		
		return (rtnValue);
	}

	public int addChannelToFavoriteChannelList(int channelId, int listId) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.addChannelToFavoriteChannelList(channelId, listId);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in addChannelToFavoriteChannelList():", e);
		}
		return (rtnValue);
	}
	
	public int removeChannelFromFavoriteChannelList(int channelId, int listId) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.removeChannelFromFavoriteChannelList(channelId, listId);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in removeChannelFromFavoriteChannelList():", e);
		}
		return (rtnValue);
	}

	/**
	 * Returns null when unbound or on failure; an empty list can only come from the service
	 * itself.
	 */
	public List<DtvChannelInfo> getFavoriteChannelList(int listId) {
		List<DtvChannelInfo> channelInfo = null;
		try {
			if (checkServiceBound(remoteService))
				channelInfo = remoteService.getFavoriteChannelList(listId);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getFavoriteChannelList():",	e);
		}
		return channelInfo;
	}

	/**
	 * Returns the service's result, or -1 when the service is absent or the call fails.
	 */
	public int createFavoriteChannelList() {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = (remoteService.createFavoriteChannelList());
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in createFavoriteChannelList():", e);
		}
		return (rtnValue);
	}

	public boolean deleteFavoriteChannelList(int listId) {
		boolean rtnValue = false;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = (remoteService.deleteFavoriteChannelList(listId));
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in deleteFavoriteChannelList():", e);
		}
		return (rtnValue);
	}

	@Override
	public int deleteChannel(int channelId) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = (remoteService.deleteChannel(channelId));
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in deleteChannel():", e);
		}
		
		return (rtnValue);
	}

	/**
	 * Each call is an IPC round trip; getEventInfo calls this before every cache lookup.
	 */
	public DtvChannelInfo getDtvChannelInfo(int channelId) {
		DtvChannelInfo channelInfo = null;
		try {
			if (checkServiceBound(remoteService))
				channelInfo = (remoteService.getChannelInfo(channelId));
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getChannelInfo():", e);
		}
		return channelInfo;
	}

	@Override
	public AbstractChannelInfo getChannelInfo(int channelId) {
		return getDtvChannelInfo(channelId);
	}

	@Override
	public List<DtvChannelInfo> getChannelList(ChannelFilter filter) {
		// Same null-filter substitution as getChannelCount; the returned list is null when unbound
		// or on failure.
		if (filter == null) {
			filter = new ChannelFilter(0);
		}
		List<DtvChannelInfo> channelInfo = null;
		try {
			if (checkServiceBound(remoteService))
				channelInfo = remoteService.getChannelList(filter);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getChannelList():", e);
		}
		return channelInfo;
	}
	/**
	 * Start auto scan with the given parameters.
	 * 
	 * @param scanParas
	 *            the scan parameters.
	 * @return true if success to operate, false if any error occurs in
	 *         middleware.
	 */
	@Override
	public boolean autoScan(ScanParametersBase scanParas) {
		return autoScan((DtvScanParameters)scanParas);
	}
	
	/**
	 * Returns true only when startScan returns 0. Null parameters return false without contacting
	 * the service. autoScan, manualScan and fullScan all issue the same startScan call, so any
	 * difference between them comes from the parameters passed in.
	 */
	public boolean autoScan(DtvScanParameters scanParas) {
		boolean rtnValue = false;

		try {
			if (scanParas != null) {
				if (checkServiceBound(remoteService)) {
					if(remoteService.startScan((DtvScanParameters) scanParas) == 0){
						rtnValue = true;			
					}
				}
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in autoScan():", e);
		}
		return rtnValue;
	}

	@Override
	public boolean manualScan(ScanParametersBase scanParas) {
		return manualScan((DtvScanParameters) scanParas);
	}

	/**
	 * Start manual scan with the given parameters.
	 * 
	 * @param scanParas
	 *            the scan parameters.
	 * @return true if success to operate, false if any error occurs in
	 *         middleware.
	 */
	public boolean manualScan(DtvScanParameters scanParas) {
		boolean rtnValue = false;
		try {
			if (scanParas != null) {
				if (checkServiceBound(remoteService)) {
					if (remoteService.startScan(scanParas) == 0){
						rtnValue = true;
					}
				}
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in manualScan():", e);
		}
		return rtnValue;
	}

	@Override
	public boolean cancelScan() {
		boolean rtnValue = false;
		try {
			if (checkServiceBound(remoteService)) {
				if (remoteService.cancelScan() == 0)
					rtnValue = true;
				
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in cancelScan():", e);
		}
		return rtnValue;
	}

	@Override
	public boolean isScanInProgress() {
		boolean status = false;
		try {
			if (checkServiceBound(remoteService))
				status = remoteService.isScanInProgress();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in isScanInProgress():", e);
		}
		return status;
	}

	public boolean fullScan(DtvScanParameters scanParas) {
		boolean rtnValue = false;

		try {
			if (scanParas != null) {
				if (checkServiceBound(remoteService)) {
					if(remoteService.startScan(scanParas) == 0){
						rtnValue = true;			
					}
				}
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in fullScan():", e);
		}
		return rtnValue;
	}

	
	public DtvChannelsStats getChannelsStats() {
		// The service fills a locally created object. When unbound or on failure, the
		// default-constructed object is returned, never null.
		DtvChannelsStats channelStats = new DtvChannelsStats();
		try {
			if (checkServiceBound(remoteService)) {
				remoteService.getChannelsStats(channelStats);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getSubtitleInfo():", e);
		}
		return channelStats;
	}

	public DtvSubtitleInfo getSubtitleInfo() {
		// Same out-parameter pattern as getChannelsStats: a default DtvSubtitleInfo comes back if
		// the service cannot be reached.
		DtvSubtitleInfo subTitleInfo = new DtvSubtitleInfo();
		try {
			if (checkServiceBound(remoteService)) {
				remoteService.getSubtitleInfo(subTitleInfo);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getSubtitleInfo():", e);
		}
		return subTitleInfo;
	}
	
	public int setSubtitleLang(String language) {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService)) {
				// The language string is converted through LanguageCodes.getLanguageCode before
				// being sent, so the service receives the code rather than the caller's string.
				rtnValue = remoteService.setSubtitleLang(LanguageCodes.getLanguageCode(language));
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setSubtitleLang():", e);
		}
		return rtnValue;
	}


	public DtvAudioInfo getCurrentAudioInfo() {
		// Filled in by the service; returned as constructed when unbound.
		DtvAudioInfo audioData = new DtvAudioInfo();
		try {
			if(checkServiceBound(remoteService)){
				remoteService.getCurrentAudioInfo(audioData);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getCurrentAudioInfo():", e);
		} catch (NullPointerException e) {
			Log.e(TAG, "NullPointerException Exception caught in getCurrentAudioInfo():", e);
		}
		return audioData;
	}

	public int getCurrentAudioPath() {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.getCurrentAudioPath();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getCurrentAudioPath():", e);
		}
		return rtnValue;
	}

	public int setCurrentAudioPath(int newAudioPath) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
			rtnValue = remoteService.setCurrentAudioPath(newAudioPath);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setCurrentAudioPath():", e);
		}
		return rtnValue;
	}

	public int getCurrentAudioStreamType() {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.getCurrentAudioStreamType();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getCurrentAudioStreamType():", e);
		}
		return rtnValue;
	}

	public int getCurrentVideoStreamType() {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.getCurrentVideoStreamType();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getCurrentVideoStreamType():", e);
		}
		return rtnValue;
	}

	/**
	 * Returns false when the service cannot be reached, the same result as an unscrambled channel.
	 */
	public boolean isCurrentChannelAudioScrambled() {
		try {
			if (checkServiceBound(remoteService))
				return remoteService.isCurrentChannelAudioScrambled();
		} catch (RemoteException e) {
			Log.e(TAG,"Remote Exception caught: " + e.getMessage()	+ "in isCurrentChannelAudioScrambled()");
		} 
		return false;
	}

	public boolean isCurrentChannelVideoScrambled() {
		try {
			if (checkServiceBound(remoteService))
				return remoteService.isCurrentChannelVideoScrambled();
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in isCurrentChannelVideoScrambled()");
		}
		return false;
	}

	/**
	 * <p> Set DTV channel audio language by audio track index.
	 * 
	 * @param audioIndex the index of the audio track to use.
	 *
	 */
	public int setDtvAudioLangByIndex(int audioIndex) {
		int rtnValue = -1;
		try {
			if (checkServiceBound(remoteService)) {
				rtnValue = remoteService.setDtvAudioLangByIndex(audioIndex);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setDtvAudioLangByIndex():", e);
		}
		return rtnValue;
	}

	public int getEventInfoCount(int channelId, Time time) {
		// Goes through getEventInfo with language -1, so it both uses and fills eventInfoCache. It
		// returns 0 when no list is available.
		List<EpgEventInfo> eventInfo = getEventInfo(channelId, time, -1);
		return eventInfo != null ? eventInfo.size() : 0;
	}

	public int setEpgChannels(List<DtvChannelInfo> epgChannelList) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService))
				rtnValue = remoteService.setEpgChannels(epgChannelList);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setEpgChannels:", e);
		}
		return rtnValue;
	}
	
	/**
	 * Looks the channel up first. If the service has no info for it, null is returned and nothing
	 * is cached. The language argument is not part of the cache key, so a cache hit returns the
	 * stored events whatever language is requested.
	 */
	public List<EpgEventInfo> getEventInfo(int channelId, Time time, int language) {
		List<EpgEventInfo> epgEventInfo = null;
		try {
			DtvChannelInfo channelInfo = getDtvChannelInfo(channelId);
			if (channelInfo != null) {
				ArrayList<EpgEventInfo> tempEventInfo = null;
				// The cache is keyed by the DtvChannelInfo returned by the service, so a hit
				// depends on that class's equals and hashCode. A channel whose info changes
				// between calls gets a new entry, and the old entry stays until the service
				// reports an event info reset or refresh.
				if (eventInfoCache.containsKey(channelInfo)) {
					tempEventInfo = eventInfoCache.get(channelInfo);
					// skip cached events that have already ended
					int curIndex = 0;
					// Example: with time at 1000 s and cached end times 900, 1000, 1100, the index
					// moves past 900 and 1000 because an end equal to the time counts as ended. It
					// stops at 1100, and only that event is returned.
					while (curIndex < tempEventInfo.size()) {
						// The Time is converted to whole seconds, the same unit sent to
						// remoteService.getEventInfo below, and each event's getEndTime is
						// compared against it.
						if (tempEventInfo.get(curIndex).getEndTime() <= time.toMillis(true) / 1000) {
							curIndex++;
						} else {
							break;
						}
					}
					// When every cached event has ended, or the cached list is empty, control
					// falls through to a fresh service query. A channel cached with an empty list
					// is therefore re-queried on every call.
					if (curIndex < tempEventInfo.size()) {
						epgEventInfo = new ArrayList<EpgEventInfo>();
						// A hit returns a new list holding the remaining events, so the caller
						// cannot change the cached list through it.
						epgEventInfo.addAll(tempEventInfo.subList(curIndex, tempEventInfo.size()));
						return epgEventInfo;
					}
				}

				// When unbound, epgEventInfo stays null and an empty list is cached below for this
				// channel.
				if (checkServiceBound(remoteService))
					epgEventInfo = remoteService.getEventInfo(channelId,time.toMillis(true) / 1000, language);
				
				if (epgEventInfo != null) {
					// The list stored here is the same object returned to the caller, so changes
					// the caller makes to it are seen by later cache hits.
					eventInfoCache.put(channelInfo, (ArrayList<EpgEventInfo>) epgEventInfo);
				}else{
					eventInfoCache.put(channelInfo, new ArrayList<EpgEventInfo>());
				}
				
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getEventInfo:", e);
		}
		return epgEventInfo;
	}

	/**
	 * Bypasses eventInfoCache and the channel lookup; each call goes straight to the service.
	 */
	public List<EpgEventInfo> getEventInfoEx(int channelId, Time time, int language) {
		List<EpgEventInfo> epgEventInfo = null;
		try {
			if (checkServiceBound(remoteService))
				epgEventInfo = remoteService.getEventInfoEx(channelId,time.toMillis(true) / 1000, language);
			
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getEventInfoEx:", e);
		}
		return epgEventInfo;
	}

	public String getEventDescription(int channelId, int eventId) {
		Time time = new Time();
		// Chooses the reference time in order: the DTV clock if it is positive; otherwise the
		// present event's start; otherwise the system clock. When unbound, getDtvCurrentTime
		// returns -1 and getPresentEvent also finds nothing remote, so the system clock is used.
		long currentTime = getDtvCurrentTime();
		if(currentTime <= 0){
			EpgEventInfo presentEvent = getPresentEvent();
			if(presentEvent != null){
				// Converts the start time from seconds to milliseconds for Time.set. The L suffix
				// makes the multiplication long.
				currentTime = presentEvent.getStartTime() * 1000L;
			}else {
				currentTime = System.currentTimeMillis();
			}
		}
		time.set(currentTime);
		List<EpgEventInfo> evnetInfoList = getEventInfo(channelId, time, -1);
		// The description is looked up only among events that have not ended at the chosen time,
		// so an event that is already over yields null.
		return evnetInfoList != null ? findDescription(evnetInfoList.iterator(), eventId) : null;
	}

	/**
	 * Returns the description of the first event whose id matches, or null when the iterator is
	 * null or nothing matches.
	 */
	private String findDescription(Iterator<EpgEventInfo> iterator, int eventId) {
		if (iterator == null)
			return null;
		while (iterator.hasNext()) {
			EpgEventInfo info = iterator.next();
			if (info.getEventId() == eventId)
				return info.getDescription();
		}
		return null;
	}

	public int setPFEpgChannel(int channelId) {
		int rtnValue = -1;
		try {
			if(checkServiceBound(remoteService)){
				// Cleared before the call, so pfChannelId only ever holds a channel the service
				// accepted with 0.
				pfChannelId = -1;
				rtnValue = remoteService.setPFEpgChannel(channelId);
				if(rtnValue == 0){
					pfChannelId = channelId;
				}
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setPFEpgChannel:", e);
		}
		return rtnValue;
	}

	public EpgEventInfo getPresentEvent() {
		return getPfEvent(PRESENT_EVENT);
	}

	public EpgEventInfo getFollowingEvent() {
		return getPfEvent(FOLLOWING_EVENT);
	}

	private EpgEventInfo getPfEvent(int eventIndex){
		List<EpgEventInfo> evnetInfoList = null;
		try {
			// Asks the service for the present/following pair of pfChannelId.
			if(checkServiceBound(remoteService))
				evnetInfoList = remoteService.getPfEvents(pfChannelId);
			
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getDefaultSymbolRate:", e);
		}
		
		// A non-null service list is indexed directly, and an index past its end gives null. Only
		// when that list is null does the method fall back to getEventInfo at the DTV time. There,
		// index 0 or 1 is the first or second event that has not yet ended, cached or fetched.
		if(evnetInfoList != null){
			return evnetInfoList.size() > eventIndex ? evnetInfoList.get(eventIndex) : null;
		}else {
			Time time = new Time();
			time.set(getDtvCurrentTime());
			evnetInfoList = getEventInfo(pfChannelId, time, -1);
			return evnetInfoList != null && evnetInfoList.size() > eventIndex ? 
					evnetInfoList.get(eventIndex) : null;
		}
	}

	public long getDtvCurrentTime() {
		// Returns -1 when unbound or on failure. getEventDescription treats any value at or below
		// 0 as unavailable.
		long currentTime = -1;
		try {
			if(checkServiceBound(remoteService))
				currentTime = remoteService.getDtvCurrentTime();
			
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getDtvCurrentTime:", e);
		}
		return currentTime;
	}

	public int setDtvStandardType(int type) {
		try {
			if (checkServiceBound(remoteService)) {
				return remoteService.setDtvStandardType(type);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in setDtvStandardType:", e);
		}
		// -10001 is returned when the service is not bound or the call fails, the same default
		// that getDtvStandardType uses.
		return -10001;
	}

	public int getDtvStandardType() {
		int type = -10001;
		try {
			if (checkServiceBound(remoteService)) {
				type = remoteService.getDtvStandardType();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in getDtvStandardType:", e);
		}
		return type;
	}

	public int lockDigitalTuner(int id) {
		// Returns -100 when the service is not bound and -101 when the remote call throws, so
		// callers can tell the two apart. Otherwise the service's result is returned.
		int result = -100;
		try {
			if (checkServiceBound(remoteService)) {
				result = remoteService.lockDigitalTuner(id);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in lockDigitalTuner():", e);
			result = -101;
		}
		return result;
	}

	public int unlockDigitalTuner(int id) {
		// Same result convention as lockDigitalTuner: -100 when unbound, -101 on RemoteException.
		int result = -100;
		try {
			if (checkServiceBound(remoteService)) {
				result = remoteService.unlockDigitalTuner(id);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Exception caught in unlockDigitalTuner():", e);
			result = -101;
		}
		return result;
	}
	
    public int setDvbcExchangeData(int type, int[] data){
    	int rtnValue = -1;
    	try{
    		if(DEBUG){
    			// Joins the values with a trailing comma, so {1, 2} logs as "1,2,".
    			StringBuffer sb = new StringBuffer();
    			for(int dateInfo : data){
    				sb.append(dateInfo);
    				sb.append(",");
    			}
    			Log.d(TAG, "setDvbcExchangeData parameter: "+sb);
    		}
    		if (checkServiceBound(remoteService)) {
    			rtnValue = remoteService.setDvbcExchangeData(type, data);
    		}else{
    			Log.e(TAG, "DtvRemoteService is not ready");
    		}
    	}catch(RemoteException e){
    		Log.e(TAG, "setDvbcExchangeData error", e);
    	}
    	return rtnValue;
    }
}
