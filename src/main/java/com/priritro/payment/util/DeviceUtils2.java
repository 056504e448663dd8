package com.priritro.payment.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 应用与机型信息：应用名、版本号（价格接口的渠道号）、机型。
 */
public class DeviceUtils2 {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** 本应用的 versionCode；取不到时为 "0"。 */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String getChannelCode(Context context) {
        return getVersionCode(context);
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSerialNumber(Context context) {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** 设备描述：品牌 型号 系统版本。 */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + getModel() + " " + Build.VERSION.RELEASE;
    }

    public static String getDeviceType(Context context) {
        return DeviceUtils.isLargeScreen(context) ? "TV" : "PHONE";
    }
}
