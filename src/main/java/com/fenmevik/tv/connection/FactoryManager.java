/*
 * Gives factory and setup tools one client for five remote TV services (configuration, factory,
 * source, DTV and ATV), plus local reset work on apps, radios and files. The constructor binds the
 * five services, and most public methods are thin typed wrappers that turn a config id, and
 * optionally an index, into a ConfigValue read or write on the configuration service. Those
 * wrappers fall back to 0, false or null when the service is absent or returns another type.
 * Channel, signal and register calls go to the other bindings, each checked with checkServiceBound
 * and defaulting to a failure value on RemoteException. The reset path combines a configuration
 * call with a background CleanAppsThread and a second thread that strips Bluetooth bonds, WiFi
 * networks and Ethernet settings.
 */
package com.fenmevik.tv.connection;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.net.ethernet.EthernetManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.service.ConfigurationRemoteService;
import com.fenmevik.tv.service.ConfigurationServiceObserver;
import com.fenmevik.tv.service.IAtvRemoteService;
import com.fenmevik.tv.service.IDtvService;
import com.fenmevik.tv.service.IFactoryService;
import com.fenmevik.tv.service.SourceRemoteService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every remote call goes through the inherited bindService, checkServiceBound, getConfiguration
 * and setConfiguration helpers. The constructor is public, so getInstance is not the only way to
 * build one; each instance opens its own five connections.
 */
public class FactoryManager extends ServiceConnector {
    private static final String TAG = "O00000o0";

    /**
     * Gates only the verbose debug logs; errors, warnings and several info logs are written
     * whatever its value.
     */
    private static boolean DEBUG = false;

    /**
     * Six two-digit hex pairs plus five separators: "00:1A:2B:3C:4D:5E" is 17 characters. Both the
     * MAC getter and setter reject any other length.
     */
    private static final int MAC_ADDRESS_LENGTH = 17;

    /**
     * Matches the ten-character alphanumeric pattern enforced by setSerialNumber; getSerialNumber
     * also returns null for a stored value of another length.
     */
    private static final int SERIAL_NUMBER_LENGTH = 10;

    public static final String PERFORM_MC_KEY = "factory_manager_perform_mc";

    /**
     * Passed to the listener's onChannelFound when clearing a package's user data reports failure
     * during a reset.
     */
    public static final int ERROR_CODE_FAILED = -3;

    /**
     * Deleted by factoryResetWithCallback if it exists; a failed delete is only logged.
     */
    public static final String BOOT_ANIMATION_PATH = "/data/local/misc/third_party_bootanimation.zip";

    /**
     * Used by setAgingMode as a Settings.System name rather than as an intent action; it stores 1
     * or 0 under it.
     */
    public static final String TV_AGING_MODE_ACTION = "com.fenmevik.setting.TV_AGING_MODE";

    /**
     * Filled lazily by getInstance; the constructor does not set it.
     */
    private static FactoryManager instance = null;

    /**
     * Set and cleared only by the first binding's callbacks. All configuration reads and writes,
     * the reset-type calls and the availability check go through it, so each of them sees null
     * until that connection arrives.
     */
    private ConfigurationRemoteService configService;

    private IFactoryService factoryService;

    private IDtvService dtvService;

    private IAtvRemoteService atvService;

    private SourceRemoteService sourceService;

    /**
     * Replaced on each connect of the configuration service and unregistered in disconnect; it is
     * assigned in the same callback that sets configService.
     */
    private ConfigurationServiceObserver configObserver;

    /**
     * Package names from the factory service's getNames, fetched on the first factory reset that
     * gets a non-null answer and reused afterwards. CleanAppsThread adds them to its clean list
     * from its own thread.
     */
    private String[] launchedPackages;

