/*
 * Binds Android services, records each accepted binding, and tells registered
 * ManagerStateListeners when the service becomes available or goes away. It also wraps a
 * ConfigurationRemoteService in typed get and set helpers. The subclass decides availability
 * through isServiceAvailable, and ConfigLoadedCallback calls onServiceBound when the configuration
 * service reports a change. Each helper that takes a SourceRemoteService turns it into an
 * input-source index with getCount() and delegates to its int overload, which wraps or unwraps a
 * ConfigValue through setConfiguration or getConfiguration. The connection list and the listener
 * list are each guarded by their own monitor.
 */
package com.fenmevik.tv.connection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.ManagerStateListener;
import com.fenmevik.tv.TvManager2;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.service.ConfigurationRemoteService;
import com.fenmevik.tv.service.ConfigurationServiceObserver;
import com.fenmevik.tv.service.SourceRemoteService;

import java.util.ArrayList;

public abstract class ServiceConnector {

	private static final String TAG = "O000000o";
	/**
	 * Not final and false here, so every Log.d call stays silent while error logging still
	 * happens.
	 */
	private static boolean DEBUG = false;

	/**
	 * Assigned only by the Context constructor and not null-checked; a null context would fail at
	 * the first bind or unbind.
	 */
	protected Context mContext;

	/**
	 * Holds no duplicates, as enforced by addManagerStateListener through equals, and is read and
	 * changed only while synchronized on itself.
	 */
	private final ArrayList<ManagerStateListener> managerStateListeners = new ArrayList<ManagerStateListener>();
	/**
	 * Holds only connections whose bind Android accepted; its emptiness is what isConnected
	 * reports.
	 */
	private ArrayList<ServiceConnection> boundConnections = new ArrayList<ServiceConnection>();

	/**
	 * Always throws, so a subclass must chain to the Context constructor; otherwise mContext would
	 * stay null.
	 */
	protected ServiceConnector() {
		throw new IllegalStateException(
				"Cannot instantiate using the default c-tor, use the parametrized one instead!");
	}

	protected ServiceConnector(Context context) {
		this.mContext = context;
	}

	/**
	 * Builds an explicit intent from package and class name and binds as the calling process's own
	 * user, so no other user's service is reached.
	 */
	protected boolean bindService(ServiceConnection conn, String packageId,
			String serviceId) {
		Intent intent = new Intent();
		intent.setClassName(packageId, serviceId);
		// BIND_AUTO_CREATE starts the service if it is not running; BIND_ADJUST_WITH_ACTIVITY ties
		// its priority to the binding activity.
		boolean returnValue = mContext.bindServiceAsUser(intent, conn,
				Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_AUTO_CREATE,
				android.os.Process.myUserHandle());
		// Only accepted bindings are recorded, so disconnect never unbinds a connection Android
		// refused. Binding the same conn twice records it twice.
		if (returnValue) {
			synchronized (boundConnections) {
				boundConnections.add(conn);
			}
		}
		return returnValue;
	}

	/**
	 * Unbinds every recorded connection under the lock, empties the list, and only then hands this
	 * connector to TvManager2.release. Listeners are not notified from here.
	 */
	public void disconnect() {
		synchronized (boundConnections) {
			for (ServiceConnection conn : boundConnections) {
				mContext.unbindService(conn);
			}
			boundConnections.clear();
		}

		// Runs after the list is cleared, so isConnected already returns false during release.
		TvManager2.release(this);
	}

	/**
	 * True once any bind request was accepted, which may be before the service actually connects
	 * or before isServiceAvailable holds.
	 */
	public boolean isConnected() {
		synchronized (boundConnections) {
			return !boundConnections.isEmpty();
		}
	}

	/**
	 * 
	 * This methods will add the specified listener to the bindService
	 * connection.
	 * <p>
	 * The same listener can't be added multiple times.
	 * 
	 * @param listener
	 *            the {@link ManagerStateListener} to add
	 * @return true, if the listener has been added; false otherwise.
	 */
	public boolean addManagerStateListener(ManagerStateListener listener) {
		// A null listener is logged with a fresh RuntimeException to capture the caller's stack,
		// and false is returned instead of throwing.
		if (listener == null) {
			Log.e(TAG, "addManagerStateListener",
					new RuntimeException("Null listener"));
			return false;
		}

		synchronized (managerStateListeners) {
			if (managerStateListeners.contains(listener) == false) {
				if (DEBUG) {
					Log.d(TAG, "addManagerStateListener: adding listener "
							+ listener);
				}

				// A listener that registers after the service is already available gets
				// onConnected at once, since it would otherwise wait for the next onServiceBound.
				// The callback runs while the listener lock is held. Any Throwable it raises is
				// logged, and the listener is still added.
				if (isServiceAvailable()) {
					try {
						listener.onConnected();
					} catch (Throwable e) {
						Log.e(TAG,
								"addManagerStateListener: error occured during onServiceAvailable notification.",
								e);
					}
				}

				// ArrayList.add always returns true, so reaching this line means the listener was
				// added.
				return managerStateListeners.add(listener);
			}
		}
		// the listener wasn't added
		return false;
	}

