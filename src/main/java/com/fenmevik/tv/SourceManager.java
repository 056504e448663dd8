/*
 * Wraps a bound remote source service and its event callbacks. The constructor asks the base
 * connector to bind the service. The connection callback then stores the binder proxy, registers a
 * SourceObserver for pushed events and calls onServiceBound. Each public query or setter checks
 * checkServiceBound, forwards one call to the proxy and logs any RemoteException. When the service
 * is missing or the call fails, it returns a fixed fallback: false, 0, -1, null or "UNKNOWN". The
 * observer fans service callbacks out to three copy-on-write listener lists that the add and
 * remove methods keep, and disconnect unregisters it before the base class disconnects.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.connection.ServiceConnector;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.InputSourceListener;
import com.fenmevik.tv.common.SourceEventListener;
import com.fenmevik.tv.common.SourceNotificationListener;
import com.fenmevik.tv.common.VideoInfo;
import com.fenmevik.tv.service.RemoteCallback;
import com.fenmevik.tv.service.SourceRemoteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SourceManager extends ServiceConnector {
    private static final String TAG = "O00oOooO";
    /**
     * Not final; when true, it turns on the debug logs in the connection callbacks only.
     */
    private static boolean DEBUG = false;

    /**
     * Binder proxy for the remote service. It is null until onServiceConnected and null again
     * after onServiceDisconnected, and isServiceAvailable reports on exactly this field.
     */
    private SourceRemoteService service;
    /**
     * Copy-on-write lists let the observer iterate on binder threads while callers add or remove
     * listeners, with no locking.
     */
    private List<InputSourceListener> inputSourceListeners = new CopyOnWriteArrayList<InputSourceListener>();
    private List<SourceEventListener> sourceEventListeners = new CopyOnWriteArrayList<SourceEventListener>();
    private List<SourceNotificationListener> sourceNotificationListeners = new CopyOnWriteArrayList<SourceNotificationListener>();

    /**
     * Kept in a field so that disconnect unregisters the same instance that was registered.
     */
    private RemoteCallback sourceObserver;

    SourceManager(Context context) {
        super(context);
        // Only a false return is handled, and only by logging. The instance is still returned with
        // service left null, so every call yields its fallback value.
        if (!bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                service = SourceRemoteService.Stub.asInterface(iBinder);
                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: " + service);
                // A fresh observer is built on each connection and overwrites the field, so after
                // a reconnect disconnect unregisters the newest one.
                sourceObserver = new SourceObserver();
                try {
                    // If registration throws, the error is only logged and onServiceBound still
                    // runs. Calls then work, but no events reach the listeners.
                    service.registerCallback(sourceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to register source observer:", e);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The base class is notified while the proxy is still set. Clearing it afterwards
                // makes isServiceAvailable false, so later calls return their fallbacks.
                onServiceUnbound();
                service = null;
                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: " + service);
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    @Override
    protected boolean isServiceAvailable() {
        // Availability is just whether a proxy is held. It turns true in onServiceConnected and
        // false in onServiceDisconnected.
        return service != null;
    }

    @Override
    public void disconnect() {
        // The callback is unregistered only while a proxy exists. A failed unregister is caught,
        // so super.disconnect runs in every case.
        if (service != null) {
            try {
                service.unregisterCallback(sourceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregister source observer:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Switches to the input source with the given id.
     */
    public boolean setCurrentInputSource(int sourceId) {
        try {
            if (checkServiceBound(service)) {
                // The result is whatever the service's isSupported answers for sourceId. It is
                // false when unbound or when the remote call throws.
                return service.isSupported(sourceId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentInputSource():", e);
        }
        return false;
    }

    /**
     * Sets the input source used at start up.
     */
    public boolean setStartupInputSource(int sourceId) {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isEnabledFor answer for sourceId, or false on any failure.
                return service.isEnabledFor(sourceId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setStartupInputSource():", e);
        }
        return false;
    }

    /**
     * Gets the input source used at start up.
     */
    public int getStartupInputSource() {
        try {
            if (checkServiceBound(service)) {
                // Returns getSignalType from the service. The fallback 0 cannot be told apart from
                // a real 0 reply.
                return service.getSignalType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getStartupInputSource():", e);
        }
        return 0;
    }

    /**
     * Returns the service's getCount value, or 0 when unbound or on a remote error.
     */
    public int getCurrentInputSource() {
        try {
            if (checkServiceBound(service)) {
                return service.getCount();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentInputSource():", e);
        }
        return 0;
    }
    /**
     * Gets current input source.
     */
    public int getCurrentInputSourceId() {
        try {
            if (checkServiceBound(service)) {
                // Forwards to getVolume. The error log names getCurrentInputSource, the same as
                // the method above.
                return service.getVolume();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentInputSource():", e);
        }
        return 0;
    }

    /**
     * Gets the status of the given input source.
     */
    public int getInputSourceStatus(int sourceId) {
        try {
            if (checkServiceBound(service)) {
                // The sourceId is passed straight to getValue, with 0 as the fallback.
                return service.getValue(sourceId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSourceStatus():", e);
        }
        return 0;
    }

    /**
     * Gets the status of the PiP window source.
     */
    public int getPipSourceStatus() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's getFlags value, or 0.
                return service.getFlags();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipSourceStatus():", e);
        }
        return 0;
    }

    /**
     * Gets a signal level; -1 when the service is unavailable.
     */
    public int getSignalLevel(int signalLevel) {
        try {
            if (checkServiceBound(service)) {
                // The argument is forwarded unchanged to getSetting. Here the fallback is -1
                // rather than 0, so callers can test for it.
                return service.getSetting(signalLevel);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSignalLevel():", e);
        }
        return -1;
    }

    /**
     * Switches back to the full screen output.
     */
    public boolean setOutputFullscreen() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isPlaying state. No change is requested from the service
                // here.
                return service.isPlaying();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage()
                    + " in setOutputFullscreen()");
        }
        return false;
    }

    /**
     * Gets the signal quality of the given input source; -1 when the service is unavailable.
     */
    public int getSignalQuality(int inputSource) {
        try {
            if (checkServiceBound(service)) {
                // Forwards inputSource to getStatus, with -1 on failure like getSignalLevel.
                return service.getStatus(inputSource);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage()
                    + " in getSignalQuality()");
        }
        return -1;
    }

    /**
     * Checks whether switching the 3D mode manually is supported.
     */
    public boolean is3DManualSwitchSupported2() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isReady answer, or false.
                return service.isReady();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in is3DManualSwitchSupported():", e);
        }
        return false;
    }

    /**
     * Checks whether the current source is a custom source.
     */
    public boolean isInCustomSource() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isMuted answer, or false.
                return service.isMuted();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isInCustomSource():", e);
        }
        return false;
    }

    /**
     * Gets the supported 3D modes, or null when unavailable.
     */
    public List<Integer> getSupported3DModes2() {
        try {
            if (checkServiceBound(service)) {
                // Stays null if the service returns no array, so a null result can mean unbound, a
                // failure or a null reply. An empty array gives an empty list.
                List<Integer> modeList = null;
                int[] modes = service.getIdList();
                if (modes != null) {
                    modeList = new ArrayList<Integer>(modes.length);
                    // Boxes each int in order, so a reply of {2, 5} becomes the list [2, 5].
                    for (int mode : modes) {
                        modeList.add(mode);
                    }
                }
                return modeList;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSupported3DModes():", e);
        }
        return null;
    }

    /**
     * Gets the 3D mode; 0 when the service is unavailable.
     */
    public int get3DMode2(int mode) {
        try {
            if (checkServiceBound(service)) {
                // Forwards mode to getLevel and returns its value, or 0.
                return service.getLevel(mode);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in get3DMode():", e);
        }
        return 0;
    }

    /**
     * Gets the name of the given input source; "UNKNOWN" when the service is unavailable.
     */
    public String getInputSourceName(int portId) {
        // The default survives only when unbound or on a remote error. If the service itself
        // returns null, null is returned.
        String friendlyName = "UNKNOWN";
        try {
            if (checkServiceBound(service)) {
                friendlyName = service.getName(portId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSourceName():", e);
        }
        return friendlyName;
    }

    /**
     * Gets the input sources, or null when unavailable.
     */
    public List<Integer> getInputSources() {
        try {
            if (checkServiceBound(service)) {
                List<Integer> portList = null;
                // Same conversion as getSupported3DModes2: a null array gives null, an empty array
                // gives an empty list, and order is kept.
                int[] ports = service.getPortList();
                if (ports != null) {
                    portList = new ArrayList<Integer>(ports.length);
                    for (int port : ports) {
                        portList.add(port);
                    }
                }
                return portList;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getInputSources():", e);
        }
        return null;
    }

    /**
     * Gets the video info of the current source.
     */
    public VideoInfo getCurrentVideoInfo() {
        try {
            if (checkServiceBound(service)) {
                // The service's VideoInfo is returned as received, or null when unbound or on
                // failure.
                return service.getCurrentVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentVideoInfo():", e);
        }
        return null;
    }

    /**
     * Gets the video info of the PiP window.
     */
    public VideoInfo getPipVideoInfo() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's getVideoInfo result, or null.
                return service.getVideoInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipVideoInfo():", e);
        }
        return null;
    }

    /**
     * Gets the screen output rectangle.
     */
    public Rect getScreenOutputRect() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's active rectangle, or null.
                return service.getActiveRect();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getScreenOutputRect():", e);
        }
        return null;
    }

    /**
     * Sets the screen output rectangle.
     */
    public boolean setScreenOutputRect(Rect displayRect) {
        try {
            if (checkServiceBound(service)) {
                // The rectangle goes to setVideoRect as given, and its boolean reply is returned.
                return service.setVideoRect(displayRect);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setScreenOutputRect():", e);
        }
        return false;
    }

    /**
     * Stops the screen output.
     */
    public boolean stopOutput() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isActive state. No other service call is made.
                return service.isActive();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in stopOutput():", e);
        }
        return false;
    }

    /**
     * Enables or disables PiP window
     */
    public boolean setPipStatus(boolean on) {
        try {
            if (checkServiceBound(service)) {
                // Passes the flag to setEnabled and returns the service's reply.
                return service.setEnabled(on);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipStatus():", e);
        }
        return false;
    }

    /**
     * Checks if PiP window is currently enabled or not.
     */
    public boolean isPipEnabled() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isConnected answer, or false.
                return service.isConnected();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isPipEnabled():", e);
        }
        return false;
    }

    /**
     * Sets the source of the PiP window.
     */
    public boolean setPipSource(int portId) {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's isAvailable answer for portId, or false.
                return service.isAvailable(portId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipSource():", e);
        }
        return false;
    }

    /**
     * Gets the source of the PiP window.
     */
    public int getPipSource() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's getMode value, or 0.
                return service.getMode();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipSource():", e);
        }
        return 0;
    }

    /**
     * Sets the screen output rectangle of the PiP window.
     */
    public boolean setPipScreenOutputRect(Rect displayRect) {
        try {
            if (checkServiceBound(service)) {
                // Passes the rectangle to setOutputRect and returns its reply.
                return service.setOutputRect(displayRect);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipScreenOutputRect():", e);
        }
        return false;
    }

    /**
     * Gets the screen output rectangle of the PiP window.
     */
    public Rect getPipScreenOutputRect() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's output rectangle, or null.
                return service.getOutputRect();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipScreenOutputRect():", e);
        }
        return null;
    }

    /**
     * Saves the PiP display state.
     */
    public void savePipDisplayState(int ID) {
        try {
            if (checkServiceBound(service)) {
                // Returns nothing, so callers cannot tell whether the service was reached.
                // Failures appear only in the log.
                service.setInputSource(ID);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in savePipDisplayState():", e);
        }

    }

    /**
     * Gets the state of the PiP window.
     */
    public int getPipWindowState() {
        try {
            if (checkServiceBound(service)) {
                // Returns the service's getDisplayMode value, or 0.
                return service.getDisplayMode();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getPipWindowState():", e);
        }
        return 0;
    }

    /**
     * Locks the available input sources; fails for an empty array.
     */
    public boolean lockAvailableSources(int[] lockArray) {
        // An empty array is rejected before the service is contacted. A null array throws
        // NullPointerException here instead of returning false.
        if (lockArray.length < 1) {
            Log.w(TAG, "lockAvailableSources(): invalid source type array");
            return false;
        }
        try {
            if (checkServiceBound(service)) {
                // The whole array goes to setValues in one call, and its boolean reply is
                // returned.
                return service.setValues(lockArray);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentInputSource():", e);
        }
        return false;
    }

    /**
     * Add source listeners
     */
    public void addInputSourceListener(InputSourceListener listener) {
        // Null is ignored and duplicates by equals are skipped, so each listener gets an event
        // once.
        if (listener != null && !inputSourceListeners.contains(listener)) {
            inputSourceListeners.add(listener);
        }
    }

    /**
     * Remove source listeners
     */
    public void removeInputSourceListener(InputSourceListener listener) {
        // Null and unknown listeners are ignored. Removing one while dispatch runs does not affect
        // that dispatch's snapshot.
        if (listener != null && inputSourceListeners.contains(listener)) {
            inputSourceListeners.remove(listener);
        }
    }

    /**
     * Same rules as addInputSourceListener: no nulls and no duplicates.
     */
    public void addSourceEventListener(SourceEventListener listener) {
        if (listener != null && !sourceEventListeners.contains(listener)) {
            sourceEventListeners.add(listener);
        }
    }

    /**
     * Ignores null and listeners that are not registered.
     */
    public void removeSourceEventListener(SourceEventListener listener) {
        if (listener != null && sourceEventListeners.contains(listener)) {
            sourceEventListeners.remove(listener);
        }
    }

    /**
     * Same null and duplicate checks as the other add methods.
     */
    public void addSourceNotificationListener(SourceNotificationListener listener) {
        if (listener != null && !sourceNotificationListeners.contains(listener)) {
            sourceNotificationListeners.add(listener);
        }
    }

    /**
     * Ignores null and listeners that are not registered.
     */
    public void removeSourceNotificationListener(SourceNotificationListener listener) {
        if (listener != null && sourceNotificationListeners.contains(listener)) {
            sourceNotificationListeners.remove(listener);
        }
    }

    /**
     * Gets the connected input sources, or null when unavailable.
     */
    public int[] getConnectedSourcesArray() {
        try {
            if (checkServiceBound(service)) {
                // The service's array is returned as is, or null when unbound or on a remote
                // error.
                return service.getTable();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getConectedSourcesArray():", e);
        }
        return null;
    }

    /**
     * @param sourceID port ID of which input source to check
     * @return whether targeted source is connected
     */
    public boolean isSourceConnected(int sourceID) {
        // Scans the connected array in a line. For example, with connected sources {1, 3, 7}, a
        // sourceID of 3 gives true and 4 gives false. When unbound or on failure it gives false.
        int[] inputSources = getConnectedSourcesArray();
        if (inputSources != null) {
            for (int source : inputSources) {
                if (source == sourceID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on binder threads while the add and remove methods run on the caller's thread; the
     * lists are copy-on-write, so changing them during dispatch does not disturb an ongoing
     * iteration.
     */
    private class SourceObserver extends RemoteCallback.Stub {

        /**
         * The integer is forwarded unchanged to every input source listener.
         */
        @Override
        public void onInputSourceChanged(int oldSource) {
            // These logs are not gated by DEBUG, so every input source event is logged.
            Log.d(TAG, "get notify onInputSourceChanged: source: " + oldSource);
            // If a listener throws a runtime exception, the loop stops and later listeners miss
            // this event.
            for (InputSourceListener listener : inputSourceListeners) {
                listener.onInputSourceChanged(oldSource);
            }
        }

        @Override
        public void onInputSourceStatusChanged(int source, int status) {
            Log.d(TAG, "get notify onInputSourceStatusChanged: source: " + source + ", status: " + status);
            for (InputSourceListener listener : inputSourceListeners) {
                listener.onInputSourceStatusChanged(source, status);
            }
        }

        @Override
        public void onInputSourceDetected(int source, boolean isConnected) {
            Log.d(TAG, "get notify onInputSourceDetected: source: " + source + ", isConnected: " + isConnected);
            for (InputSourceListener listener : inputSourceListeners) {
                listener.onInputSourceDetected(source, isConnected);
            }
        }

        @Override
        public void onSourceEvent(int param)
                throws RemoteException {
            // Unlike the input source events, this dispatch writes no log before calling the
            // listeners.
            for (SourceEventListener listener : sourceEventListeners) {
                listener.onSourceEvent(param);
            }
        }

        @Override
        public void onSourceNotification(int param)
                throws RemoteException {
            // Each notification listener gets the same integer in registration order.
            for (SourceNotificationListener listener : sourceNotificationListeners) {
                listener.onSourceNotification(param);
            }
        }

    }
}