    /**
     * Starts five independent bindings to the same service package in a fixed order. Binding is
     * asynchronous, so no service field is set when the constructor returns; each field fills in
     * when its own connected callback runs.
     */
    public FactoryManager(Context context) {
        super(context);

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface wraps the binder in the configuration proxy. The observer
                // registration is attempted before onServiceBound is called; a RemoteException
                // from it is logged and onServiceBound still runs.
                configService = ConfigurationRemoteService.ConfigurationRemoteServiceStub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + configService);
                //register observer
                configObserver = new ConfigLoadedCallback();
                try {
                    if (configService != null) {
                        configService.registerObserver(configObserver);
                        if(DEBUG) Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // onServiceUnbound runs while the field still holds the old proxy. The field is
                // nulled afterwards, so later calls treat the service as missing until it
                // reconnects.
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + configService);
                configService = null;
            }
        };
        // A false result is only logged; the field then stays null, which keeps isServiceAvailable
        // false and makes every method using that service return its failure value.
        boolean bindResult = bindService(connection, "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService");
        if(!bindResult) {
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        // Same pattern as the configuration binding but with no observer; the local variable is
        // simply reused for each new anonymous connection.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                factoryService = IFactoryService.FactoryServiceStub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + factoryService);
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + factoryService);
                factoryService = null;
            }
        };
        bindResult = bindService(connection, "com.fenmevik.tv.service", "com.fenmevik.tv.service.FactoryService");
        if(!bindResult) {
            Log.e(TAG, "FactoryService binding FAILED.");
        }

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                sourceService = SourceRemoteService.Stub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + sourceService);
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + sourceService);
                sourceService = null;
            }
        };
        bindResult = bindService(connection, "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService");
        if(!bindResult) {
            Log.e(TAG, "SourceService binding FAILED.");
        }

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                dtvService = IDtvService.DtvServiceStub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + dtvService);
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + dtvService);
                dtvService = null;
            }
        };
        bindResult = bindService(connection, "com.fenmevik.tv.service", "com.fenmevik.tv.service.DtvService");
        if(!bindResult) {
            Log.e(TAG, "DtvService binding FAILED.");
        }

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                atvService = IAtvRemoteService.Stub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + atvService);
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onServiceUnbound();
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + atvService);
                atvService = null;
            }
        };
        bindResult = bindService(connection, "com.fenmevik.tv.service", "com.fenmevik.tv.service.AtvService");
        if(!bindResult) {
            Log.e(TAG, "AtvService binding FAILED.");
        }
    }

    /**
     * Unregisters while configService is still set, which is why this runs before
     * super.disconnect. A RemoteException is logged and teardown continues.
     */
    @Override
    public void disconnect() {
        // unregister observer
        if(null != configService) {
            try {
                configService.unregisterObserver(configObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }

        super.disconnect();
    }

    /**
     * configService must pass checkServiceBound, and a RemoteException from that check counts as
     * unavailable. The other four services only need to be non-null, and all five must hold for
     * true.
     */
    @Override
    protected boolean isServiceAvailable() {
        boolean configServiceAvailable = false;
        try {
            configServiceAvailable = checkServiceBound(configService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }

        boolean isAvailable = configServiceAvailable
                && factoryService != null && sourceService != null && dtvService != null && atvService != null;
        return isAvailable;
    }

    /**
     * Boolean read of id 16777226 at index 0. A missing service or a non-boolean value also reads
     * as false, so callers cannot tell false from failure.
     */
    public boolean getBoolConfig16777226() {
        return getBoolConfig(16777226);
    }

    public boolean setBoolConfig16777226(boolean bool) {
        return setBoolConfig(16777226, bool);
    }

    public boolean getAgingMode() {
        return getBoolConfig(16777227);
    }

    /**
     * The Settings.System copy is written only after the service accepts the value, so a failed
     * write leaves the setting untouched. For example, a successful setAgingMode(true) stores 1.
     */
    public boolean setAgingMode(boolean isAgingMode) {
        boolean isSucc = setBoolConfig(16777227, isAgingMode);
        if (isSucc) {
            Settings.System.putInt(mContext.getContentResolver(),
                    TV_AGING_MODE_ACTION, isAgingMode ? 1 : 0);
        }
        return isSucc;
    }

    /**
     * Returns 0 both for a stored index 0 and for any read failure.
     */
    public int getLanguage() {
        return getIntConfig(16777228);
    }

    public boolean setLanguage(int lngIdx) {
        return setIntConfig(16777228, lngIdx);
    }

    /**
     * Returns null when the value is absent, not a string, or not exactly 17 characters; a stored
     * null string also comes back as null. Only the length is checked here, not the characters.
     */
    public String getMacAddress() {
        ConfigValue value = getConfigValue(16777230, TypeConstants.TYPE_STRING);

        if (value == null || (value.getType() != TypeConstants.TYPE_STRING)) return null;
        String macAddr = value.getStringValue();

        if (macAddr != null && macAddr.length() != MAC_ADDRESS_LENGTH) {
            Log.e(TAG, "getMACAddress: length error,MAC address = " + macAddr + " , len = " + macAddr.length());
            return null;
        } else {
            return macAddr;
        }
    }

    public boolean setMacAddress(String macAddr) {
        // A null argument throws NullPointerException here, before any check is logged.
        if (macAddr.length() != MAC_ADDRESS_LENGTH) {
            Log.e(TAG, "setMACAddress: length error,MAC address = " + macAddr + " , len = " + macAddr.length());
            return false;
        }
        // Requires six hex pairs with '-' or ':' after each of the first five, and the separators
        // may be mixed, so "00-1a:2B-3c:4D-5e" passes. The pattern alone also forces length 17;
        // the length check above only gives a more specific log.
        if (!macAddr.matches("([a-fA-F0-9]{2}[-:]){5}[a-fA-F0-9]{2}")) {
            Log.e(TAG, "format of input MAC address is wrong, input = " + macAddr);
            return false;
        }
        // Stored at index 0 as a string ConfigValue, through the same path as setStringConfig.
        return setConfigValue(16777230, new ConfigValue(macAddr));
    }

    public int getModelNum() {
        return getIntConfig(16777229);
    }

    public boolean setModelNum(int modelCode) {
        return setIntConfig(16777229, modelCode);
    }

    /**
     * Same rules as getMacAddress, using the ten-character length: absent, mistyped or
     * wrong-length values give null.
     */
    public String getSerialNumber() {
        ConfigValue value = getConfigValue(16777231, TypeConstants.TYPE_STRING);

        if (value == null || (value.getType() != TypeConstants.TYPE_STRING)) return null;
        String serialNum = value.getStringValue();

        if (serialNum != null && serialNum.length() != SERIAL_NUMBER_LENGTH){
            Log.e(TAG,"getSerialNumber: length error, Serial Number = " + serialNum + " , len = " + serialNum.length());
            return null;
        } else {
            return serialNum;
        }
    }

    public boolean setSerialNumber(String serialNum) {
        if (serialNum.length() != SERIAL_NUMBER_LENGTH){
            Log.e(TAG,"setSerialNumbe: length error, Serial Number = " + serialNum + " , len = " + serialNum.length());
            return false;
        }

        // Exactly ten ASCII letters or digits: "AB12CD34EF" passes, while "AB12-D34EF" fails.
        if (! serialNum.matches("[A-Za-z0-9]{10}")){
            Log.e(TAG, "format of input SerialNumber is wrong, input = " + serialNum);
            return false;
        }
        return setConfigValue(16777231, new ConfigValue(serialNum));
    }

    public boolean getBoolConfig16777233() {
        return getBoolConfig(16777233);
    }

    public boolean setBoolConfig16777233(boolean bool) {
        return setBoolConfig(16777233, bool);
    }

    public boolean getBoolConfig16777234() {
        return getBoolConfig(16777234);
    }

    public boolean setBoolConfig16777234(boolean bool) {
        return setBoolConfig(16777234, bool);
    }

    public int getIntConfig50331683() {
        return getIntConfig(50331683);
    }

    public boolean setIntConfig50331683(int value) {
        return setIntConfig(50331683, value);
    }

    /**
     * The whole array is stored as one TYPE_INT_ARRAY value. The paired getter returns null when
     * the stored value is missing or of another type.
     */
    public boolean setIntArrayConfig50331693(int[] datas) {
        return setArrayConfig(50331693, datas);
    }

    public int[] getIntArrayConfig50331693() {
        return getArrayConfig(50331693);
    }

    public boolean setIntArrayConfig50331694(int[] datas) {
        return setArrayConfig(50331694, datas);
    }

    public int[] getIntArrayConfig50331694() {
        return getArrayConfig(50331694);
    }

    public boolean setIntArrayConfig50331686(int[] datas) {
        return setArrayConfig(50331686, datas);
    }

    public int[] getIntArrayConfig50331686() {
        return getArrayConfig(50331686);
    }

    public boolean setIntArrayConfig50331687(int[] datas) {
        return setArrayConfig(50331687, datas);
    }

    public int[] getIntArrayConfig50331687() {
        return getArrayConfig(50331687);
    }

    public boolean setIntArrayConfig33554455(int[] datas) {
        return setArrayConfig(33554455, datas);
    }

    public int[] getIntArrayConfig33554455() {
        return getArrayConfig(33554455);
    }

    /**
     * Indexed wrappers pass the index through, while plain wrappers always use index 0. Index 0
     * here therefore reads and writes the same slot as setArrayConfig with this id.
     */
    public boolean setIndexedArrayConfig50331684(int index, int[] datas) {
        return setIndexedArrayConfig(index, 50331684, datas);
    }

    public int[] getIndexedArrayConfig50331684(int index) {
        return getIndexedArrayConfigValues(index, 50331684);
    }

    public boolean setIndexedArrayConfig50331685(int index, int[] datas) {
        return setIndexedArrayConfig(index, 50331685, datas);
    }

    public int[] getIndexedArrayConfig50331685(int index) {
        return getIndexedArrayConfigValues(index, 50331685);
    }

    /**
     * Generic form of the indexed array wrappers, for any id.
     */
    public boolean setConfigArray(int index, int configId, int[] datas) {
        return setIndexedArrayConfig(index, configId, datas);
    }

    public int[] getConfigArray(int index, int configId) {
        return getIndexedArrayConfigValues(index, configId);
    }

    public boolean setIndexedArrayConfig33554454(int index, int[] datas) {
        return setIndexedArrayConfig(index, 33554454, datas);
    }

    /**
     * Reads only id 33554454 despite the generic name, pairing with setIndexedArrayConfig33554454.
     */
    public int[] getIndexedArrayConfig(int index) {
        return getIndexedArrayConfigValues(index, 33554454);
    }

    public boolean setIndexedArrayConfig50331695(int index, int[] datas) {
        return setIndexedArrayConfig(index, 50331695, datas);
    }

    public int[] getIndexedArrayConfig50331695(int index) {
        return getIndexedArrayConfigValues(index, 50331695);
    }

    /**
     * Returns 0 on failure, which looks the same as a stored 0.
     */
    public int getConfigInt33554456(int index) {
        return getIndexedIntConfig(index, 33554456);
    }

    public boolean setConfigInt33554456(int index, int value) {
        return setIndexedIntConfig(index, 33554456, value);
    }

    /**
     * Sends the same string to both tuners: atvStatus takes getChannelIndex's result and dtvStatus
     * takes setChannelList's. Both start at -1, so a missing service or a RemoteException on
     * either side gives false, and only 0 from both gives true. The DTV call is still made when
     * the ATV side fails.
     */
    public boolean setChannelList(String cmdStr) {
        int atvStatus = -1;
        int dtvStatus = -1;
        boolean ret = false;
        try {
            boolean serviceAvailable = checkServiceBound(atvService);
            if(serviceAvailable) {
                atvStatus = atvService.getChannelIndex(cmdStr);
            } else {
                Log.e(TAG, "The AtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on AtvRemoteService setChannelList", e);
        }
        try {
            boolean serviceAvailable = checkServiceBound(dtvService);
            if(serviceAvailable) {
                dtvStatus = dtvService.setChannelList(cmdStr);
            } else {
                Log.e(TAG, "The DtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on DtvRemoteService setChannelList", e);
        }
        ret = (atvStatus == 0 && dtvStatus == 0);

        return ret;
    }

    /**
     * Clears channels on both tuners, stops output for some input sources, then folds both
     * statuses into one code. Every step is attempted even when an earlier one fails.
     */
    public int cleanChannels() {
        int atvStatus = -1;
        int dtvStatus = -1;
        try {
            boolean serviceAvailable = checkServiceBound(atvService);
            if(serviceAvailable) {
                // atvStatus holds getTunerCount's return, which is later compared against 0,
                // -10001 and -16.
                atvStatus = atvService.getTunerCount();
            } else {
                Log.e(TAG, "The AtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on AtvRemoteService cleanChannel", e);
        }
        try {
            boolean serviceAvailable = checkServiceBound(dtvService);
            if(serviceAvailable) {
                // Records the active delivery type so it can be put back after the loop below
                // visits the others.
                int configType = dtvService.getDeliveryType();
                // The set holds the two delivery types swept besides the current one, and
                // remove(configType) removes by value. With current type 400, channels are deleted
                // under 400, then under 600, then 400 is restored. A current type outside the set,
                // say 500, is deleted first and both 400 and 600 are then visited.
                Set<Integer> deliverTypeSet = new HashSet<Integer>(
                        Arrays.asList(
                                Integer.valueOf(400),
                                Integer.valueOf(600)));
                dtvStatus = dtvService.deleteAllChannels();

                deliverTypeSet.remove(configType);
                Iterator<Integer> iter = deliverTypeSet.iterator();
                while(iter.hasNext())
                {
                    // switch to other deliver type.
                    dtvService.setDeliveryType(iter.next());
                    // Overwritten on each pass, so only the last deleteAllChannels result reaches
                    // the final code.
                    dtvStatus = dtvService.deleteAllChannels();
                }

                // Restores the original type. If any earlier remote call threw, this line is
                // skipped, because the catch lies outside the whole block.
                dtvService.setDeliveryType(configType);
            } else {
                Log.e(TAG, "The DtvRemoteService object is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on DtvRemoteService cleanChannel", e);
        }

        // Clears the low eight bits before comparing: 261 & ~0xff is 256, which stops output,
        // while 770 & ~0xff is 768, which does not. The 0 returned when the source service is
        // missing never matches.
        int currentInputSource = (getCurrentInputSource() & ~0xff);
        if (currentInputSource == 256
                || currentInputSource == 512) {
            if (DEBUG) Log.d(TAG, "stop TV output after channel having been deleted");
            // stopOutput runs before setBlueMute on window 0. Either failure is only logged and
            // never changes the returned code.
            boolean bSuccess = stopOutput();
            int bMute = setBlueMute(0, true);
            if (!bSuccess) {
                Log.w(TAG, "stopOutput() failed");
            }
            if (bMute != 0) {
                Log.w(TAG, "setBlueMute() failed");
            }
        }

        // treat busy status sent by either service as busy status
        if ((atvStatus == 0) && (dtvStatus == 0)) {
            return 0;
        } else if ((atvStatus == -10001) || (dtvStatus == -10001)) {
            return -10001;
        } else if ((atvStatus == -16) || (dtvStatus == -16)) {
            return -16;
        }
        // Any other mix of codes, including the -1 left by a missing service, is reported as
        // -10001.
        return -10001;
    }

    /**
     * Passes the service's setModeEnabled result through unchanged; -1 means the service was
     * missing or threw.
     */
    public int setBlueMute(int focusWindowID, boolean blueMute) {
        int retVal = -1;
        try {
            if (DEBUG) Log.d(TAG, "setBlueMute focusWindowID=" + focusWindowID + ", blueMute=" + blueMute);
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                retVal = factoryService.setModeEnabled(focusWindowID, blueMute);
            } else {
                Log.e(TAG, "The FactoryRemoteService object for setBlueMute is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setBlueMute", e);
        }
        return retVal;
    }

    /**
     * Same shape as setBlueMute but calls setModeEnabledEx; -1 again covers a missing service or a
     * RemoteException.
     */
    public int setSnowAsNoSignal(int focusWindowID, boolean bSnow) {
        int retVal = -1;
        try {
            if (DEBUG) Log.d(TAG, "showSnowAsNoSignal focusWindowID=" + focusWindowID + ", bSnow=" + bSnow);
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                retVal = factoryService.setModeEnabledEx(focusWindowID, bSnow);
            } else {
                Log.e(TAG, "The FactoryRemoteService object for showSnowAsNoSignal is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService showSnowAsNoSignal", e);
        }
        return retVal;
    }

    /**
     * The debug dump joins values with a trailing comma, so {1,2} logs "1,2,". The array is then
     * submitted whole, and -1 signals no service or a RemoteException.
     */
    public int autoAdc(int[] datas) {
        int status = -1;
        try {
            if (DEBUG) {
                StringBuffer info = new StringBuffer();
                for (int i : datas) {
                    info.append(i).append(",");
                }
                Log.d(TAG, "autoAdc data=" + info);
            }
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                status = factoryService.submitIntArray(datas);
            } else {
                Log.e(TAG, "The FactoryRemoteService object for autoAdc is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService autoAdc", e);
        }
        return status;
    }

    /**
     * Every plain setter wraps the value in a ConfigValue of the matching type and writes it at
     * index 0; the boolean result comes from the inherited setConfiguration.
     */
    public boolean setIntConfig(int id, int value) {
        return setConfigValue(id, new ConfigValue(value));
    }

    public boolean setBoolConfig(int id, boolean bool) {
        return setConfigValue(id, new ConfigValue(bool));
    }

    public boolean setStringConfig(int id, String svalue) {
        return setConfigValue(id, new ConfigValue(svalue));
    }

    public boolean setArrayConfig(int id, int[] array) {
        return setConfigValue(id, new ConfigValue(array));
    }

    /**
     * Asks for TYPE_INT and checks the returned type again, so a value of another type reads as 0
     * instead of being coerced.
     */
    public int getIntConfig(int id) {
        ConfigValue value = getConfigValue(id, TypeConstants.TYPE_INT);
        if (value != null && (value.getType() == TypeConstants.TYPE_INT)) return value.getIntValue();
        return 0;
    }

    public boolean getBoolConfig(int id) {
        ConfigValue value = getConfigValue(id, TypeConstants.TYPE_BOOLEAN);
        if (value != null && (value.getType() == TypeConstants.TYPE_BOOLEAN)) return value.getBooleanValue();
        return false;
    }

    /**
     * Unlike the int and boolean reads, string and array reads report failure as null, which
     * callers must check for.
     */
    public String getStringConfig(int id) {
        ConfigValue value = getConfigValue(id, TypeConstants.TYPE_STRING);
        if ((value == null) || (value.getType() != TypeConstants.TYPE_STRING)) return null;
        return value.getStringValue();
    }

    public int[] getArrayConfig(int id) {
        ConfigValue value = getConfigValue(id, TypeConstants.TYPE_INT_ARRAY);
        if ((value == null || value.getType() != TypeConstants.TYPE_INT_ARRAY)) return null;
        return value.getIntArrayValue();
    }

    /**
     * Indexed setters mirror the plain ones but pass the caller's index instead of 0.
     */
    public boolean setIndexedIntConfig(int index, int id, int value) {
        return setIndexedConfigValue(index, id, new ConfigValue(value));
    }

    public boolean setIndexedBoolConfig(int index, int id, boolean bool) {
        return setIndexedConfigValue(index, id, new ConfigValue(bool));
    }

    public boolean setIndexedStringConfig(int index, int id, String svalue) {
        return setIndexedConfigValue(index, id, new ConfigValue(svalue));
    }

    public boolean setIndexedArrayConfig(int index, int id, int[] array) {
        return setIndexedConfigValue(index, id, new ConfigValue(array));
    }

    /**
     * Indexed reads use the same typed fallbacks as the plain ones: 0, false or null.
     */
    public int getIndexedIntConfig(int index, int id) {
        ConfigValue value = getIndexedConfigValue(index, id, TypeConstants.TYPE_INT);
        if (value != null && (value.getType() == TypeConstants.TYPE_INT)) return value.getIntValue();
        return 0;
    }

    public boolean getIndexedBoolConfig(int index, int id) {
        ConfigValue value = getIndexedConfigValue(index, id, TypeConstants.TYPE_BOOLEAN);
        if (value != null && (value.getType() == TypeConstants.TYPE_BOOLEAN)) return value.getBooleanValue();
        return false;
    }

    public String getIndexedStringConfig(int index, int id) {
        ConfigValue value = getIndexedConfigValue(index, id, TypeConstants.TYPE_STRING);
        if ((value == null) || (value.getType() != TypeConstants.TYPE_STRING)) return null;
        return value.getStringValue();
    }

    public int[] getIndexedArrayConfigValues(int index, int id) {
        ConfigValue value = getIndexedConfigValue(index, id, TypeConstants.TYPE_INT_ARRAY);
        if ((value == null || value.getType() != TypeConstants.TYPE_INT_ARRAY)) return null;
        return value.getIntArrayValue();
    }

    /**
     * Runs the full reset with no progress listener, so the cleanup finishes without notifying
     * anyone.
     */
    public boolean factoryReset(boolean uninstall) {
        return factoryResetWithCallback(uninstall, null);
    }

    /**
     * Resets the factory configuration, cleans apps and clears the service data,
     * Bluetooth bonds, WiFi and Ethernet settings and the boot animation.
     */
    public boolean factoryResetWithCallback(boolean uninstall, ScanListener callback) {
        if(DEBUG) Log.i(TAG, "doFactoryOKReset, setting factory configuration with resetType=0");
        // The launched-package list is cached before the configuration reset and before any
        // cleanup starts. A null answer leaves the cache empty, so the next reset asks again.
        if (launchedPackages == null) {
            launchedPackages = getLaunchedPackages();
        }
        // The return value reports only this configuration step. App cleanup, data clearing, the
        // radio reset and the boot animation delete that follow never change it.
        boolean ret = setFactoryConfiguration(0);
        // Starts cleanup on a new thread. Progress and completion reach the listener later, from
        // that thread and from package-manager callbacks, never from this method.
        startCleanApps(uninstall,callback);

        // clear user data of the TV service
        ActivityManager am =(ActivityManager)(mContext.getSystemService(Context.ACTIVITY_SERVICE));
        // The returned flag says only whether the clear request was accepted. The observer reports
        // completion later and logs only when it succeeded.
        boolean cleared = am.clearApplicationUserData("com.fenmevik.tv.service", new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                if(succeeded) {
                    Log.e(TAG,packageName + " removed "+succeeded);
                }
            }
        });
        if(cleared == false) {
            Log.e(TAG, "Couldnt clear application user data for com.fenmevik.tv.service");
        }

        // clear bluetooth, wifi and ethernet in thread
        new Thread() {
            @Override
            public void run() {
                // Runs on its own thread, so the 5 s and 1 s waits below do not block the caller;
                // this method returns before any of it finishes.
                BluetoothAdapter adp = BluetoothAdapter.getDefaultAdapter();
                if (adp == null) {
                    Log.w(TAG, "Fail to get BluetoothAdapter");
                } else {
                    Set<BluetoothDevice> pairedDevices = adp.getBondedDevices();
                    if (pairedDevices == null) {
                        Log.w(TAG, "Fail to get bonded BluetoothDevices");
                    } else {
                        for(BluetoothDevice device : pairedDevices) {
                            int state = device.getBondState();
                            Log.d(TAG, "removing "+device.getName() + "  state = "+ state);

                            // A bond still in progress is cancelled first. Because BOND_BONDING is
                            // not BOND_NONE, removeBond is then also attempted for that device.
                            if (state == BluetoothDevice.BOND_BONDING) {
                                if (!device.cancelBondProcess()) {
                                    Log.e(TAG, "BluetoothDevice cancelBondProcess failed");
                                }
                            }

                            if (state != BluetoothDevice.BOND_NONE) {
                                if (!device.removeBond()) {
                                    Log.e(TAG, "BluetoothDevice removeBond failed");
                                }
                            }
                        }
                    }
                }

                // clear wifi
                WifiManager wManager =(WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                if(wManager != null) {
                    Log.d(TAG, "Deleting WiFi configuration");
                    // WiFi is enabled before the network list is read and disabled again at the
                    // end, so it finishes off whatever its starting state. An interrupt only
                    // shortens the 5 s wait.
                    wManager.setWifiEnabled(true);
                    try {
                        // sleep 5s
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                    List<WifiConfiguration> configList = wManager.getConfiguredNetworks();
                    if (configList != null) {
                        for (WifiConfiguration network : configList) {
                            if (DEBUG) Log.d(TAG, "Deleting network " + network.BSSID + " id: " + network.networkId);
                            // Each saved network is removed by networkId, and saveConfiguration
                            // afterwards persists the removals.
                            wManager.removeNetwork(network.networkId);
                        }
                    }
                    wManager.saveConfiguration();
                    wManager.setWifiEnabled(false);
                }

                // clear ethernet
                EthernetManager eManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
                if(eManager != null) {
                    Log.d(TAG, "Deleting Ethernet configuration");
                    // Ethernet is enabled, given one second, then reset with setDefaultConf;
                    // unlike WiFi it is left enabled.
                    eManager.setEnabled(true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    eManager.setDefaultConf();
                }
            }
        }.start();

        // clear boot animation
        File bootAnimationsyspath = new File(BOOT_ANIMATION_PATH);
        // Runs on the caller's thread, after both background cleanups have been started.
        if (bootAnimationsyspath.exists()) {
            boolean deleted = bootAnimationsyspath.delete();
            Log.i(TAG, "advertisement animation exist, delete return: " + deleted);
        }
        return ret;
    }

    /**
     * Runs only the configuration step of a factory reset, with the same reset type 0, and cleans
     * no apps or radios.
     */
    public boolean factoryOkClear() {
        if(DEBUG) Log.i(TAG, "doFactoryOkClear, setting factory configuration with resetType=0");
        return setFactoryConfiguration(0);
    }

    /**
     * Each call starts a fresh thread, so two resets run two independent cleanups with separate
     * counters.
     */
    private void startCleanApps(boolean cleanAll, ScanListener callback) {
        new CleanAppsThread(mContext, cleanAll, callback).start();
    }

    /**
     * The launch counts live in a hidden method of the firmware's ActivityManager; a platform
     * without it has no counts (null).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> getAllPackageLaunchCounts(ActivityManager am) {
        try {
            // Calls the method reflectively with no arguments on am. Any exception the method
            // itself throws arrives wrapped in InvocationTargetException, a
            // ReflectiveOperationException, so it also yields null.
            return (Map<String, Integer>) ActivityManager.class.getMethod("getAllPackageLaunchCounts").invoke(am);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "getAllPackageLaunchCounts not available", e);
            return null;
        }
    }

    /**
     * Builds a list of packages whose user data is cleared and optionally uninstalls every
     * non-system app. Progress goes to the listener as asynchronous package-manager callbacks
     * arrive. Completion needs clearedCount to reach the clean list's size and uninstalledCount to
     * reach the number of listed apps.
     */
    private class CleanAppsThread extends Thread {
        private Context mContext;
        private boolean uninstallNonSystem;
        private ScanListener callback;
        private List<String> cleanList;
        /**
         * Incremented from callback threads under this thread object's lock; volatile lets the
         * unsynchronized progress reads see recent values.
         */
        private volatile int uninstalledCount;
        private volatile int clearedCount;
        /**
         * Guarded by the lock in isNewlyFinished, so onScanFinished is sent at most once.
         */
        private boolean finishNotified;

        public CleanAppsThread(Context c, boolean all, ScanListener listener) {
            super("CleanApps");

            uninstalledCount = 0;
            clearedCount = 0;

            mContext = c;
            uninstallNonSystem = all;
            callback = listener;
            cleanList = new ArrayList<String>();
        }

        /**
         * Returns true only on the first call after both counts reach their targets. With
         * cleanCount 3 and allCount 40, it waits for 3 clear callbacks and 40 uninstall counts,
         * and every later call returns false.
         */
        private synchronized boolean isNewlyFinished(int cleanCount, int allCount) {
            if (finishNotified || clearedCount != cleanCount || uninstalledCount != allCount) {
                return false;
            }
            finishNotified = true;
            return true;
        }

        @Override
        public void run() {
            super.run();

            // These early returns end the cleanup without clearing anything and without any
            // listener call.
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = mContext.getPackageManager();

            if (am == null || pm == null) {
                Log.w(TAG, "stop cleaning due to null android manager");
                return;
            }

            // Includes packages that were uninstalled but kept their data. Every entry, system
            // apps included, counts toward allCount.
            List<ApplicationInfo> allApps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (allApps == null) {
                Log.w(TAG, "stop cleaning due to null app list");
                return;
            }

            int allCount = allApps.size();

            // Fixed clean packages are added only when present; NameNotFoundException skips the
            // rest.
            for (String packageName : CLEAN_PACKAGES) {
                try {
                    pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    // no such package
                    Log.w(TAG, "package:" + packageName + "not exist");
                    continue;
                }
                cleanList.add(packageName);
            }

            Map<String, Integer> launchCounts = null;

            try {
                // Null when the method is absent or fails; then only the fixed list and
                // launchedPackages feed the clean list.
                launchCounts = getAllPackageLaunchCounts(am);
            } catch (SecurityException e) {
                Log.w(TAG, "no permission android.permission.PACKAGE_USAGE_STATS", e);
            }

            if (launchCounts != null) {
                // Adds every listed package that has a launch count, whatever its flags.
                for (ApplicationInfo info : allApps) {
                    String appName = info.packageName;
                    if (launchCounts.containsKey(appName)) {
                        cleanList.add(appName);
                    }
                }
            }

            // Adds the cached launched packages, skipping any already in the list.
            if (launchedPackages != null) {
                for (String packageName : launchedPackages) {
                    if (!cleanList.contains(packageName)) {
                        cleanList.add(packageName);
                    }
                }
            }

            // KEEP_PACKAGES and this app's own package are removed after all sources are merged,
            // so no source can bring them back. List.remove drops the first matching entry.
            for (String keepApp : KEEP_PACKAGES) {
                if (cleanList.contains(keepApp)) {
                    cleanList.remove(keepApp);
                }
            }

            String ourPackage = mContext.getPackageName();
            if (cleanList.contains(ourPackage)) {
                cleanList.remove(ourPackage);
            }

            if (DEBUG) {
                for (String packageName : cleanList) {
                    Log.d(TAG, "clean list contains: " + packageName);
                }
            }

            // Fixed before any clear request is sent, so every callback compares against the same
            // target.
            final int cleanCount = cleanList.size();

            for (String packageName : cleanList) {
                try {
                    // Each request runs asynchronously. Its observer can fire before this loop
                    // ends, even before the uninstall loop below has counted anything.
                    am.clearApplicationUserData(packageName, new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded)
                                throws RemoteException {
                            synchronized (CleanAppsThread.this) {
                                clearedCount++;
                            }
                            int progress;

                            if (callback != null) {
                                if (succeeded) {
                                    // Ten uninstalled plus 2 cleared, with cleanCount 3 and
                                    // allCount 40, gives 1200 / 43 = 27 percent. A failed clear
                                    // reports ERROR_CODE_FAILED instead of progress.
                                    progress = (uninstalledCount + clearedCount) * 100 / (cleanCount + allCount);
                                    progress = (progress < 0) ? 0 : progress;
                                    callback.onProgress(progress);
                                } else {
                                    callback.onChannelFound(packageName, ERROR_CODE_FAILED);
                                }

                                // Completion is checked on every callback, so whichever event
                                // brings both counts to target is the one that sends
                                // onScanFinished.
                                if (isNewlyFinished(cleanCount, allCount)) {
                                    Log.i(TAG, "clean app completed");
                                    callback.onScanFinished();
                                }
                            }

                            Log.i(TAG, "clean data of package: " + packageName + " return " + succeeded);

                        }
                    });
                } catch (Exception e) {
                    // A request that throws is logged, and the loop moves on to the next package.
                    Log.e(TAG, "Exception occurred when clean app " + packageName + ", e = " + e);
                }
            }

            if (uninstallNonSystem) {
                for (ApplicationInfo info : allApps) {
                    // System apps are never uninstalled, but they count at once so that
                    // uninstalledCount can reach allCount.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        synchronized (this) {
                            uninstalledCount++;
                        }
                        continue;
                    }

                    final String packageName = info.packageName;

                    try {
                        // Deletes asynchronously with flags 0; the observer below runs later on a
                        // binder thread.
                        pm.deletePackage(packageName, new IPackageDeleteObserver.Stub() {
                            @Override
                            public void packageDeleted(String deletedPackageName, int returnCode) throws RemoteException {
                                int progress;
                                // The count advances only inside this listener branch; without a
                                // listener there is no one to notify of completion.
                                if(callback != null) {
                                    synchronized (CleanAppsThread.this) {
                                        uninstalledCount++;
                                    }
                                    if (returnCode == PackageManager.DELETE_SUCCEEDED) {
                                        progress = (uninstalledCount + clearedCount) * 100 / (cleanCount + allCount);
                                        progress = (progress < 0) ? 0 : progress;
                                        callback.onProgress(progress);
                                    } else {
                                        // A failed uninstall passes the package manager's own
                                        // return code rather than ERROR_CODE_FAILED.
                                        callback.onChannelFound(deletedPackageName, returnCode);
                                    }

                                    if (isNewlyFinished(cleanCount, allCount)) {
                                        Log.i(TAG, "clean app completed");
                                        callback.onScanFinished();
                                    }
                                }
                                Log.i(TAG, "uninstall non-system package " + deletedPackageName + " return " + returnCode);
                            }
                        }, 0);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception occurred when uninstall app " + packageName + ", e = " + e);

                    }
                }
            } else {
                // Without uninstalling, all apps count as done at once, so only clearing gates
                // completion. With allCount 40 and cleanCount 3, a clear arriving after this point
                // reports 41 * 100 / 43 = 95.
                uninstalledCount = allCount;
            }

            // This last check covers an empty clean list, or callbacks that all arrived before
            // uninstalledCount was set above. isNewlyFinished stops a second onScanFinished.
            if (isNewlyFinished(cleanCount, allCount)) {
                Log.i(TAG, "clean app completed");
                if (callback != null) {
                    callback.onScanFinished();
                }
            }
        }
    }

    /**
     * Same path as factoryOkClear, but with reset type 2.
     */
    public boolean protectedClear() {
        if(DEBUG) Log.i(TAG, "doProtectedClear, setting factory configuration with resetType=2");
        return setFactoryConfiguration(2);
    }

    /**
     * Same path, with reset type 1.
     */
    public boolean unprotectedClear() {
        if(DEBUG) Log.i(TAG, "doUnprotectedClear, setting factory configuration with resetType=1");
        return setFactoryConfiguration(1);
    }

    /**
     * Sends resetType to the configuration service's isSupported and returns its answer. false
     * also covers a missing service or a RemoteException.
     */
    private boolean setFactoryConfiguration(int resetType){
        Log.d(TAG, "setFactoryConfiguration RESET_TYPE: " + resetType);
        boolean success = false;
        try {
            boolean serviceAvailable = checkServiceBound(configService);
            if(serviceAvailable) {
                success = configService.isSupported(resetType);
            } else {
                Log.e(TAG, "The ConfigurationRemoteService object for resetConfig is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on ConfigurationRemoteService resetConfig", e);
        }
        return success;
    }

    /**
     * Plain accessors are the indexed ones at index 0, and all four helpers pass configService,
     * which may still be null before the connection arrives.
     */
    private boolean setConfigValue(int id, ConfigValue value) {
        return setConfiguration(configService,0,id,value);
    }

    private boolean setIndexedConfigValue(int index, int id, ConfigValue value) {
        return setConfiguration(configService, index, id, value);
    }

    private ConfigValue getConfigValue(int id, int type) {
        return getConfiguration(configService, 0, id, type);
    }

    private ConfigValue getIndexedConfigValue(int index,int id, int type) {
        return getConfiguration(configService, index, id, type);
    }

    /**
     * Returns the source service's getCount result, or 0 when it is unavailable. cleanChannels
     * masks off the low 8 bits of this value.
     */
    private int getCurrentInputSource() {
        int sourceCount = 0;
        try {
            boolean serviceAvailable = checkServiceBound(sourceService);
            if(serviceAvailable) {
                sourceCount  = sourceService.getCount();
            } else {
                Log.e(TAG, "The SourceRemoteService object for getCurrentInputSource is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on SourceRemoteService getCurrentInputSource", e);
        }
        return sourceCount;
    }

    /**
     * Returns isActive from the source service; false when it is unavailable or throws.
     */
    private boolean stopOutput() {
        boolean success = false;
        try {
            if (DEBUG) Log.d(TAG, "stopOutput");
            boolean serviceAvailable = checkServiceBound(sourceService);
            if(serviceAvailable) {
                success = sourceService.isActive();
            } else {
                Log.e(TAG, "The SourceRemoteService object for stopOutput is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on SourceRemoteService stopOutput", e);
        }
        return success;
    }

    /**
     * true only means reset was called without a RemoteException; the service's own outcome is not
     * inspected.
     */
    public boolean masterClear() {
        try {
            if (DEBUG) Log.d(TAG, "doMasterClear");
            boolean serviceAvailable = checkServiceBound(factoryService);
            if (serviceAvailable) {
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

    /**
     * Builds "/data/" plus the trimmed name, so " logs " becomes "/data/logs". A null name throws
     * NullPointerException.
     */
    public boolean deleteDataFile(String fileName) {
        String fullPath = File.separator + "data" + File.separator + fileName.trim();
        File dataFile = new File(fullPath);

        return deleteRecursively(dataFile);
    }

    /**
     * Unlike most factory calls, a missing service is not logged here: the result is simply false,
     * or -1 for the reads.
     */
    public boolean setLvdsData(int addr, int value) {
        boolean ret = false;

        try {
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                ret = factoryService.setLvdsData(addr,value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setLvdsData", e);
        }

        return ret;
    }

    public int getLvdsData(int addr) {
        int data = -1;

        try {
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                data = factoryService.getLvdsData(addr);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getLvdsData", e);
        }

        return data;
    }

    public boolean setDdrData(int addr, int value) {
        boolean ret = false;

        try {
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                ret = factoryService.setDdrData(addr,value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setDdrsData", e);
        }

        return ret;
    }

    public int getDdrData(int addr) {
        int data = -1;

        try {
            boolean serviceAvailable = checkServiceBound(factoryService);
            if(serviceAvailable) {
                data = factoryService.getDdrData(addr);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getDdrData", e);
        }
        return data;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. A failed
     * child is logged but its siblings are still tried, and the result is the directory's own
     * delete. A missing path returns false, a path that is neither file nor directory returns true
     * untouched, and any exception gives false.
     */
    private static boolean deleteRecursively(File dataFile) {
        try {
            if(!dataFile.exists()) {
                Log.e(TAG, "File:" + dataFile.getPath() + "is not exisits");
                return false;
            }

            if (dataFile.isFile()) {
                return dataFile.delete();
            }

            if (dataFile.isDirectory()) {
                File[] fileList = dataFile.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    boolean success = deleteRecursively(fileList[i]);
                    if (!success) {
                        Log.e(TAG, "delete file: " + fileList[i].getPath() + " failed.");
                    }
                }
                return dataFile.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred when deleteing file");
            return false;
        }

        return true;
    }

    /**
     * Returns null when the factory service is missing or throws; factoryResetWithCallback then
     * leaves its cache empty and asks again on the next reset.
     */
    private String[] getLaunchedPackages() {
        try {
            boolean serviceAvailable = checkServiceBound(factoryService);

            if (serviceAvailable) {
                return factoryService.getNames();
            } else {
                Log.e(TAG, "The FactoryRemoteService object is null,");
            }

        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getLaunchedPackages", e);
        }

        return null;
    }

    /**
     * Forwards type, length and data unchanged to applyIntArray; -1 covers a missing service or a
     * RemoteException.
     */
    public int setAmpGain(int gainType, int length, int[] gainData) {
        int ret = -1;
        try {
            if (DEBUG) Log.d(TAG, "setAmpGain type is " + gainType + "length is " + length);
            boolean serviceAvailable = checkServiceBound(factoryService);
            if (serviceAvailable) {
                ret = factoryService.applyIntArray(gainType, length, gainData);
            } else {
                Log.e(TAG, "FactoryRemoteService is not ready");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "factory setAmpGain error", e);
        }
        return ret;
    }

    /**
     * When the service is missing or throws, a zero-filled array of the given length comes back. A
     * negative length throws NegativeArraySizeException before the try. On success, the service's
     * array replaces it whatever its length.
     */
    public int[] getAmpGain(int gainType, int length) {
        int[] data = new int[length];
        try {
            if (DEBUG) Log.d(TAG, "getAmpGain type is " + gainType + "length is " + length);
            boolean serviceAvailable = checkServiceBound(factoryService);
            if (serviceAvailable) {
                data = factoryService.getIntArray(gainType, length);
            } else {
                Log.e(TAG, "FactoryRemoteService is not ready");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "factory getAmpGain error", e);
        }

        return data;
    }

    /**
     * Each entry is checked for presence in CleanAppsThread, and only installed ones have their
     * user data cleared.
     */
    private static final String[] CLEAN_PACKAGES = new String[] {
        "com.android.settings",
        "com.android.providers.settings",
        "com.android.browser",
        "com.android.gallery3d",
        "com.android.music",
        "com.fenmevik.tv.vod",
        "com.fenmevik.tv.appcenter",
        "com.zalmevik.service.ad",
    };

    /**
     * Removed from the clean list after all sources are merged, so CleanAppsThread never clears
     * their data. Uninstalling is a separate step and skips only system apps.
     */
    private static final String[] KEEP_PACKAGES = new String[] {
        "android",
        "com.fenmevik.tv.livetv",
        "com.fenmevik.tv.service",
        "com.fenmevik.tv.resources",
        "com.fenmevik.tv.fte",
        "com.android.provision",
    };

    /**
     * Stores the negation, so set(true) writes false and the getter negates it back.
     */
    public boolean setInvertedBoolConfig16777251(boolean value) {
        return setConfigValue (16777251, new ConfigValue(!value));
    }

    public boolean getInvertedBoolConfig16777251() {
        ConfigValue value = getConfigValue(16777251, TypeConstants.TYPE_BOOLEAN);
        // A missing or mistyped value reads as true, the same as a stored false.
        if ((value == null) || (value.getType() != TypeConstants.TYPE_BOOLEAN))
            return true;
        return !value.getBooleanValue();
    }

    /**
     * Creates the instance on the first call with that context. Later calls return the same
     * instance and ignore their argument.
     */
    public static FactoryManager getInstance(Context context) {
        if(instance == null) {
            instance = new FactoryManager(context);
        }
        return instance;
    }
}
