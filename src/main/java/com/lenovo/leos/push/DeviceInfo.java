package com.lenovo.leos.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device and client facts that the USS, pay and push requests send.
 */
public class DeviceInfo {
	private static final String ID_TYPE_IMEI = "imei";
	private static final String ID_TYPE_ANDROID_ID = "androidid";

	private static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return TextUtils.isEmpty(imei) ? null : imei;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The IMEI, or the Android ID on devices without one; null when neither is known.
	 */
	public static String getDeviceId(Context context) {
		String imei = getImei(context);
		if (imei != null) {
			return imei;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(androidId) ? null : androidId;
	}

	/**
	 * Names the kind of id that getDeviceId returns.
	 */
	public static String getDeviceIdType(Context context) {
		return getImei(context) != null ? ID_TYPE_IMEI : ID_TYPE_ANDROID_ID;
	}

	public static String getIdType(Context context) {
		return getDeviceIdType(context);
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return TextUtils.isEmpty(imsi) ? null : imsi;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * Language and country of the default locale, such as "zh-CN".
	 */
	public static String getLanguage(Context context) {
		Locale locale = Locale.getDefault();
		return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
				: locale.getLanguage() + "-" + locale.getCountry();
	}

	/**
	 * The calling client: its package name and version, such as "com.example.app:1.0".
	 */
	public static String getSource(Context context) {
		return context.getPackageName() + ":" + getClientVersion(context);
	}

	public static String getClientVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? String.valueOf(info.versionCode) : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceCategory(Context context) {
		return "tv";
	}

	public static String getDeviceVendor(Context context) {
		return Build.MANUFACTURER;
	}

	public static String getVendor(Context context) {
		return getDeviceVendor(context);
	}

	public static String getDeviceBrand(Context context) {
		return Build.BRAND;
	}

	public static String getDeviceFamily(Context context) {
		return Build.PRODUCT;
	}

	public static String getFamily(Context context) {
		return getDeviceFamily(context);
	}

	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	public static String getModel(Context context) {
		return getDeviceModel(context);
	}

	public static String getOsName(Context context) {
		return "android";
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getOsApiLevel(Context context) {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getOsLevel(Context context) {
		return getOsApiLevel(context);
	}

	/**
	 * Screen size in pixels, as "width*height".
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * "wifi", "mobile" and so on, lower case; "none" without an active network.
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
			return ni == null ? "none" : ni.getTypeName().toLowerCase(Locale.US);
		} catch (SecurityException e) {
			return "none";
		}
	}
}
