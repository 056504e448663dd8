/*
 * Binds three remote services in one service package (system, configuration and factory) and turns
 * picture, MEMC, sleep-timer, reset, upgrade and external-control requests into calls on them.
 * Most getters and setters go through the inherited configuration helpers, passing the
 * configuration service, a first argument of 0 and a fixed integer key. Timer, upgrade and
 * external-control calls go straight to the system service after a checkServiceBound test. The
 * service fields are filled asynchronously by the connection callbacks and cleared on
 * disconnection, so every call must cope with a missing service and falls back to false, -1, null
 * or a failure status. Events from the system service reach an inner observer, which answers two
 * external-control actions itself and forwards the rest to registered listeners.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.connection.ServiceConnector;
import com.fenmevik.tv.config.TvEventListener;
import com.fenmevik.tv.service.ConfigurationRemoteService;
import com.fenmevik.tv.service.ConfigurationServiceObserver;
import com.fenmevik.tv.service.IFactoryService;
import com.fenmevik.tv.service.SystemRemoteService;
import com.fenmevik.tv.service.SystemServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvServiceManager2 extends ServiceConnector {
    /**
     * Log tag for every message except the OEM command traces, which are logged under their own
     * tag.
     */
    private static final String TAG = "O000O00o";
    /**
     * Guards the verbose logging; nothing in this class assigns it, so the guarded logs stay off.
     */
    private static boolean DEBUG = false;

    /**
     * Length of a colon-separated MAC string such as AA:BB:CC:DD:EE:FF: six pairs of two
     * characters plus five separators is 12 + 5 = 17. getMacAddress rejects any other length.
     */
    private static final int MAC_ADDRESS_LENGTH = 17;
    /**
     * Assigned in the configuration connection's onServiceConnected and set to null in its
     * onServiceDisconnected. Nearly every getter and setter passes it to the inherited helpers, so
     * it may be null at any call.
     */
    private ConfigurationRemoteService configurationService;
    /**
     * Created and registered when the configuration service connects, and kept so that disconnect
     * can unregister the same instance.
     */
    private ConfigurationServiceObserver configurationObserver;
    /**
     * System service handle, filled and cleared by the first connection; timer, MEMC mode, upgrade
     * and external-control calls use it directly.
     */
    private SystemRemoteService systemService;
    /**
     * Factory service handle; only doUserMasterClear calls it, and no observer is registered on
     * it.
     */
    private IFactoryService factoryService;
    /**
     * Observer registered on the system service at connect time and removed in disconnect; it
     * delivers the sleep-timer and external-control events.
     */
    private SystemServiceObserver systemObserver;
    /**
     * Optional sleep-timer callback; while it is null, onSystemEvent does nothing.
     */
    private SleepTimerWarningListener sleepTimerWarningListener = null;
    /**
     * Copy-on-write, so onOptionChanged can iterate over it while other threads add or remove
     * listeners, without a ConcurrentModificationException.
     */
    private List<TvEventListener> externalListeners = new CopyOnWriteArrayList<TvEventListener>();

    /**
     * Package-private, so only code in this package creates a manager. Each bind request only
     * starts the connection; the service fields stay null until the matching callback runs later.
     */
    TvServiceManager2(Context context) {
        super(context);
        // First binding: the system service. If bindService returns false, the failure is only
        // logged and construction carries on to the other two bindings.
        if (!bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the raw binder in the remote interface before the observer is registered
                // on it.
                systemService = SystemRemoteService.SystemRemoteServiceStub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + systemService);
                }
                systemObserver = new ExternalControlObserver();
                try {
                    // A failed registration is logged, but onServiceBound still runs, so the
                    // manager can count as bound without receiving system events.
                    systemService.registerObserver(systemObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                // Each of the three connections calls this hook on its own, so it can run up to
                // three times, in any order; isServiceAvailable is true only after all three have
                // connected.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The hook runs while the handle is still set; the field is cleared right after
                // it.
                onServiceUnbound();
                systemService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + systemService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SystemService")) {
            Log.e(TAG, "Service binding (SystemService) FAILED.");
        }
        // Second binding: the configuration service, used by all the keyed configuration getters
        // and setters.
        if (!bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                configurationService = ConfigurationRemoteService.ConfigurationRemoteServiceStub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + configurationService);
                }
                configurationObserver = new ConfigLoadedCallback();
                try {
                    // Registration is attempted only if asInterface produced a handle; the bound
                    // hook below runs either way.
                    if (configurationService != null) {
                        configurationService.registerObserver(configurationObserver);
                        if (DEBUG) {
                            Log.d(TAG, "RegisterObserver Finished.....");
                        }
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                configurationService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisonnected... remote service: " + configurationService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService")) {
            Log.e(TAG, "Service binding (ConfigurationService) FAILED.");
        }
        // Third binding: the factory service. No observer is registered here, so connecting only
        // stores the handle and signals onServiceBound.
        if (!bindService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                factoryService = IFactoryService.FactoryServiceStub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + factoryService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                factoryService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisonnected... remote service: " + factoryService);
                }
            }
        }, "com.fenmevik.tv.service", "com.fenmevik.tv.service.FactoryService")) {
            Log.e(TAG, "Service binding FactoryService FAILED.");
        }
    }

    @Override
    protected boolean isServiceAvailable() {
        boolean serviceBound = false;
        try {
            serviceBound = checkServiceBound(configurationService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }
        return (serviceBound && systemService != null && factoryService != null);
    }

    @Override
    public void disconnect() {
        if (systemService != null) {
            try {
                systemService.unregisterObserver(systemObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        if (configurationService != null) {
            try {
                configurationService.unregisterObserver(configurationObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Sends a raw command string to the system service; the service fills the caller's response
     * array. A null array fails fast with an exception, before any remote work.
     */
    public final int sendOemCommand(String cmd, String[] response) {
        if (response == null) {
            throw new IllegalArgumentException("String[] for response must be initialized");
        }
        if (!isCommandPermitted(cmd)) {
            throw new IllegalArgumentException("Command not permitted: " + cmd);
        }
        // Returned unchanged when the system service is not bound or the call throws, so callers
        // can tell these cases apart from a status the service returned.
        int status = -10001;
        try {
            if (checkServiceBound(systemService)) {
                Log.d("OEM_CMD", " >> " + cmd);
                status = systemService.sendOemCommand(cmd, response);
                // Every slot of the caller's array is logged after the call, including slots the
                // service left untouched.
                for (int i = 0; i < response.length; i++) {
                    Log.d("OEM_CMD", " << " + response[i]);
                }
            } else {
                Log.e(TAG, "The SystemRemoteService for oemCommandInterface is null");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured during oemCommandInterface execution", e);
        }
        return status;
    }

    // Every command is currently permitted.
    private boolean isCommandPermitted(String cmd) {
        return true;
    }

    /**
     * Set MEMC Adaptive mode.
     * 
     * @param state true(enable);false(disable)
     * @return true if the setting is performed successfully;false otherwise.
     */
    public boolean setMemcAdaptive(boolean state) {
        // Writes the flag under key 16777217; isMemcAdaptive reads the same key, so a set followed
        // by a get reads back the stored value.
        return setConfigurationBooleanValue(configurationService, 0,
                16777217, state);
    }

    /**
     * Check if MEMC is configured to enter adaptive mode.
     * 
     * @return true if MEMC is configured to enter adaptive mode; false if otherwise.
     */
    public boolean isMemcAdaptive() {
        return getConfigurationBooleanValue(configurationService, 0, 16777217);
    }

    /**
     * Set MEMC demo mode.
     * 
     * @param enabled true(enable);false(disable)
     * @return true if the setting is performed successfully;false otherwise.
     */
    public boolean setMemcDemo(boolean enabled) {
        // Demo mode uses key 16777221 for both the setter and isMemcDemo.
        return setConfigurationBooleanValue(configurationService, 0,
                16777221, enabled);
    }

    /**
     * Check if MEMC is configured to show demo mode.
     * 
     * @return true if MEMC is configured to show demo mode; false if otherwise.
     */
    public boolean isMemcDemo() {
        return getConfigurationBooleanValue(configurationService, 0, 16777221);
    }

    /**
     * Set the MEMC film mode of the TV.
     * 
     * @param state true(enable);false(disable)
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setMemcFilm(boolean state) {
        // Film mode uses key 16777218 for both the setter and isMemcFilm.
        return setConfigurationBooleanValue(configurationService, 0,
                16777218, state);
    }

    /**
     * Get the film mode of the television.
     * 
     * @return true if MEMC film mode is enabled; false if otherwise.
     */
    public boolean isMemcFilm() {
        return getConfigurationBooleanValue(configurationService, 0, 16777218);
    }

    /**
     * Turn MEMC on/off.
     * 
     * @param enabled true(on),false(off).
     * @return true if the setting is performed successfully;false otherwise.
     */
    public boolean setMemcEnabled(boolean enabled) {
        Log.d(TAG, "Turn MEMC " + (enabled ? "ON" : "OFF"));
        // First of two writes. Its result is ignored, so the return value reflects only the second
        // key, 16777236, which isMemcEnabled also reads.
        setConfigurationBooleanValue(configurationService, 0,
                16777240, enabled);
        return setConfigurationBooleanValue(configurationService, 0,
                16777236, enabled);
    }

    /**
     * Check if MEMC has been configured to turn on.
     * 
     * @return true (if MEMC is configured to turn on) or false (if otherwise). The value is set via
     *         setMemcEnabled(true).
     */
    public boolean isMemcEnabled() {
        return getConfigurationBooleanValue(configurationService, 0,
                16777236);
    }

    /**
     * Save the MEMC mode.
     * 
     * @param mode the MEMC mode
     * @return true if the setting is performed successfully;false otherwise.
     */
    public boolean saveMemcMode(int mode) {
        try {
            if (checkServiceBound(systemService)) {
                // Goes to the system service, not the configuration keys; false when unbound or
                // when the call throws.
                return systemService.saveMemcMode2(mode);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in saveMemcMode():", e);
        }
        return false;
    }

    /**
     * Load the MEMC mode.
     * 
     * @param isSet passed on to the system service
     * @return the result of the system service; -1 if the service is not bound or the call failed.
     */
    public int loadMemcMode(boolean isSet) {
        try {
            if (checkServiceBound(systemService)) {
                // Whatever the service returns is passed through, so -1 from this method may come
                // from the service as well as from a local failure.
                return systemService.loadMemcMode2(isSet);
            } else {
                Log.e(TAG, "Remote service is not bound in loadMemcMode()");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in loadMemcMode():", e);
        }
        return -1;
    }

    /**
     * Get whether this device has been powered on for the first time.
     * 
     * @return true if this is the first time this TV has been powered on; false if otherwise.
     */
    public boolean isFirstTimePowerOn() {
        try {
            if (checkServiceBound(configurationService)) {
                // Reports the remote isReady() result; an unbound service or a RemoteException
                // yields false.
                return configurationService.isReady();
            } else {
                Log.e(TAG, "Remote service is not bound in isFirstTimePowerOn()");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isFirstTimePowerOn():", e);
        }
        return false;
    }

    /**
     * Check whether last upgrade was succeed.
     * 
     * @return true if last upgrade was succeed; false if otherwise.
     */
    public boolean isOtaUpgradeSucceed() {
        try {
            if (checkServiceBound(configurationService)) {
                // Reports the remote isEnabled() result, with the same false fallback as
                // isFirstTimePowerOn.
                return configurationService.isEnabled();
            } else {
                Log.e(TAG, "Remote service is not bound in isOtaUpgradeSucceed()");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isOtaUpgradeSucceed():", e);
        }
        return false;
    }

    /**
     * Whether the first time experience for this TV is enabled.
     * 
     * @return true iff first time experience indicator is enabled for the TV.
     */
    public boolean isFirstTimeExperienceEnabled() {
        return getConfigurationBooleanValue(configurationService, 0, 16777239);
    }

    /**
     * Set the first time experience mode for this TV.
     * 
     * @param enabled true to enable the first time experience; false if otherwise.
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setFirstTimeExperience(boolean enabled) {
        Log.d(TAG, "setFirstTimeExperience, enable=" + enabled);
        // Writes key 16777239, the same key isFirstTimeExperienceEnabled reads.
        return setConfigurationBooleanValue(configurationService, 0, 16777239,
                enabled);
    }

    /**
     * Get a system property of Android.
     * 
     * @return the property value, or defValue if it could not be read.
     */
    public static String getSystemProperty(String key, String defValue) {
        // Starts as the caller's default, so a call that throws leaves defValue as the result.
        String value = defValue;

        try {
            value = SystemProperties.get(key, defValue);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, " IllegalArgumentException when getting property: " + key);
        }

        return value;
    }

    /**
     * Whether auto power on is enabled.
     * 
     * @return true iff auto power on is enabled.
     */
    public boolean isAutoPowerOn() {
        // Read-only here; no method in this class writes key 16777226.
        return getConfigurationBooleanValue(configurationService, 0,
                16777226);
    }

    /**
     * Gets the backlight value of the device.
     * 
     * @return the backlight value of the device.
     */
    public int getBrightness() {
        // Read-only brightness lookup under key 16777228; what it returns on failure depends on
        // the inherited helper.
        return getConfigurationIntValue(configurationService, 0, 16777228);
    }

    /**
     * Gets the MAC address of this device.
     * 
     * @return the MAC address of this device; null if its length is wrong.
     */
    public String getMacAddress() {
        // A value that is not 17 characters long is treated as malformed. For example, a
        // 12-character string without separators is rejected, and null is returned.
        String macAddr = getConfigurationStringValue(configurationService, 0, 16777230);
        if (DEBUG) {
            Log.d(TAG, "got MAC address: " + macAddr);
        }
        // If the mac address is not null and not 17 chars then there is an error
        // in the implementation.
        if (macAddr != null && macAddr.length() != MAC_ADDRESS_LENGTH) {
            Log.e(TAG,
                    "getMACAddress: length error,MAC address = " + macAddr + " , len = "
                            + macAddr.length());
            return null;
        }
        // A null from the helper skips the length check and is returned as is.
        return macAddr;
    }

    /**
     * Gets the product name of the device.
     * 
     * @return the product name of the device.
     */
    public String getProductName() {
        String productName = getConfigurationStringValue(configurationService, 0,
                16777223);
        if (DEBUG) {
            Log.d(TAG, "got product name:" + productName);
        }
        return productName;
    }

    /**
     * Gets the software version of the TV's firmware build.
     *
     * @return the build's incremental version, or null if the firmware does not report one.
     */
    public String getSoftwareVersion() {
        // Passing null as the default means the method returns null when the property cannot be
        // read.
        return getSystemProperty("ro.build.version.incremental", null);
    }

    /**
     * Whether the device's HDMI CEC switch is enabled.
     * 
     * @return true iff the device's HDMI CEC switch is enabled.
     */
    public boolean isHdmiCecEnabled() {
        // Read-only check of key 16777235.
        return getConfigurationBooleanValue(configurationService, 0,
                16777235);
    }

    /**
     * Gets the product code of this device.
     * 
     * @return the product code of this device.
     */
    public String getProductCode() {
        // Read-only string lookup under key 16777224.
        String productCode = getConfigurationStringValue(configurationService, 0,
                16777224);
        if (DEBUG) {
            Log.d(TAG, "got product name:" + productCode);
        }
        return productCode;
    }

    /**
     * Gets the product variant of this device.
     * 
     * @return the product variant of this device.
     */
    public String getProductVariant() {
        // Read-only string lookup under key 16777225.
        String productVariant = getConfigurationStringValue(configurationService, 0,
                16777225);
        if (DEBUG) {
            Log.d(TAG, "got product name:" + productVariant);
        }
        return productVariant;
    }

    /**
     * Get the color temperature of the device.
     * 
     * @return the color temperature value.
     */
    public int getColorTemperature() {
        // The getter and setColorTemperature share key 16777219.
        return getConfigurationIntValue(configurationService, 0,
                16777219);
    }

    /**
     * Set the color temperature of the device.
     * 
     * @param temperature the color temperature value
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setColorTemperature(int temperature) {
        return setConfigurationIntValue(configurationService, 0,
                16777219, temperature);
    }

    /**
     * Get the current gamma mode of the device.
     * 
     * @return the gamma mode.
     */
    public int getGammaMode() {
        // The getter and setGammaMode share key 16777220.
        return getConfigurationIntValue(configurationService, 0,
                16777220);

    }

    /**
     * Set the gamma mode of the device.
     * 
     * @param gammaMode the gamma mode
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setGammaMode(int gammaMode) {
        return setConfigurationIntValue(configurationService, 0,
                16777220, gammaMode);
    }

    /**
     * Gets the MEMC software version installed.
     * 
     * @return MEMC software version if the action is supported; null if otherwise.
     */
    public String getMemcSoftwareVersion() {
        // Key 16777237; the value is passed through unchanged, including null.
        String version = getConfigurationStringValue(configurationService, 0,
                16777237);
        if (DEBUG) {
            Log.d(TAG, "MEMC software version:" + version);
        }
        return version;
    }

    /**
     * Get the noise reduction level.
     * 
     * @return the noise reduction level.
     */
    public int getNoiseReduction() {
        // The getter and setNoiseReduction share key 16777241.
        return getConfigurationIntValue(configurationService, 0,
                16777241);
    }

    /**
     * Set the noise reduction level.
     * 
     * @param nrLevel the noise reduction level
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setNoiseReduction(int nrLevel) {
        return setConfigurationIntValue(configurationService, 0,
                16777241, nrLevel);
    }

    /**
     * Gets the sharpness.
     * 
     * @return the sharpness.
     */
    public int getSharpness() {
        // The getter and setSharpness share key 16777242.
        return getConfigurationIntValue(configurationService, 0,
                16777242);
    }

    /**
     * Sets the sharpness of the screen.
     * 
     * @param sharpness the sharpness
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setSharpness(int sharpness) {
        return setConfigurationIntValue(configurationService, 0,
                16777242, sharpness);
    }

    /**
     * Set the value of the dynamic contrast.
     * 
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setDynamicContrast(int dynamicContrast) {
        // The setter and getDynamicContrast share key 16777243.
        return setConfigurationIntValue(configurationService, 0,
                16777243, dynamicContrast);
    }

    /**
     * Get current value of the dynamic contrast.
     * 
     * @return the dynamic contrast value.
     */
    public int getDynamicContrast() {
        return getConfigurationIntValue(configurationService, 0,
                16777243);
    }

    /**
     * Sets the boolean value of panel lock.
     * 
     * @return true if the setting is performed successfully; false if otherwise.
     */
    public boolean setPanelLocked(boolean isLocked) {
        // Write-only here: nothing in this class reads key 16777244 back.
        return setConfigurationBooleanValue(configurationService, 0,
                16777244, isLocked);
    }

    /**
     * @return true iff the sleep timer has been set successfully.
     */
    public boolean setSleepTimer(boolean show, boolean notifySleepTimerWarning, int second) {
        try {
            if (checkServiceBound(systemService)) {
                // All three arguments are forwarded unchanged, without local checks; false when
                // unbound or when the call throws.
                return systemService.setSleepTimer(show, notifySleepTimerWarning, second);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getLeftSleepTime():", e);
        }
        return false;
    }

    /**
     * Set the sleep timer mode of the system.
     * 
     * @param enabled = true for turning it on; false for turning it off.
     * @param minute must not be negative when enabled is true.
     * @return true iff sleep timer mode has been set successfully.
     */
    public boolean setSleepTimerMode(boolean enabled, int minute) {
        // Only an enabled timer with a negative duration is rejected locally. For example, (true,
        // -1) returns false without a remote call, while (false, -1) is forwarded to the service.
        if (enabled && minute < 0)
            return false;

        try {
            if (checkServiceBound(systemService)) {
                return systemService.setSleepTimerMode2(enabled, minute);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSleepTimerMode():", e);
        }
        return false;
    }

    /**
     * Get left sleep time of the timer
     * 
     * @return the time left before the system enters sleep timer mode; -1 on failure.
     */
    public int getLeftSleepTime() {
        try {
            if (checkServiceBound(systemService)) {
                // -1 marks a local failure; any value the service returns, including -1, is passed
                // through.
                return systemService.getLeftSleepTime2();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getLeftSleepTime():", e);
        }
        return -1;
    }

    /**
     * Check if the system has configured the sleep timer mode and its timer is not yet expired.
     * 
     * @return true iff the sleep timer mode has been configured and its timer is not yet expired;
     *         otherwise, false.
     */
    public boolean isSleepTimerModeEnabled() {
        try {
            if (checkServiceBound(systemService)) {
                // False covers both an unbound service and a failed call, as well as a timer that
                // is really off.
                return systemService.isSleepTimerModeEnabled2();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isSleepTimerModeEnabled():", e);
        }
        return false;
    }

    /**
     * Set the sleep timer expiration listener.
     * 
     * @param listener the listener to notify
     */
    public void setOnSleepTimerExpirationWarningListener(SleepTimerWarningListener listener) {
        // Replaces any earlier listener; passing null stops the warnings.
        sleepTimerWarningListener = listener;
    }

    /**
     * Called from onSystemEvent on the observer's thread, with this manager as the argument.
     */
    public interface SleepTimerWarningListener {
        public void onSleepTimerExpirationWarning(TvServiceManager2 manager);
    }

    /**
     * Runs the configuration reset with type 3, then the factory clear.
     */
    public boolean doUserReset() {
        if (DEBUG)
            Log.i(TAG, "doUserReset, setting user configuration with resetType="
                    + 3);
        // The non-short-circuit & makes doUserMasterClear run even when the configuration step
        // returns false; the result is true only if both steps succeed.
        return setUserConfiguration(3)
                & doUserMasterClear();
    }

    /**
     * Its result is whatever the configuration service's isSupported returns for the given type;
     * false when unbound or when the call throws.
     */
    private boolean setUserConfiguration(int RESET_TYPE) {
        Log.d(TAG, "setUserConfiguration RESET_TYPE: " + RESET_TYPE);
        boolean resetSucceeded = false;
        try {
            if (checkServiceBound(configurationService)) {
                resetSucceeded = configurationService.isSupported(RESET_TYPE);
            } else {
                Log.e(TAG, "The ConfigurationRemoteService object for resetConfig is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on ConfigurationRemoteService resetConfig", e);
        }
        return resetSucceeded;
    }

    /**
     * Asks the factory service to reset.
     */
    private boolean doUserMasterClear() {
        try {
            if (DEBUG)
                Log.d(TAG, "doUserMasterClear");
            if (checkServiceBound(factoryService)) {
                // Success means only that the remote call returned without a RemoteException;
                // reset() gives no result of its own.
                factoryService.reset();
                return true;
            } else {
                Log.e(TAG, "The FactoryRemoteService object for masterClear is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService masterClear", e);
        }
        return false;
    }

    public void updateFrc() {
        try {
            if (checkServiceBound(systemService)) {
                // Fire-and-forget: an unbound service is skipped silently, and a RemoteException
                // is only logged.
                systemService.updateFrc();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in updateFrc...", e);
        }
    }

    public String getBoardId() {
        // Read-only string lookup under key 16777246.
        return getConfigurationStringValue(configurationService, 0, 16777246);
    }

    /**
     * @param target the device to upgrade
     * @param type the upgrade type
     * @param path the path of the upgrade file
     * @return true iff upgrade was successful
     */
    public boolean upgradePeripheralDevice(String target, int type, String path) {
        try {
            if (checkServiceBound(systemService)) {
                // True only when the system service itself reports success; an unbound service or
                // a RemoteException gives false.
                if (systemService.upgradePeripheralDevice(target, type, path)) {
                    return true;
                }
            } else {
                Log.e(TAG,
                        "The SystemRemoteService object for upgradePeripheralDevice is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in upgradePeripheralDevice...", e);
        }
        return false;
    }

    /**
     * @param type the peripheral device type
     * @return device software version; null on failure
     */
    public String getPeripheralDeviceVersion(int type) {
        String version = null;
        try {
            if (checkServiceBound(systemService)) {
                // The version stays null unless the remote call completes.
                version = systemService.getPeripheralDeviceVersion(type);
            } else {
                Log.e(TAG,
                        "The SystemRemoteService object for getPeripheralDeviceVersion is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in getPeripheralDeviceVersion...", e);
        }
        return version;
    }

    public void updateBacklightDriver() {
        try {
            if (checkServiceBound(systemService)) {
                // Same silent-skip pattern as updateFrc.
                systemService.updateBacklightDriver();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in updateBacklightDriver...", e);
        }
    }

    public String getPanelModel() {
        // Read-only string lookup under key 16777247.
        return getConfigurationStringValue(configurationService, 0, 16777247);
    }

    public int getPanelType() {
        // Read-only int lookup under key 16777248.
        return getConfigurationIntValue(configurationService, 0, 16777248);
    }

    public boolean isBacklightModeEnabled() {
        // The getter and setBacklightMode share key 16777250.
        return getConfigurationBooleanValue(configurationService, 0,
                16777250);
    }

    /**
     * @param enable true to enable the backlight mode; false if otherwise.
     * @return return true if success else return false.
     */
    public boolean setBacklightMode(boolean enable) {
        return setConfigurationBooleanValue(configurationService, 0,
                16777250, enable);
    }

    public boolean isEcoModeEnabled() {
        // The getter and setEcoMode share key 16777249.
        return getConfigurationBooleanValue(configurationService, 0, 16777249);
    }

    public boolean setEcoMode(boolean enable) {
        return setConfigurationBooleanValue(configurationService, 0,
                16777249, enable);
    }

    public boolean addListener(TvEventListener listener) {
        // Null and duplicate listeners are refused with false, so each listener gets a given event
        // at most once.
        if (listener == null || externalListeners.contains(listener))
            return false;
        externalListeners.add(listener);
        return true;
    }

    public boolean removeListener(TvEventListener listener) {
        // Returns false for null or for a listener that was never added, so callers can tell
        // whether anything was removed.
        if (listener == null || (!externalListeners.contains(listener)))
            return false;
        externalListeners.remove(listener);
        return true;
    }

    /**
     * Callback stub registered on the system service, and the only entry point for sleep-timer and
     * external-control events in this class.
     */
    private class ExternalControlObserver extends SystemServiceObserver.SystemServiceObserverStub {

        @Override
        public void onSystemEvent() {
            // The field is read once for the check and again for the call; each event goes to
            // whichever listener is set at that moment.
            if (sleepTimerWarningListener != null)
                sleepTimerWarningListener.onSleepTimerExpirationWarning(TvServiceManager2.this);
        }

        @Override
        public void onOptionChanged(int action, ConfigValue value) {
            // For the two handled actions, data must hold at least one byte, since data[0] is
            // read.
            byte[] data = value.getByteArrayValue();
            // A single status byte, 1 for success and 0 for failure, sent back under the same
            // action code.
            byte[] response = new byte[1];
            if (DEBUG)
                Log.d(TAG, "OnReadFromExternalControl SystemManager: action=" + action + "data"
                        + value.getByteArrayValue());
            // The two handled actions answer the external control and return early, without
            // notifying the registered listeners; every other path falls through to the listener
            // loop.
            switch (action) {
                case 0xA1020000:
                    // Only a first byte of 6 triggers the user reset; any other first byte is
                    // logged as unrecognised and is still passed to the listeners.
                    if (data[0] == 6) {
                        // The reply is written after doUserReset has returned, so it reflects both
                        // the configuration reset and the factory clear.
                        if (doUserReset()) {    // Reset user settings firstly
                            response[0] = 1; // Succeeded
                            writeToExternalControl(action, response, 1);
                        } else {
                            response[0] = 0; // failed
                            writeToExternalControl(action, response, 1);
                        }
                        return;
                    }
                    Log.w(TAG, "The action can not be recognized");
                    break;
                case 0xA1090000:
                    // The first byte is widened to int with its sign, so 0x80 is stored as -128,
                    // under key 33554446.
                    if (setConfigurationIntValue(configurationService, 0,
                            33554446, data[0])) {
                        response[0] = 1; // Succeeded
                        writeToExternalControl(action, response, 1);
                    } else {
                        response[0] = 0; // failed
                        writeToExternalControl(action, response, 1);
                    }
                    // Handled fully here, so the listeners never see this action.
                    return;
                default:
                    // Unknown actions are logged but not dropped: the loop below still forwards
                    // them.
                    Log.w(TAG, "The action can not be recognized");
                    break;
            }
            // Each listener gets the original action code and the unmodified ConfigValue.
            for (TvEventListener listener : externalListeners) {
                listener.onConfigChanged(action, value);
            }
        }
    };

    /**
     * Whether external control is enabled.
     * 
     * @return true iff external control is enabled; false if otherwise.
     */
    public boolean isExternalControlEnabled() {
        try {
            if (checkServiceBound(systemService)) {
                // Reports the system service's flag; false also covers an unbound service or a
                // failed call.
                return systemService.isExternalControlEnabled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in getExternalControlStatus():", e);
        }
        return false;
    }

    /**
     * Turn off external control.
     * 
     * @return true iff external control was successfully turned off; false if otherwise.
     */
    public boolean turnOffExternalControl() {
        try {
            if (checkServiceBound(systemService)) {
                // False when unbound or when the call throws, even if control was in fact already
                // off.
                return systemService.turnOffExternalControl2();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in turnOffExternalControl():", e);
        }
        return false;
    }

    /**
     * Write data to external control.
     * 
     * @param action uniquely identifies the data.
     * @param data the data to send.
     * @param len data length.
     * @return true on success; false if otherwise.
     */
    public boolean writeToExternalControl(int action, byte[] data, int len) {
        try {
            if (checkServiceBound(systemService)) {
                // The length is forwarded as given, without being checked against data.length; the
                // status replies in onOptionChanged pass 1 for a one-byte array.
                return systemService.writeToExternalControl2(action, data, len);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in writeToExternalControl():", e);
        }
        return false;
    }

    /**
     * Init external command control.
     * 
     * @return true on success; false if otherwise.
     */
    public boolean initExternalCommandControl() {
        try {
            if (checkServiceBound(systemService)) {
                // Same false fallback as the other external-control calls when the service is
                // unbound or the call fails.
                return systemService.initExternalCommandControl2();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in initExternalCommandControl():", e);
        }
        return false;
    }

    public int getStandbyTime() {
        // Key 16777252; every result is logged, whatever the DEBUG setting.
        int standbyTime=getConfigurationIntValue(configurationService, 0, 16777252);
        Log.d(TAG, "getStandbyTime, result:" + standbyTime);
        return standbyTime;
    }
}
