/*
 * Static helpers that read facts about the app and the device: a version code (a fixed string for
 * some stored product settings, otherwise the installed package's versionCode), the version name,
 * screen-size class, locale, build fields, IMEI, the first CPU info line and MAC addresses. Most
 * methods stand alone, but getDeviceType builds on isLargeScreen, and getMacAddress picks its
 * interface through getLocalInetAddress. Failures are caught and printed rather than thrown, so
 * callers receive an empty string or null instead of an exception.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.priritro.appstore.manager.prefs.PreferenceUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 获取设备及手机等相关信息的工具
 */

public class DeviceInfoUtils {
    /* 根据渠道代码获取渠道号 */
    public static String getChannelCode(Context context) {
        // Stays empty and is returned as-is if the package lookup in the fallback branch fails.
        String versionCode = "";
        // Both settings come from the shared preference store, with "" as the default when nothing
        // is stored.
        String apk_type= (String) PreferenceUtils.get(context,
                "apk_type", "");
        String channel_type=(String) PreferenceUtils.get(context,
                "channel_type", "");
        // The channel test runs before any apk_type test, so it overrides them all: channel
        // "XiaoMi" with apk_type "qykt" yields "117" from the inner else, not from the branch
        // below.
        if(channel_type.contains("XiaoMi")){
            if("xxtbkt".equals(apk_type)){
                versionCode = "160";
            } else {
                versionCode = "117";
            }
        } else if (apk_type.contains("xxtbkt") || "v3_xcg_tbkt".equals(apk_type) || "qykt".equals(apk_type)) {
            versionCode = "117";
        } else if ("yx_xj".equals(apk_type)) {
            versionCode = "104";
        } else if ("zhhkt".equals(apk_type)) {
            versionCode = "67";
        } else if ("xx_zw".equals(apk_type)) {
            versionCode = "150";
        } else {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = null;
            // Only reached when no fixed code matched; the package's own versionCode is turned
            // into a String by concatenating it with "".
            try {
                packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = "" + packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }


    /* 获取版本号 */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty name is normalised to "" so callers never see null from a successful
            // lookup.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // If getPackageInfo threw, versionName still holds its initial "", so the method
            // returns "".
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static boolean isLargeScreen(Context context) {
        // Keeps only the size bits of screenLayout; because the size constants ascend, both LARGE
        // and XLARGE screens count as large.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 获取设备类型 PAD，PHONE，TV
     */
    public static String getDeviceType(Context context) {
        String deviceType = "";
        // The device type comes only from the screen-size class: large screens report "PAD", all
        // others "PHONE".
        if (isLargeScreen(context)) {
            deviceType = "PAD";
        } else {
            deviceType = "PHONE";
        }
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "TV";
        }
        return deviceType;
    }

    // 获取语言 例如：zh,en
    public static String getLanguage2() {
        // Only the language part of the default locale, without a region, e.g. "zh" for a zh_CN
        // locale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取设备支持的语言
     */
    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    /*获取系统版本*/
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /*获取手机型号*/
    public static String getModel() {
        return Build.MODEL;
    }

    /*获取手机品牌*/
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /*获取以IMEI*/
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the device offers no telephony service.
        if (tm != null) {
            return tm.getDeviceId();
        }

        return null;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    public static String getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";
        String line = "";
        String[] fields;
        FileReader fr;
        try {
            fr = new FileReader(cpuInfoPath);
            BufferedReader reader = new BufferedReader(fr);
            // Only the first line of /proc/cpuinfo is read.
            line = reader.readLine();
            // Splits once at the first colon that is followed by whitespace, so later colons stay
            // in the value: "Processor\t: ARMv7 rev 1" gives ["Processor\t", "ARMv7 rev 1"], and
            // the second part is returned.
            fields = line.split(":\\s+", 2);
            for (int i = 0; i < fields.length; i++) {
            }
            line = fields[1];
            return line;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O exception was printed.
        return null;
    }

    /**
     * 得到mac地址
     *
     * @return mac地址
     */
    public static String getMacAddress() {
        // Stays null if finding the interface or reading its hardware address throws.
        String macAddress = null;
        try {
            // The interface is chosen through its first non-loopback IPv4 address.
            InetAddress in = getLocalInetAddress();
            StringBuffer buffer = new StringBuffer();
            //NetworkInterface.getByInetAddress获取网络接口
            byte[] addr = NetworkInterface.getByInetAddress(in).getHardwareAddress();
            for (int i = 0; i < addr.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "ff"
                // instead of a sign-extended string.
                String s = Integer.toHexString(addr[i] & 0xFF);
                // 0 + s is int-plus-String concatenation, padding one digit to two: byte 0x0A
                // gives "a", then "0a", then "0A" after uppercasing.
                buffer.append(s.length() == 1 ? 0 + s : s);
            }
            macAddress = buffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String localmac = getLocalMacAddress();
        System.out.println(localmac + ":---mac");
        System.out.println(macAddress + ":---strMacAddr");
        return macAddress;
    }

    /**
     * 得到本机非回环的IPv4地址
     */
    protected static InetAddress getLocalInetAddress() {
        // Stays null when no interface has a qualifying address.
        InetAddress ip = null;
        try {
            Enumeration en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) en_netInterface.nextElement();
                Enumeration en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    // ip is reset to null after every rejected address, so the check after the
                    // inner loop can only see an accepted one.
                    ip = (InetAddress) en_ip.nextElement();
                    // A colon in the text form marks an IPv6 address, so only IPv4 addresses that
                    // are not loopback pass.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        ip = null;
                    }
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 另一种得到mac地址的方法
     */
    public static String getLocalMacAddress() {
        // Stays null if no interface has a matching IPv4 address; any exception also leaves the
        // last value found.
        byte[] mac = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress ia = addresses.nextElement();
                    if (!ia.isAnyLocalAddress() && ia instanceof Inet4Address) {
                        if (!ia.isLoopbackAddress()) {// 非127.0.0.1
                            if (ia.isSiteLocalAddress()) {// 局域网私有地址
                                // A private address records this interface's MAC but keeps
                                // scanning, so a later match can replace it.
                                mac = networkInterface.getHardwareAddress();
                            } else if (!ia.isLinkLocalAddress()) {// 非169.254.0.0－169.254.255.255
                                mac = networkInterface.getHardwareAddress();
                                // The break leaves only the address loop; the interface loop
                                // continues, so a later interface can still overwrite mac.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac != null) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                buf.append(formatHexByte(mac[i]));
            }
            // Each byte was appended as two hex digits plus a colon; dropping the final character
            // removes the trailing colon, e.g. "00:1a:" becomes "00:1a". The result stays
            // lowercase.
            return buf.substring(0, buf.length() - 1);
        }
        return null;
    }

    /**
     * 格式化二进制数据 ，源数据补0
     */
    private static String formatHexByte(byte b) {
        // Integer.toHexString sign-extends a negative byte (-1 gives "ffffffff"); keeping the last
        // three characters of "00" + hex + ":" always yields two digits and a colon: 5 gives
        // "005:", then "05:", and -1 gives "ff:".
        String s = "00" + Integer.toHexString(b) + ":";
        return s.substring(s.length() - 3);
    }

    // 读取以太网卡的mac地址
    public static String getEthernetMac() {
        // If the sysfs file cannot be opened, the exception is printed and the trimmed result is
        // "".
        StringBuilder fileData = new StringBuilder(12);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            char[] buf = new char[24];
            int numRead = 0;
            while ((numRead = reader.read(buf)) > 0) {
                fileData.append(buf, 0, numRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Trimming removes the newline that ends the sysfs file.
        return fileData.toString().trim();
    }
}
