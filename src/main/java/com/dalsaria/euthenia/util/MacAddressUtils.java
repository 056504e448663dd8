/*
 * Derives a device identifier by trying MAC address sources in a fixed order: the wlan0 MAC from
 * FallbackIds, then the MAC of the interface that owns the first valid non-loopback IP (from
 * NetworkUtils), then eth0's sysfs address file. If none of these gives a usable value, it falls
 * back to an ID hash from FallbackIds. It also reads the connected Wi-Fi access point's BSSID, but
 * only when that BSSID is present in the current scan results.
 */
package com.dalsaria.euthenia.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Function : 设备编号生成工具类
 * <p/>
 */
public final class MacAddressUtils {
    private static final String TAG = "";

    private MacAddressUtils(){}

    /**
     * 获取设备唯一编号
     *
     * @return 设备唯一编号
     */
    public static String getDeviceId() {
        String deviceId = "";
        try {
            String mac = FallbackIds.getWlan0Mac();

            // Each later source is queried only when the previous one returned nothing usable, so
            // the order sets which MAC wins on devices that have several.
            if (TextUtils.isEmpty(mac) || TextUtils.equals("", mac)) {
                mac = NetworkUtils.getMacAddress();
            }
            if (TextUtils.isEmpty(mac) || TextUtils.equals("", mac)) {
                mac = getEthernetMac();
            }
            if (!TextUtils.isEmpty(mac) && !TextUtils.equals("", mac)) {
                deviceId = mac;
            } else {
                deviceId = FallbackIds.getFirstAvailableIdHash(AdSdk.getInstance().getApplicationContext());
            }
        } catch (Exception e) {
            Logger.logMessage(TAG, e.getMessage());
            deviceId = FallbackIds.getFirstAvailableIdHash(AdSdk.getInstance().getApplicationContext());
        }
        return deviceId;
    }


    /**
     * 通过wifi获取mac地址
     *
     * @return mac地址
     */
    public static String getWifiBssid(Context context) {
        String retString = "";
        try {
            WifiManager mwifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (mwifiManager != null) {
                retString = findConnectedBssid(mwifiManager);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * Scans for an entry whose BSSID equals the connected one and returns it. If the connected
     * access point is not in the scan list, or getBSSID is null and equals throws, the default is
     * returned.
     */
    private static String findConnectedBssid(WifiManager mwifiManager) {
        String retString = "";
        try {
            List<ScanResult> list = mwifiManager.getScanResults();
            WifiInfo info = mwifiManager.getConnectionInfo();

            if (list != null && info != null) {
                for (int i = 0; i < list.size(); i++) {
                    ScanResult item = list.get(i);
                    if (info.getBSSID().equals(item.BSSID)) {
                        retString = item.BSSID;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logMessage(TAG, e.getMessage());
        }
        return retString;
    }

    /**
     * Reads the whole file in 1024-character chunks. Read errors are caught and logged, so the
     * caller receives whatever text was read before the failure.
     */
    private static String readFileContent(String path) throws IOException {
        StringBuilder retString = new StringBuilder(1000);
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            char[] c = new char[1024];
            int len;

            while ((len = in.read(c)) != -1) {
                retString.append(String.valueOf(c, 0, len));
            }
            in.close();
        } catch (Throwable e) {
            Logger.logMessage(TAG, e.getMessage());
        }
        return retString.toString();
    }

    /**
     * 读取以太网mac地址.
     */
    public static String getEthernetMac() {
        String path = "/sys/class/net/eth0/address";
        try {
            String fileContent = readFileContent(path);
            // The sysfs address file holds a colon-separated MAC followed by a newline; taking the
            // first 17 characters keeps exactly "xx:xx:xx:xx:xx:xx". If the read returned less
            // than 17 characters, substring throws, and the default is returned.
            return fileContent.toUpperCase(Locale.ENGLISH).substring(0, 17);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