	/**
	 * This methods removes the specified listener, if it exists, so that no
	 * further notifications for service status changes will be received.
	 * 
	 * @param listener
	 *            the {@link ManagerStateListener} to be removed
	 * @return true, if the listener has been removed; false otherwise.
	 */
	public boolean removeManagerStateListener(ManagerStateListener listener) {
		// Null was never added, so passing null finds nothing and returns false.
		synchronized (managerStateListeners) {
			if (managerStateListeners.contains(listener)) {
				if (DEBUG) {
					Log.d(TAG, "removeManagerStateListener: removing listener "
							+ listener);
				}
				return managerStateListeners.remove(listener);
			}
		}
		return false;
	}

	/**
	 * Notifies nothing unless the subclass reports the service available, so a bound but unready
	 * service leaves listeners waiting.
	 */
	protected void onServiceBound() {
		if (isServiceAvailable()) {
			synchronized (managerStateListeners) {
				if (DEBUG) {
					Log.d(TAG, "onServiceBound: notifying "
							+ managerStateListeners.size() + " listeners");
				}

				if (managerStateListeners.size() == 0) {
					return;
				}

				// Iterates over a copy because the lock is reentrant. A listener that adds or
				// removes itself inside onConnected on this thread would otherwise cause a
				// ConcurrentModificationException.
				for (ManagerStateListener listener : new ArrayList<ManagerStateListener>(
						managerStateListeners)) {
					if (DEBUG) {
						Log.d(TAG, "onServiceBound: notifying " + listener);
					}
					// Throwable is caught per listener so one failing callback does not stop the
					// rest from being notified.
					try {
						listener.onConnected();
					} catch (Throwable e) {
						Log.e(TAG,
								"onServiceBound: error occured during onServiceAvailable notification.",
								e);
					}
				}
			}
		}
	}

	/**
	 * Unlike onServiceBound, this has no availability check, so every listener gets
	 * onDisconnected. The same copy-and-catch pattern protects iteration.
	 */
	protected void onServiceUnbound() {
		synchronized (managerStateListeners) {
			if (DEBUG) {
				Log.d(TAG, "onServiceUnbound: notifying "
						+ managerStateListeners.size() + " listeners");
			}

			if (managerStateListeners.size() == 0) {
				return;
			}

			for (ManagerStateListener listener : new ArrayList<ManagerStateListener>(
					managerStateListeners)) {

				if (DEBUG) {
					Log.d(TAG, "onServiceBound: onServiceUnbound " + listener);
				}

				try {
					listener.onDisconnected();
				} catch (Throwable e) {
					Log.e(TAG,
							"onServiceUnbound: error occured during onServiceUnavailable notification.",
							e);
				}
			}
		}
	}

	/**
	 * Inner, not static, so it can call the enclosing connector's onServiceBound. A configuration
	 * change therefore reaches listeners only if isServiceAvailable is true at that moment.
	 */
	public class ConfigLoadedCallback extends
			ConfigurationServiceObserver.ConfigurationServiceObserverStub {

		@Override
		public void onConfigurationChanged() throws RemoteException {
			Log.d(TAG, "Loading of configuration options is complete - ready to use.");
			onServiceBound();
		}
		
	}

	/**
	 * Gates both onServiceBound and the immediate onConnected in addManagerStateListener.
	 */
	protected abstract boolean isServiceAvailable();

	/**
	 * A null service fails. A ConfigurationRemoteService must also answer isActive() true, and
	 * that remote call's RemoteException propagates to the caller. Any other non-null service
	 * passes on the null check alone.
	 */
	protected boolean checkServiceBound(IInterface service) throws RemoteException {
		boolean bAvailable = (service != null);

		if (service instanceof ConfigurationRemoteService)
			bAvailable &= ((ConfigurationRemoteService) service).isActive();

		if (DEBUG)
			Log.d(TAG, "checkServiceBound - " + (bAvailable ? "passed..." : "failed! Cannot make call on null service."));

        return bAvailable;

	}
	
