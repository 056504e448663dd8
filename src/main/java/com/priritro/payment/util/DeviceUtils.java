package com.priritro.payment.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识与设备类型：支付页面、账号和价格请求用来识别本机。
 */
public class DeviceUtils {

    /** 本机唯一标识：有线/无线网卡的 MAC（去掉冒号），取不到时用 ANDROID_ID。 */
    public static String getDeviceIdentifier(Context context) {
        String mac = getMac().replace(":", "");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getDeviceIdentifier(context);
    }

    public static String getDeviceCode(Context context) {
        return getDeviceIdentifier(context);
    }

    /** eth0 优先，其次 wlan0，格式 aa:bb:cc:dd:ee:ff；都取不到时为 ""。 */
    public static String getMac() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = name.equals(nif.getName()) ? nif.getHardwareAddress() : null;
                    if (mac == null || mac.length == 0) {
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
        }
        return "";
    }

    public static String getMacAddress() {
        return getMac();
    }

    public static String getMacAddress(Context context) {
        return getMac();
    }

    /** 当贝支付页的渠道参数（Pchannel）：即应用的渠道名。 */
    public static String getPayChannel(String channelType) {
        return channelType == null ? "" : channelType;
    }

    public static String getChannelCode(String channelType) {
        return getPayChannel(channelType);
    }

    /** 大屏（电视、盒子、平板）走电视支付页，其余走手机支付页。 */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSpecialDevice(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isSpecialChannel(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return isLargeScreen(context) || (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
