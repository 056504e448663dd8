/*
 * Reads the SSID and BSSID of the current Wi-Fi network and falls back to a caller-given or
 * built-in placeholder when no value can be read; it also opens the system Wi-Fi settings screen.
 * The system services come from the application context when the class is first initialized, so
 * ContextHolder must hold a context before any member is used. Failures are logged and turned into
 * fallback values rather than exceptions.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

public class WifiUtils {
    @NonNull
    public static String getSSID() {
        // Returns NO_WIFI_SSID when no SSID can be read.
        return getSsidOrDefault(DEFAULT_SSID);
    }

    @NonNull
    public static String getSsidOrDefault(final String defaultSsid) {
        // Stays null unless a branch below reads a value; a null or empty result ends in the
        // default.
        String ssid = null;
        try {
            // Only on exactly 8.1, and only with an active Wi-Fi network, is the SSID taken from that
            // network's extra info instead of WifiInfo.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                // The extra info string of the active network is taken as the SSID, with no
                // supplicant-state check on this path.
                ssid = connectivityManager.getActiveNetworkInfo().getExtraInfo();
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    Logger.w("", "null wifi connection info");
                } else if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
                    Logger.w("", "unexpected supplicant state: " + wifiInfo.getSupplicantState());
                } else {
                    ssid = wifiInfo.getSSID();
                    StringUtils.isNotEmpty(ssid);
                }
            }
        } catch (Exception e) {
            // Any exception from the system service calls is logged, and the method falls through
            // to the default.
            Logger.e("", "get ssid exception: " + e);
        }
        if (! StringUtils.isNotEmpty(ssid)) {
            Logger.e("", "failed to get wifi ssid");
            // The caller's default is returned as passed, with no check of its own.
            return defaultSsid;
        }
        return ssid;
    }

    @NonNull
    public static String getBSSID() {
        return getBssidOrDefault(DEFAULT_BSSID);
    }

    @NonNull
    public static String getBssidOrDefault(final String defaultBssid) {
        // This is the WifiInfo branch of getSsidOrDefault with no version-specific path: a BSSID
        // is read only in the COMPLETED state, and anything else ends in the default.
        String bssid = null;
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                Logger.w("", "null wifi connection info");
            } else if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
                Logger.w("", "unexpected supplicant state: " + wifiInfo.getSupplicantState());
            } else {
                bssid = wifiInfo.getBSSID();
                StringUtils.isNotEmpty(bssid);
            }
        } catch (Exception e) {
            Logger.e("", "get bssid exception: " + e);
        }
        if (! StringUtils.isNotEmpty(bssid)) {
            Logger.e("", "failed to get wifi bssid");
            return defaultBssid;
        }
        return bssid;
    }

    /**
     * Placeholders returned by getSSID and getBSSID; callers can compare against them to detect a
     * missing value.
     */
    @NonNull
    public static final String DEFAULT_SSID = "NO_WIFI_SSID";
    @NonNull
    public static final String DEFAULT_BSSID = "NO_WIFI_BSSID";

    public static void openWifiSettings(final Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // If the settings activity cannot be started, for example when nothing handles the
            // action, the error is logged and not thrown.
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e("", "open wifi setting failed: " + e.toString());
        }
    }

    /**
     * Both services are resolved once at class initialization from the application context.
     */
    private static final @NonNull WifiManager wifiManager = (WifiManager) ContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    private static final @NonNull ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
}
