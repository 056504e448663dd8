/*
 * Finds the MAC address of the network interface that owns the first non-loopback address passing
 * isValidIp. It enumerates interfaces and addresses, turns the chosen address string back into an
 * InetAddress, looks up that address's NetworkInterface, and formats its hardware address as
 * colon-separated hex.
 */
package com.dalsaria.euthenia.util;

import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.euthenia.util.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Function : 网络工具类
 */
public final class NetworkUtils {
    private static final String TAG = "";

    private NetworkUtils(){}

    /**
     * Accepts a string only if it splits into exactly four parts and each part parses as an int
     * from 0 to 255; a non-numeric part returns false instead of throwing.
     */
    private static boolean isValidIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String[] p = ip.split("");
        if (p.length != 4) {
            return false;
        }
        for (int i = 0; i < p.length; i++) {
            try {
                if (Integer.parseInt(p[i]) < 0
                        || Integer.parseInt(p[i]) > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first match in enumeration order, so on a device with several interfaces the
     * result depends on the order the platform lists them.
     */
    private static String getLocalIp() {
        try {
            for (NetworkInterface netInterface : Collections.list(NetworkInterface
                    .getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(netInterface
                        .getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()
                            && isValidIp(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return "";
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public static String getMacAddress() {
        String macAdd = "";
        try {
            String strLocalIP = getLocalIp();
            if (!isValidIp(strLocalIP)) {
                return "";
            }
            // getByName on a literal address only parses it and does no DNS lookup, so this step
            // does not touch the network.
            InetAddress inetAddress = InetAddress.getByName(strLocalIP);
            if (null == inetAddress) {
                return "";
            }
            NetworkInterface network = NetworkInterface
                    .getByInetAddress(inetAddress);
            // getHardwareAddress can return null, for example for an interface without a hardware
            // address; the resulting exception is caught below and the default is returned.
            byte[] macArray = network.getHardwareAddress();
            if (macArray.length > 0) {
                macAdd = toMacString(macArray);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return macAdd;
    }

    /**
     * Callers must pass at least one byte; getMacAddress checks the length before calling. Each
     * byte is masked with 0xff, so byte -1 becomes 255 and prints as "ff" instead of a
     * sign-extended "ffffffff".
     */
    private static String toMacString(byte[] array) {
        if (array == null) {
            return "";
        }
        int iLen = array.length;

        StringBuffer buf = new StringBuffer(iLen);
        // 将无符号字节数组转换为字符串表示形式，字符串的每个字节都表示为两个十六进制字符。
        for (int i = 0; i < iLen; i++) {
            try {
                //十六进制2个字符代表一个字节
                int intTmp = array[i] & 0xff;
                String strHexString = Integer.toHexString(intTmp);
                if (strHexString.length() == 1) {
                    buf.append("");
                    buf.append(strHexString);
                } else {
                    buf.append(strHexString);
                }
            } catch (Throwable ex) {
                Logger.logMessage(TAG, ex.getMessage());
                break;
            }
        }

        StringBuffer withColons = new StringBuffer(buf);

        // mac地址中间插":"，每3个字符插1个
        for (int i = 0; i < withColons.length(); i++) {
            // The length is re-read on every pass, so the loop also covers the colons it inserts.
            // With two hex characters per byte, "a1b2c3" becomes ":a1b2c3", then ":a1:b2c3", then
            // ":a1:b2:c3", and the leading colon is dropped below.
            if (i % 3 == 0) {
                withColons.insert(i, ':');
            }
        }

        // 转成字符串
        String strvalue = withColons.toString();

        // 去掉开头的":"，mac地址不需要
        return strvalue.substring(1);
    }
}
