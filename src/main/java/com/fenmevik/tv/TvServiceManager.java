/*
 * Wraps three remote TV services (configuration, audio and source) behind one set of typed getters
 * and setters. The constructor asks ServiceConnector to bind each service, and each connection
 * callback stores the returned interface in its own field, so a field stays null until its service
 * connects and goes back to null when it disconnects. Picture, power, lock, PiP and timer settings
 * go through the inherited configuration helpers, which receive both configService and
 * sourceService plus a numeric key. Mute, recording, microphone and stream-type calls go straight
 * to audioService. Only the configuration connection registers an observer, and disconnect()
 * unregisters it before handing over to the base class.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.connection.ServiceConnector;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.service.AudioRemoteService;
import com.fenmevik.tv.service.ConfigurationRemoteService;
import com.fenmevik.tv.service.ConfigurationServiceObserver;
import com.fenmevik.tv.service.SourceRemoteService;

public class TvServiceManager extends ServiceConnector {
    private static final String TAG = "O00000Oo";
    /**
     * Static and not assigned anywhere here, so it keeps Java's default of false and every Log.d
     * call it guards is skipped.
     */
    private static boolean DEBUG;

    /**
     * Each service field is written only by its own connection callback, so code must not assume
     * it is non-null; the public methods reach it through checkServiceBound or the configuration
     * helpers.
     */
    private AudioRemoteService audioService;
    private ConfigurationRemoteService configService;
    private SourceRemoteService sourceService;
    /**
     * A new instance is created on every configuration connect and kept in this field so that
     * disconnect() unregisters the same object that was registered.
     */
    private ConfigurationServiceObserver serviceObserver;

    TvServiceManager(Context context) {
        // Setup the service connection
        super(context);

        boolean success;

        // The three bindings are independent, and each has its own ServiceConnection that fills
        // only its own field; the shared success flag is reused for each result.
        success = bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                    IBinder service) {
                configService = ConfigurationRemoteService.ConfigurationRemoteServiceStub
                        .asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: "
                        + configService);

                serviceObserver = new ConfigLoadedCallback();
                try {
                    // The null check guards registerObserver, which is only attempted when
                    // asInterface returned an interface.
                    if (configService != null) {
                        configService.registerObserver(serviceObserver);
                        if (DEBUG)
                            Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (RemoteException e) {
                    // A failed registration is only logged; the connection still counts as bound
                    // and onServiceBound() is still called.
                    Log.e(TAG, "registerObserver failed!:", e);
                }

                // Each of the three connections calls onServiceBound() when it connects, so it
                // runs once per service rather than once for the manager.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // onServiceUnbound() runs before the field is cleared, matching the order used by
                // the other two connections.
                onServiceUnbound();
                configService = null;
                if (DEBUG) Log.d(TAG,
                        "onServiceDisconnected... remote service: "
                                + configService);
            }
        }, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.ConfigurationService");
        // A failed binding is only logged and the constructor goes on to bind the remaining
        // services, so an instance can end up with only some of the three connected.
        if (!success) {
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        success = bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                    IBinder service) {
                audioService = AudioRemoteService.AudioServiceStub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: "
                        + audioService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                audioService = null;
                if (DEBUG) Log.d(TAG,
                        "onServiceDisconnected... remote service: "
                                + audioService);
            }
        }, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.AudioService");
        if (!success) {
            Log.e(TAG, "AudioService binding FAILED.");
        }

        success = bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                    IBinder service) {
                // The source interface is stored but not called directly here; it is passed to
                // every configuration helper alongside configService.
                sourceService = SourceRemoteService.Stub
                        .asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: "
                        + sourceService);

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                sourceService = null;
                if (DEBUG) Log.d(TAG,
                        "onServiceDisconnected... remote service: "
                                + sourceService);
            }
        }, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.SourceService");
        if (!success) {
            Log.e(TAG, "SourceService binding FAILED.");
        }

    }

    @Override
    public void disconnect() {
        // The observer is unregistered only while configService is set; after a disconnect
        // callback has cleared it, this step is skipped.
        if (configService != null) {
            try {
                configService.unregisterObserver(serviceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        // The observer is unregistered first so the call goes through the configuration interface
        // before the base class's disconnect runs.
        super.disconnect();
    }

    @Override
    protected boolean isServiceAvailable() {
        // Availability needs all three services: configService must pass checkServiceBound, and
        // audioService and sourceService must be non-null.
        boolean available = false;

        try {
            available = checkServiceBound(configService);
        } catch (RemoteException e) {
            // A RemoteException from the check leaves available false, so the manager then reports
            // itself unavailable.
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding",
                    e);
        }

        if (available && audioService != null && sourceService != null) {
            return true;
        }
        return false;
    }

    /**
     * Getter and setter pairs share one key, so a value set through setInputSource with key
     * 33554433 is the one read back by getInputSource; what a helper returns when a service is
     * missing is decided by the base class.
     */
    public int getInputSource() {
        return getConfigurationIntValue(configService,
                sourceService, 33554433);
    }

    public boolean setInputSource(int id) {
        return setConfigurationIntValue(configService, sourceService,
                33554433, id);
    }

    /**
     * Volume is read and written through the configuration helpers with key 33554446, not through
     * audioService.
     */
    public int getVolume() {
        return getConfigurationIntValue(configService,
                sourceService, 33554446);
    }

    public boolean setVolume(int nNewVolume) {
        return setConfigurationIntValue(configService, sourceService,
                33554446, nNewVolume);
    }

    /**
     * Returns false both when audioService is not bound and when the remote call throws, so a
     * false result does not tell "not muted" apart from a failed call.
     */
    public boolean getMuteFlag() {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .getMuteFlag();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getMuteFlag():", e);
        }
        return false;
    }

    /**
     * Like the other audio setters, this reports failure as false and logs any RemoteException
     * instead of passing it on.
     */
    public boolean setMuteFlag(boolean isMute) {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .setMuteFlag(isMute);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setMuteFlag():", e);
        }
        return false;
    }

    public int getColorTemp() {
        return getConfigurationIntValue(configService,
                sourceService, 33554445);
    }

    public boolean setColorTemp(int colorTemp) {
        return setConfigurationIntValue(configService, sourceService,
                33554445, colorTemp);
    }

    public int getHue() {
        return getConfigurationIntValue(configService,
                sourceService, 33554444);
    }

    public boolean setHue(int hue) {
        return setConfigurationIntValue(configService, sourceService,
                33554444, hue);
    }

    public boolean isScreenOn() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554435);
    }

    public boolean setScreenOn(boolean isOn) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554435, isOn);
    }

    public int getSaturation() {
        return getConfigurationIntValue(configService,
                sourceService, 33554448);
    }

    public boolean setSaturation(int saturation) {
        return setConfigurationIntValue(configService, sourceService,
                33554448, saturation);
    }

    public int getGamma() {
        return getConfigurationIntValue(configService,
                sourceService, 33554453);
    }

    public boolean setGamma(int gamma) {
        return setConfigurationIntValue(configService, sourceService,
                33554453, gamma);
    }

    public boolean isAutoAdjust() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554450);
    }

    public boolean setAutoAdjust(boolean on) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554450, on);
    }

    public boolean isFreezeFrame() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554451);
    }

    public boolean setFreezeFrame(boolean on) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554451, on);
    }

    public boolean isBlueScreen() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554452);
    }

    public boolean setBlueScreen(boolean on) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554452, on);
    }

    public int getZoomMode() {
        return getConfigurationIntValue(configService,
                sourceService, 33554434);
    }

    public boolean setZoomMode(int mode) {
        return setConfigurationIntValue(configService, sourceService,
                33554434, mode);
    }

    public boolean isPowerOn() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554436);
    }

    public boolean setPowerOn(boolean on) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554436, on);
    }

    public int getBrightness() {
        return getConfigurationIntValue(configService,
                sourceService, 33554438);
    }

    public boolean setBrightness(int brightness) {
        return setConfigurationIntValue(configService, sourceService,
                33554438, brightness);
    }

    /**
     * Uses the array form of the configuration helpers; the get and set pair both use key
     * 33554439.
     */
    public int[] getColorTable() {
        return getConfigurationIntArrayValue(configService,
                sourceService, 33554439);
    }

    public boolean setColorTable(int[] colorTable) {
        return setConfigurationIntArrayValue(configService, sourceService,
                33554439, colorTable);
    }

    /**
     * Uses the same key, 33554437, as setSleepTimer and getSleepTimer, so a value written through
     * either setter is read back by getSleepTimer.
     */
    public boolean setSleepTimerValue(int value) {
        return setConfigurationIntValue(configService, sourceService,
                33554437, value);
    }

    /**
     * Only a getter for key 33554442 appears in this class; no matching setter is shown.
     */
    public int getSharpness() {
        return getConfigurationIntValue(configService,
                sourceService, 33554442);
    }

    public int getSleepTimer() {
        return getConfigurationIntValue(configService,
                sourceService, 33554437);
    }

    public boolean setSleepTimer(int value) {
        return setConfigurationIntValue(configService, sourceService,
                33554437, value);
    }

    public boolean setLocked(boolean lock) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554440, lock);
    }

    public boolean isLocked() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554440);
    }

    public int getContrast() {
        return getConfigurationIntValue(configService,
                sourceService, 33554441);
    }

    public boolean setContrast(int contrast) {
        return setConfigurationIntValue(configService, sourceService,
                33554441, contrast);
    }

    public int getTint() {
        return getConfigurationIntValue(configService,
                sourceService, 33554447);
    }

    public boolean setTint(int tint) {
        return setConfigurationIntValue(configService, sourceService,
                33554447, tint);
    }

    /**
     * Returns false when audioService is unbound or the call throws, as getMuteFlag does.
     */
    public boolean getIsRecording() {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .getIsRecording();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getIsRecording():", e);
        }
        return false;
    }

    public boolean isPipAudioOutputEnabled() {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .isPipAudioOutputEnabled();
            }
        } catch (RemoteException e) {
            Log.e(TAG,
                    "Remote Exception caught in isPipAudioOutputEnabled():",
                    e);
        }
        return false;
    }

    public boolean setPipAudioOutput(boolean isOn) {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .setPipAudioOutput(isOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPipAudioOutput():", e);
        }
        return false;
    }

    /**
     * PiP enablement goes through the configuration helpers with key 33554460, while PiP audio
     * output goes to audioService through the two methods above.
     */
    public boolean isPipEnabled() {
        return getConfigurationBooleanValue(configService,
                sourceService, 33554460);
    }

    public boolean setPipEnabled(boolean on) {
        return setConfigurationBooleanValue(configService, sourceService,
                33554460, on);
    }

    public int getAudioDelay() {
        return getConfigurationIntValue(configService,
                sourceService, 33554459);
    }

    /**
     * The value is passed unchanged under key 33554459; no range check is done here.
     */
    public boolean setAudioDelay(int msec) {
        return setConfigurationIntValue(configService, sourceService,
                33554459, msec);
    }

    /**
     * Returns nothing, so an unbound service or a RemoteException gives the caller no sign that
     * the call was skipped.
     */
    public void setMicDevice(int micDevice) {
        try {
            if (checkServiceBound(audioService)) {
                audioService.setMicDevice(
                        micDevice);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setMicDevice():", e);
        }
    }

    /**
     * Returns 0 when audioService is unbound or the call throws, so callers cannot tell a real
     * device value of 0 from a failure.
     */
    public int getMicDevice() {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .getMicDevice();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getMicDevice():", e);
        }
        return 0;
    }

    /**
     * setPipWindow and getPipWindow both use key 33554461.
     */
    public boolean setPipWindow(int value) {
        return setConfigurationIntValue(configService, sourceService,
                33554461, value);
    }

    public int getPipWindow() {
        return getConfigurationIntValue(configService,
                sourceService, 33554461);
    }

    /**
     * Returns -1 when audioService is unbound or the remote call throws.
     */
    public int getCurrentStreamType() {
        try {
            if (checkServiceBound(audioService)) {
                return audioService
                        .getCurrentStreamType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentStreamType():",
                    e);
        }
        return -1;
    }

}
