/*
 * Client-side analog TV channel manager that binds to a remote service and passes channel queries,
 * channel edits and scan commands to it over Binder. The constructor asks the superclass to bind.
 * On connection, the AIDL proxy is stored in remoteService, a ScanCallbackImpl is registered with
 * it, and onServiceBound is called. Each operation first passes the proxy to checkServiceBound,
 * and turns an unbound state or a RemoteException into a logged default such as -1, false or null.
 * Scan events come back through ScanCallbackImpl and are sent to every AtvScanListener in
 * mListeners; disconnect unregisters that callback before the superclass disconnects.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanListener;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.AbstractChannelInfo;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.ChannelManager;
import com.fenmevik.tv.common.ScanParametersBase;
import com.fenmevik.tv.connection.ServiceConnector;
import com.fenmevik.tv.service.IAtvCallback;
import com.fenmevik.tv.service.IAtvRemoteService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AtvChannelManager extends ServiceConnector implements ChannelManager {
    /**
     * Gates every Log.d trace in this class and in ScanCallbackImpl; the Log.e error lines are
     * written whatever its value.
     */
    private static boolean DEBUG;
    private static final String TAG;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected;
     * isServiceAvailable reports on it, and each remote call reads this field at the moment it
     * runs.
     */
    private IAtvRemoteService remoteService;
    /**
     * A new instance is created on each connection and registered with that service; disconnect
     * unregisters this same instance.
     */
    private IAtvCallback scanCallback;
    /**
     * Copy-on-write, so the callback loops iterate over a snapshot and a listener added or removed
     * during delivery never causes a ConcurrentModificationException.
     */
    private List<AtvScanListener> mListeners = new CopyOnWriteArrayList<AtvScanListener>();

    @Override
    public boolean updateChannelInfo(AbstractChannelInfo abstractChannelInfo) {
        // The cast throws ClassCastException for any other AbstractChannelInfo subtype; on success
        // the call resolves to the AtvChannelInfo overload further down.
        return updateChannelInfo((AtvChannelInfo) abstractChannelInfo);
    }

    @Override
    public boolean manualScan(ScanParametersBase scanParametersBase) {
        // Same cast pattern: a non-ATV parameter object fails with ClassCastException before any
        // remote call is made.
        return manualScan((AtvScanParameters) scanParametersBase);
    }

    @Override
    public boolean autoScan(ScanParametersBase scanParametersBase) {
        // Resolves to the AtvScanParameters overload, which also rejects null with
        // IllegalArgumentException.
        return autoScan((AtvScanParameters) scanParametersBase);
    }

    @Override
    public AbstractChannelInfo getChannelInfo(int channelId) {
        // Returns null when the service is unbound or the call fails, exactly as getAtvChannelInfo
        // does.
        return getAtvChannelInfo(channelId);
    }

    /**
     * Binding starts as soon as the object is built. A false return from bindService is only
     * logged, so the object still exists, remoteService stays null and every call returns its
     * default.
     */
    AtvChannelManager(Context context) {
        super(context);
        if (!bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface wraps the Binder in a proxy for the remote interface, which every
                // later call goes through.
                AtvChannelManager.this.remoteService = IAtvRemoteService.Stub.asInterface(service);
                if (AtvChannelManager.DEBUG) {
                    Log.d(AtvChannelManager.TAG, "onServiceConnected... remote service: " + String.valueOf(AtvChannelManager.this.remoteService));
                }
                // A fresh stub per connection means a reconnect registers a new callback with the
                // new service instance.
                AtvChannelManager.this.scanCallback = new ScanCallbackImpl();
                // A failed registration is only logged and onServiceBound still runs, so calls
                // work even though scan events may never reach the listeners.
                try {
                    AtvChannelManager.this.remoteService.registerCallback(AtvChannelManager.this.scanCallback);
                } catch (RemoteException e) {
                    Log.e(AtvChannelManager.TAG, "registerObserver failed!:", e);
                }
                AtvChannelManager.this.onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // onServiceUnbound runs before the proxy is cleared, so code it triggers still
                // sees the old reference.
                AtvChannelManager.this.onServiceUnbound();
                AtvChannelManager.this.remoteService = null;
                if (AtvChannelManager.DEBUG) {
                    Log.d(AtvChannelManager.TAG, "onServiceDisconnected... remote service: " + String.valueOf(AtvChannelManager.this.remoteService));
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.AtvService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    @Override
    protected boolean isServiceAvailable() {
        return this.remoteService != null;
    }

    @Override
    public void disconnect() {
        // Only unregisters while connected; after onServiceDisconnected the proxy is null and the
        // remote call is skipped.
        if (this.remoteService != null) {
            try {
                this.remoteService.unregisterCallback(this.scanCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    public void addListener(AtvScanListener listener) {
        // Null and duplicate listeners are ignored, so a listener added twice still receives each
        // event once.
        if (listener != null && !this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public void removeListener(AtvScanListener listener) {
        // Removing a null or absent listener does nothing.
        if (listener != null && this.mListeners.contains(listener)) {
            this.mListeners.remove(listener);
        }
    }

    @Override
    public int getChannelCount(ChannelFilter filter) {
        int count = 0;
        // A null filter is replaced by ChannelFilter(0) before the remote call, so the service
        // never receives null here.
        if (filter == null) {
            filter = new ChannelFilter(0);
        }
        try {
            // The count stays 0 when the service is unbound or the call throws, which callers
            // cannot tell apart from an empty result.
            if (checkServiceBound(this.remoteService)) {
                count = this.remoteService.countChannels(filter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelCount():", e);
        }
        return count;
    }

    @Override
    public int getCurrentChannelNumber() {
        try {
            if (checkServiceBound(this.remoteService)) {
                // Returns the service's getScanProgress value; -1 stands for unbound or a failed
                // call.
                return this.remoteService.getScanProgress();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentChannelNumber():", e);
        }
        return -1;
    }

    @Override
    public boolean channelDown(ChannelFilter filter) {
        try {
            if (checkServiceBound(this.remoteService)) {
                // Passes the caller's filter straight to the service's clearFilter, null included,
                // unlike getChannelCount; false when unbound or on RemoteException.
                return this.remoteService.clearFilter(filter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in channelDown():", e);
        }
        return false;
    }

    @Override
    public boolean channelUp(ChannelFilter filter) {
        try {
            if (checkServiceBound(this.remoteService)) {
                // Passes the filter unchanged to applyFilter; a null filter is not replaced here.
                return this.remoteService.applyFilter(filter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in channelUp():", e);
        }
        return false;
    }

    @Override
    public int selectChannel(int channelNumber) {
        try {
            if (checkServiceBound(this.remoteService)) {
                // Result of the service's getChannelStatus for the given number, or -1 when
                // unbound or on failure.
                return this.remoteService.getChannelStatus(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in selectChannel():", e);
        }
        return -1;
    }

    @Override
    public int swapPreviousChannel() {
        try {
            if (checkServiceBound(this.remoteService)) {
                // Result of the service's getStatus, or -1 on the same failure paths.
                return this.remoteService.getStatus();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in swapPreviousChannel():", e);
        }
        return -1;
    }

    public int getUnsupportedChannel(int channelNumber) {
        // Returns -1 for any argument without contacting the service.
        return -1;
    }

    public int getUnsupportedIndex(int index) {
        // Returns -1 for any index without contacting the service.
        return -1;
    }

    @Override
    public int setSkipChannel(int channelId, boolean skip) {
        // -1 unless the call goes through; otherwise the applyOption value is returned unchanged.
        int result = -1;
        try {
            if (checkServiceBound(this.remoteService)) {
                result = this.remoteService.applyOption(channelId, skip);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSkipChannel():", e);
        }
        return result;
    }

    @Override
    public int moveChannel(int channelId, int newChannelId) {
        // -1 unless bound; otherwise the setIntProperty result with both ids forwarded as given.
        int result = -1;
        try {
            if (checkServiceBound(this.remoteService)) {
                result = this.remoteService.setIntProperty(channelId, newChannelId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in moveChannel():", e);
        }
        return result;
    }

    @Override
    public int deleteChannel(int channelId) {
        // -1 unless bound; otherwise the service's getChannelType result for this id.
        int result = -1;
        try {
            if (checkServiceBound(this.remoteService)) {
                result = this.remoteService.getChannelType(channelId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteChannel():", e);
        }
        return result;
    }

    @Override
    public String renameChannel(int channelId, String name) {
        // Null when unbound or on RemoteException; otherwise whatever getStringProperty returns
        // for the id and name.
        String result = null;
        try {
            if (checkServiceBound(this.remoteService)) {
                result = this.remoteService.getStringProperty(channelId, name);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in renameChannel():", e);
        }
        return result;
    }

    public AtvChannelInfo getAtvChannelInfo(int i) {
        // Null both when unbound and when the call fails.
        AtvChannelInfo atvChannelInfo = null;
        try {
            if (checkServiceBound(this.remoteService)) {
                atvChannelInfo = this.remoteService.getChannelInfo(i);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelInfo():", e);
        }
        return atvChannelInfo;
    }

    @Override
    public List<AtvChannelInfo> getChannelList(ChannelFilter filter) {
        if (filter == null) {
            filter = new ChannelFilter(0);
        }
        // The list stays null, not empty, when unbound or when the call fails, so callers must
        // check for null before iterating.
        List<AtvChannelInfo> list = null;
        try {
            if (checkServiceBound(this.remoteService)) {
                list = this.remoteService.getChannelList(filter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelList():", e);
        }
        return list;
    }

    public boolean autoScan(AtvScanParameters atvScanParameters) {
        // Unlike the other calls, a null argument throws instead of returning a default. The
        // service's startScan reports success as 0; any other code, an unbound service or a
        // RemoteException gives false.
        if (atvScanParameters == null) {
            throw new IllegalArgumentException("AtvScanParameters cannot be null for automatic scan");
        }
        try {
            if (checkServiceBound(this.remoteService)) {
                return this.remoteService.startScan(atvScanParameters) == 0;
            }
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in autoScan():", e);
            return false;
        }
    }

    public boolean manualScan(AtvScanParameters atvScanParameters) {
        // Same contract as autoScan, but the work starts through startAsyncScan.
        if (atvScanParameters == null) {
            throw new IllegalArgumentException("AtvScanParameters cannot be null for manual scan");
        }
        try {
            if (checkServiceBound(this.remoteService)) {
                return this.remoteService.startAsyncScan(atvScanParameters) == 0;
            }
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScan():", e);
            return false;
        }
    }

    @Override
    public boolean cancelScan() {
        boolean success = false;
        try {
            if (checkServiceBound(this.remoteService)) {
                // Success is a getMode result of exactly 0; for example, a mode of 1 returns
                // false.
                if (this.remoteService.getMode() == 0) {
                    success = true;
                }
                return success;
            }
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in cancelScan():", e);
            return false;
        }
    }

    @Override
    public boolean isScanInProgress() {
        try {
            if (checkServiceBound(this.remoteService)) {
                // Reports false both when no scan runs and when the service cannot be reached.
                return this.remoteService.isScanning();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isScanInProgress():", e);
        }
        return false;
    }

    /**
     * Builds scan parameters that run from the given frequency to a fixed bound chosen by
     * direction, then starts them with startAsyncScan, the same call manualScan uses.
     */
    public boolean startManualScan(int frequency, boolean ascending) {
        int endFrequency;
        if (DEBUG) {
            Log.d(TAG, "manualScanStart called, freq=" + frequency + ", ascending=" + ascending);
        }
        boolean started = false;
        try {
            if (checkServiceBound(this.remoteService)) {
                // Ascending scans end at 858000000 and descending scans at 48000000. For example,
                // frequency 200000000 with ascending=false passes start 200000000 and end
                // 48000000.
                if (ascending) {
                    endFrequency = 858000000;
                } else {
                    endFrequency = 48000000;
                }
                AtvScanParameters atvScanParameters = new AtvScanParameters(frequency, endFrequency, true);
                // Only a return of 0 counts as started; any other code gives false.
                if (this.remoteService.startAsyncScan(atvScanParameters) == 0) {
                    started = true;
                }
                return started;
            }
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScan():", e);
            return false;
        }
    }

    public boolean continueManualScan(int channelId) {
        if (DEBUG) {
            Log.d(TAG, "manualScanContinue called");
        }
        boolean success = false;
        try {
            if (checkServiceBound(this.remoteService)) {
                // Success only when getChannelState returns 0 for this id.
                if (this.remoteService.getChannelState(channelId) == 0) {
                    success = true;
                }
                return success;
            }
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScanContinue():", e);
            return false;
        }
    }

    public boolean enableAutoFineTune(int channelId, boolean enable) {
        if (DEBUG) {
            Log.d(TAG, "enableAutoFineTune called: channel[" + channelId + "] " + enable);
        }
        try {
            if (checkServiceBound(this.remoteService)) {
                // The setFlag result is returned as is; false also covers unbound and
                // RemoteException.
                return this.remoteService.setFlag(channelId, enable);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in enableAutoFineTune():", e);
        }
        return false;
    }

    public boolean setFineTuneAdjust(int channelId, int adjust) {
        if (DEBUG) {
            Log.d(TAG, "setFineTuneAdjust called: channel[" + channelId + "] " + adjust);
        }
        boolean success = false;
        try {
            if (checkServiceBound(this.remoteService)) {
                // Any non-negative setIntOption result counts as success: 0 or 5 gives true, -1
                // gives false.
                if (this.remoteService.setIntOption(channelId, adjust) >= 0) {
                    success = true;
                }
                return success;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setFineTuneAdjust():", e);
        }
        return false;
    }

    public boolean setFineTuneAdjustSave(int channelId, int adjust) {
        if (DEBUG) {
            Log.d(TAG, "setFineTuneAdjustSave called: channel[" + channelId + "] " + adjust);
        }
        boolean success = false;
        try {
            if (checkServiceBound(this.remoteService)) {
                // Uses getIntOption with the same rule: any result of 0 or more means success.
                if (this.remoteService.getIntOption(channelId, adjust) >= 0) {
                    success = true;
                }
                return success;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setFineTuneAdjust():", e);
        }
        return false;
    }

    public boolean updateChannelInfo(AtvChannelInfo atvChannelInfo) {
        if (DEBUG) {
            Log.d(TAG, "updateChannelInfo called");
        }
        try {
            if (checkServiceBound(this.remoteService)) {
                // The object goes to storeChannel unchanged; when this overload is called
                // directly, a null argument is forwarded, not rejected.
                return this.remoteService.storeChannel(atvChannelInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in updateChannelInfo():", e);
        }
        return false;
    }

    static {
        // Tag for every log line of this class and its callback.
        TAG = "O000000o";
    }

    // Forwards scan events from the remote service to the registered listeners.
    private class ScanCallbackImpl extends IAtvCallback.Stub {
        @Override
        public void notifyScanCompleted() {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanCompleted called");
            }
            // Listeners are called in the order they were added, on the thread that invokes this
            // stub; an unchecked exception from one listener stops delivery to the listeners after
            // it.
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                listener.onScanCompleted();
            }
        }

        @Override
        public void notifyScanPercentageProgress(int percent, int channels) {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanPercentageProgress called: percent: " + percent + ", channels: " + channels);
            }
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                // percent and channels are forwarded unchanged; no range is checked here.
                listener.onScanPercentageProgress(percent, channels);
            }
        }

        @Override
        public void notifyScanProgress(AtvChannelInfo channelInfo) {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanProgress called:");
                // The null check guards only these traces; listeners receive channelInfo as
                // delivered, null included.
                if (channelInfo != null) {
                    Log.d(AtvChannelManager.TAG, "channelNumber: " + channelInfo.getChannelNumber());
                    Log.d(AtvChannelManager.TAG, "channelId: " + channelInfo.getChannelId());
                    Log.d(AtvChannelManager.TAG, "channelFreq: " + channelInfo.getFrequency());
                }
            }
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                listener.onScanProgress(channelInfo);
            }
        }

        @Override
        public void notifyScanStatus(int status, int value) {
            // status and value reach the listeners unchanged; this class assigns no meaning to
            // them.
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                listener.onScanStatus(status, value);
            }
        }

        @Override
        public void notifyScanFrequency(int frequency) {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanFrequency called: freq: " + frequency);
            }
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                // The frequency is forwarded as received, with no conversion.
                listener.onScanFrequency(frequency);
            }
        }

        @Override
        public void notifyScanError() {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanError called");
            }
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            // No error details come with this event, so listeners get only the notification.
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                listener.onScanError();
            }
        }

        @Override
        public void notifyScanStarted() {
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                listener.onScanStarted();
            }
        }

        @Override
        public void notifyScanCanceled() {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanCanceled called");
            }
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            // The service sends this notice separately; cancelScan returns only the getMode check.
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                listener.onScanCanceled();
            }
        }

        @Override
        public void notifyScanUserIntervention(int frequency, int channels, int data) {
            if (AtvChannelManager.DEBUG) {
                Log.d(AtvChannelManager.TAG, "notifyScanUserIntervention called: frequency: " + frequency + ", channels: " + channels + ", data: " + data);
            }
            Iterator<AtvScanListener> it = AtvChannelManager.this.mListeners.iterator();
            while (it.hasNext()) {
                AtvScanListener listener = it.next();
                // The three values go to each listener in the order the service supplied them.
                listener.onScanUserIntervention(frequency, channels, data);
            }
        }
    }
}
