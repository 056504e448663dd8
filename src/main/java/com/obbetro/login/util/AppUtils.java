/*
 * Static helpers that read package metadata through PackageManager, format MAC addresses obtained
 * from MacUtils, and build small strings. Most lookups catch failure locally and return a sentinel
 * instead of throwing: null for a label or package name, "" for a version name, -1 for a version
 * code, and false for the installation check. The synchronized static methods share one lock on
 * the class, while the ByPkg variants and the string helpers take no lock.
 */
package com.obbetro.login.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {
    public synchronized static String getAppName(Context context) {
        return getAppLabel(context, context.getPackageName());
    }

    /**
     * Returns null on any failure. This includes an unknown package and a label id that the
     * package's resources cannot resolve.
     */
    public synchronized static String getAppLabel(Context context, String pkgName) {
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(pkgName, 0);
            int labelRsId = pi.applicationInfo.labelRes;
            return pm.getResourcesForApplication(pi.applicationInfo).getString(labelRsId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public synchronized static String getVersionName(Context context) {
        return getVersionNameByPkg(context, context.getPackageName());
    }

    /**
     * Returns "" only when the package is unknown. Other exceptions propagate, because only
     * NameNotFoundException is caught.
     */
    public static String getVersionNameByPkg(Context context, String pkgName) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public synchronized static int getVersionCode(Context context) {
        return getVersionCodeByPkg(context, context.getPackageName());
    }

    /**
     * Returns -1 for an unknown package, which callers can test for before using the result.
     */
    public static int getVersionCodeByPkg(Context context, String pkgName) {
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public synchronized static String getPackageName(Context context) {
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts the launcher icon to a Bitmap. A BitmapDrawable hands back its own bitmap; any
     * other drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    public synchronized static Bitmap getAppIcon(Context context) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable appIcon = pm.getApplicationIcon(ai);
        if (!(appIcon instanceof BitmapDrawable)) {
            Bitmap bmp = Bitmap.createBitmap(appIcon.getIntrinsicWidth(),
                    appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // Calling setBounds before draw makes the drawable fill the whole canvas; otherwise it
            // renders into its current bounds, which may be empty.
            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            appIcon.draw(canvas);
            return bmp;
        }
        BitmapDrawable bmpDraw = (BitmapDrawable) appIcon;
        return bmpDraw.getBitmap();
    }

    //Android 4.4.0以及之后版本
    public static boolean isKitKatOrLater() {
        // KITKAT is API level 19, so this returns true on level 19 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns null when the package is missing or loading fails, because the catch leaves drawable
     * at its initial value.
     */
    public static Drawable getAppIconDrawable(Context context, String packageName) {
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            drawable = ai.loadIcon(pm);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Strips colons from the Wi-Fi MAC and lowercases it, so "0A:1B:2C:3D:4E:5F" becomes
     * "0a1b2c3d4e5f". An empty lookup gives "".
     */
    public static String getMac(Context context) {
        String mac = MacUtils.getLocalMacAddressFromWifiInfo(context);
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        mac = mac.replaceAll(":", "");
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        return mac.toLowerCase();
    }

    /**
     * Applies the same formatting as getMac to the interface named eth0.
     */
    public static String getEthMac() {
        String mac = MacUtils.getMacAddress("eth0");
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        mac = mac.replaceAll(":", "");
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        return mac.toLowerCase();
    }

    /**
     * Deletes every dot and uppercases the rest, so "v1.2.3" gives "V123" and "..." gives "". The
     * dot is escaped because replaceAll takes a regular expression.
     */
    public static String removeDotsToUpper(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String value = str.replaceAll("\\.", "");
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.toUpperCase();
    }

    /**
     * An empty or null name returns false before any lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns a random UUID with its four dashes removed, leaving 32 hex characters.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
