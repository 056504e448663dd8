package com.pridelix.wspay.model.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 MAC（请求签名用）。
 */
public class DeviceUtils {
    /** eth0 或 wlan0 的 MAC，形如 aa:bb:cc:dd:ee:ff，取不到时为 ""。 */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || !(nif.getName().equals("eth0") || nif.getName().equals("wlan0"))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
