/*
 * Supplies the hotspot state numbers and the state-change broadcast action by reading hidden
 * WifiManager fields through reflection, and keeps built-in defaults for any field that cannot be
 * read. The static block runs once, on first use of the class, and needs ContextHolder's context
 * to be available then. WifiApMonitor uses the shared wifiManager for its reflective calls and
 * uses fromValue to turn a raw state number into a WifiApState.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ReflectUtils;

/**
 * Wi-Fi hotspot state values, read from WifiManager by reflection.
 */
@SuppressWarnings({"WeakerAccess"})
public class WifiApStates {

    // Taken from the application context, so the service is not tied to any one activity.
    static final WifiManager wifiManager;
    // Defaults used when the matching WIFI_AP_STATE_ field cannot be read; they are not final so
    // the static block can overwrite them.
    private static int stateDisabling = 10; // reflect
    private static int stateDisabled = 11; // reflect
    private static int stateEnabling = 12; // reflect
    private static int stateEnabled = 13; // reflect
    private static int stateFailed = 14; // reflect
    static String stateChangedAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";  // reflect

    static {
        wifiManager = (WifiManager) ContextHolder.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Each field is read in its own try, so one missing field falls back to only its own
        // default.
        try {
            stateDisabling = ReflectUtils.getIntField(wifiManager, wifiManager.getClass(),
                    "WIFI_AP_STATE_DISABLING");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e("", "get WIFI_AP_STATE_DISABLING failed");
        }

        try {
            stateDisabled = ReflectUtils.getIntField(wifiManager, wifiManager.getClass(),
                    "WIFI_AP_STATE_DISABLED");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e("", "get WIFI_AP_STATE_DISABLED failed");
        }

        try {
            stateEnabling = ReflectUtils.getIntField(wifiManager, wifiManager.getClass(),
                    "WIFI_AP_STATE_ENABLING");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e("", "get WIFI_AP_STATE_ENABLING failed");
        }

        try {
            stateEnabled = ReflectUtils.getIntField(wifiManager, wifiManager.getClass(),
                    "WIFI_AP_STATE_ENABLED");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e("", "get WIFI_AP_STATE_ENABLED failed");
        }

        try {
            stateFailed = ReflectUtils.getIntField(wifiManager, wifiManager.getClass(),
                    "WIFI_AP_STATE_FAILED");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e("", "get WIFI_AP_STATE_FAILED failed");
        }

        // If this lookup fails, the monitor's receiver still registers for the default action
        // string.
        try {
            stateChangedAction = ReflectUtils.getStringField(wifiManager, wifiManager.getClass(),
                    "WIFI_AP_STATE_CHANGED_ACTION");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e("", "get WIFI_AP_STATE_CHANGED_ACTION failed");
        }
        // Logs the values in use, whether reflected or default.
        Logger.i("", "WIFI_AP_STATE_DISABLING: " + stateDisabling);
        Logger.i("", "WIFI_AP_STATE_DISABLED: " + stateDisabled);
        Logger.i("", "WIFI_AP_STATE_ENABLING: " + stateEnabling);
        Logger.i("", "WIFI_AP_STATE_ENABLED: " + stateEnabled);
        Logger.i("", "WIFI_AP_STATE_FAILED: " + stateFailed);
        Logger.i("", "WIFI_AP_STATE_CHANGED_ACTION: " + stateChangedAction);
    }

    public interface StateListener {
        void onStateChanged(WifiApState state);
    }

    public enum WifiApState {
        /**
         * UNKNOWN has no raw number of its own and is the result for any value that matches none
         * of the five.
         */
        DISABLING, DISABLED, ENABLING, ENABLED, FAILED, UNKNOWN;

        /**
         * Compares in order from DISABLING to FAILED, so if two numbers were equal the earlier
         * state wins; with the defaults, 13 gives ENABLED and -1 gives UNKNOWN.
         */
        static WifiApState fromValue(int value) {
            return stateDisabling == value ? DISABLING
                    : stateDisabled == value ? DISABLED
                    : stateEnabling == value ? ENABLING
                    : stateEnabled == value ? ENABLED
                    : stateFailed == value ? FAILED
                    : UNKNOWN;
        }
    }
}
