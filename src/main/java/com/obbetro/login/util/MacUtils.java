/*
 * Reads MAC addresses either from WifiManager connection info or by walking the NetworkInterface
 * list, and can normalize them to lowercase without colons. Failures are swallowed and reported as
 * "".
 */
package com.obbetro.login.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacUtils {

    /**
     * A null input becomes "", and "AA:BB:CC" becomes "aabbcc".
     */
    public static String normalizeMac(String mac) {
        if (mac == null) mac = "";
        return mac.replace(":", "").toLowerCase();
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();

            // When the Wi-Fi info gives null, a blank string, or either of the two fixed values
            // compared here, the address is read from the wlan0 interface instead.
            if (macAddress == null || macAddress.trim().length() == 0 || "020000000000".equals(macAddress.trim()) || "02:00:00:00:00:00".equals(macAddress.trim())) {
                macAddress = getMacAddress("wlan0");
            }
            return macAddress;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * With a name, only the matching interface is formatted; with null, every interface is visited
     * and the last one wins. A matched interface with no hardware address returns "" at once.
     */
    public static String getMacAddress(String interfaceName) {
        String result = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                result = buf.toString();
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