	//integer getter/setters
	protected boolean setConfigurationIntValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key, int value){
		// The input source index comes from srcService.getCount(). If srcService is null or the
		// call fails, false is returned and nothing is written.
		try {
			if (checkServiceBound(srcService))
				return setConfigurationIntValue(configService, srcService.getCount(), key, value);
		} catch (RemoteException e) {
			Log.e(TAG, "setConfigurationIntValue failed!:", e);
		}
		return false;
	}
	
	/**
	 * Wraps the int in a ConfigValue; all typed setters funnel into setConfiguration.
	 */
	protected boolean setConfigurationIntValue(ConfigurationRemoteService configService, int inputSrc, int key, int value){
		ConfigValue cfgValue = new ConfigValue(value);
		return setConfiguration(configService, inputSrc, key, cfgValue);
	}
	
	/**
	 * Same flow as the int setter, for a boolean value.
	 */
	protected boolean setConfigurationBooleanValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key, boolean value){
		try {
			if (checkServiceBound(srcService))
				return setConfigurationBooleanValue(configService, srcService.getCount(), key, value);
		} catch (RemoteException e) {
			Log.e(TAG, "setConfigurationBooleanValue failed!:", e);
		}
		return false;
	}
	
	protected boolean setConfigurationBooleanValue(ConfigurationRemoteService configService, int inputSrc, int key, boolean value){
		ConfigValue cfgValue = new ConfigValue(value);
		return setConfiguration(configService, inputSrc, key, cfgValue);
	}
	
	/**
	 * Same flow for an int array; the array is passed to ConfigValue as given.
	 */
	protected boolean setConfigurationIntArrayValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key, int[] value){
		try {
			if (checkServiceBound(srcService))
				return setConfigurationIntArrayValue(configService, srcService.getCount(), key, value);
		} catch (RemoteException e) {
			Log.e(TAG, "setConfigurationIntArrayValue failed!:", e);
		}
		return false;
	}
	
	protected boolean setConfigurationIntArrayValue(ConfigurationRemoteService configService, int inputSrc, int key, int[] value){
		ConfigValue cfgValue = new ConfigValue(value);
		return setConfiguration(configService, inputSrc, key, cfgValue);
	}
	
	/**
	 * Same flow for a byte array.
	 */
	protected boolean setConfigurationByteArrayValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key, byte[] value){
		try{
			if (checkServiceBound(srcService))
				return setConfigurationByteArrayValue(configService, srcService.getCount(), key, value);
		}catch (RemoteException e){
			Log.e(TAG, "setConfigurationByteArrayValue failed!:", e);
		}
		return false;
	}
	
	protected boolean setConfigurationByteArrayValue(ConfigurationRemoteService configService, int inputSrc, int key, byte[] value){
		ConfigValue cfgValue = new ConfigValue(value);
		return setConfiguration(configService, inputSrc, key, cfgValue);		
	}
	
	/**
	 * Same flow for a String.
	 */
	protected boolean setConfigurationStringValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key, String value){
		try{
			if (checkServiceBound(srcService))
				return setConfigurationStringValue(configService, srcService.getCount(), key, value);
		}catch (RemoteException e){
			Log.e(TAG, "setConfigurationStringValue failed!:", e);
		}
		return false;
	}
	
	protected boolean setConfigurationStringValue(ConfigurationRemoteService configService, int inputSrc, int key, String value){
		ConfigValue configValue = new ConfigValue(value);		
		return setConfiguration(configService, inputSrc, key, configValue);
	}
	
	protected boolean setConfiguration(ConfigurationRemoteService configService, int inputSrc, int key, ConfigValue configValue){
		// Built before the remote call so the catch block can log the parameters. If
		// checkServiceBound itself throws, it is still empty.
		String txt = "";
		try {
			if (checkServiceBound(configService)) {
				// The key is logged in hex, so key 4096 appears as key[1000].
				txt = "with Parameters: inputSource[" + inputSrc + "], " +
						"configuration-option key[" + Integer.toHexString(key) +"], " +
						"configValue[" + ((configValue == null) ? "null" : configValue.toString()) + "]";
				if(DEBUG){
					Log.d(TAG, "setConfiguration " + txt);
				}
				// A negative input source skips the remote write yet still reports true, whereas
				// getConfiguration returns null for the same input.
				if (inputSrc >= 0){
					return configService.setValue(inputSrc, key, configValue);
				}
				return true;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "setConfiguration failed!"+txt, e);
		}
		return false;
	}
	/**
	 * Returns -1 when the source service is null, a remote call fails, or no value comes back, so
	 * a stored -1 looks the same as a failure.
	 */
	protected int getConfigurationIntValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key){
		try{
			if (checkServiceBound(srcService))
				return getConfigurationIntValue(configService, srcService.getCount(), key);
		} catch (RemoteException e){
			Log.e(TAG, "getConfigurationIntValue failed!:", e);
		}
		return -1;
	}
	
	/**
	 * Relies on getConfiguration returning null for every failure path, including a negative
	 * inputSrc.
	 */
	protected int getConfigurationIntValue(ConfigurationRemoteService configService, int inputSrc, int key){		
		ConfigValue configValue = getConfiguration(configService, inputSrc, key,
				TypeConstants.TYPE_INT);
		if (configValue != null)
		{
			return configValue.getIntValue();
		}
		return -1;
	}
	
	/**
	 * Null here means an unbound source, a remote failure or no stored value.
	 */
	protected int[] getConfigurationIntArrayValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key){
		try{
			if (checkServiceBound(srcService))
				return getConfigurationIntArrayValue(configService, srcService.getCount(), key);
		} catch (RemoteException e){
			Log.e(TAG, "getConfigurationIntArrayValue failed!:", e);
		}
		return null;
	}
	
	protected int[] getConfigurationIntArrayValue(ConfigurationRemoteService configService, int inputSrc, int key){
		ConfigValue configValue = getConfiguration(configService, inputSrc, key,
				TypeConstants.TYPE_INT_ARRAY);
		return (configValue != null) ? configValue.getIntArrayValue() : null; 
	}
	
	/**
	 * Same null convention as the int-array getter.
	 */
	protected byte[] getConfigurationByteArrayValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key){
		try{
			if (checkServiceBound(srcService))
				return getConfigurationByteArrayValue(configService, srcService.getCount(), key);
		} catch (RemoteException e){
			Log.e(TAG, "getConfigurationByteArrayValue failed!:", e);
		}
		return null;
	}
	
	protected byte[] getConfigurationByteArrayValue(ConfigurationRemoteService configService, int inputSrc, int key){
		ConfigValue configValue = getConfiguration(configService, inputSrc, key,
				TypeConstants.TYPE_BYTE_ARRAY);
		return (configValue != null) ? configValue.getByteArrayValue() : null;
	}
	
	/**
	 * False covers both failure and a stored false; callers cannot tell them apart.
	 */
	protected boolean getConfigurationBooleanValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key){
		try{
			if (checkServiceBound(srcService))
				return getConfigurationBooleanValue(configService,srcService.getCount(), key);
		}
		catch(RemoteException e){
			Log.e(TAG, "getConfigurationBooleanValue failed!:", e);
		}	
		return false;
	}
	protected boolean getConfigurationBooleanValue(ConfigurationRemoteService configService, int inputSrc, int key){
		ConfigValue configValue = getConfiguration(configService, inputSrc, key,
				TypeConstants.TYPE_BOOLEAN);
		return (configValue != null) ? configValue.getBooleanValue() : false;
	}
	/**
	 * Null means failure or no value, as with the array getters.
	 */
	protected String getConfigurationStringValue(ConfigurationRemoteService configService, SourceRemoteService srcService, int key){
		try{
			if (checkServiceBound(srcService))
				return getConfigurationStringValue(configService, srcService.getCount(), key);
		}
		catch(RemoteException e){
			Log.e(TAG, "getConfigurationStringValue failed!:", e);
		}
		return null;
	}
	
	protected String getConfigurationStringValue(ConfigurationRemoteService configService, int inputSrc, int key){
		ConfigValue configValue = getConfiguration(configService, inputSrc, key,
				TypeConstants.TYPE_STRING);
		return (configValue != null) ? configValue.getStringValue() : null;
	}

	/**
	 * Internal method which does centralized error handling and parameter validation.
	 * @param configService the configuration service to query
	 * @param inputSrc the input source; no query is made when negative
	 * @param key the configuration-option key
	 * @param expectedType the expected value type
	 * @return the value, or null if it could not be read
	 */
	protected ConfigValue getConfiguration(ConfigurationRemoteService configService, int inputSrc, int key,
			int expectedType){
		// Stays null unless the service passes checkServiceBound, inputSrc is non-negative, and
		// getValue succeeds.
		ConfigValue configValue = null;
		String logTxt = "";

		try {
			if (checkServiceBound(configService)) {
				logTxt = "with Parameters: inputSource[" + inputSrc + "], " +
						"configuration-option key[" + Integer.toHexString(key) + "],"+
						"configuration-type type[" + expectedType + "]";
				if (DEBUG) {
					Log.d(TAG, "getConfiguration " + logTxt);
				}
				// Negative input sources are never queried; the method then returns null with no
				// error logged.
				if (inputSrc >= 0){
					configValue = configService.getValue(inputSrc, key, expectedType);
				}
			}
		} catch (RemoteException e) {
			// Covers a RemoteException from isActive() as well as from getValue; logTxt is empty
			// when the failure came from isActive().
			Log.e(TAG, "getConfiguration failed!"+logTxt, e);
		}
		return configValue;
	}		
}
