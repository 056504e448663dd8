/*
 * Builds hashed device identifiers from the IMEI, ANDROID_ID and MAC address, and for per-app IDs
 * mixes in the package name, AdSdk key and a channel-specific suffix. getMacAddress caches the
 * address in a static field and tries the network interfaces first, then either wlan0 and sysfs
 * files or WifiManager. normalizeMac stores a reusable random address when nothing is found, so
 * the MAC part stays the same for the rest of the process. The class also holds general helpers
 * for the device model, process name, connectivity, writable files and reading a file's first
 * line. Many methods catch Throwable and return an empty string instead of throwing.
 */
package com.dalsaria.euthenia.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Pattern;

public final class FallbackIds {
	
	private static final String logTag = "";
	/**
	 * Written by getMacAddress and by normalizeMac. Once it is non-empty, getMacAddress returns it
	 * without touching the hardware again.
	 */
	private static String cachedMacAddress;
	// MAC地址如果缺失，这里缓存的是同一个随机MAC地址
	private static String cachedRandomMac;
	
	private FallbackIds() {
	}

	/**
	 * 设备唯一id生成规则：优先使用 IMEI号（拼接Mac地址和ANDROID_ID）, 如果IMEI号不能获取, 使用Mac地址（拼接ANDROID_ID）,
	 * 不可以获取Mac地址时使用 ANDROID_ID
	 *
	 * @param context
	 *            Android程序上下文
	 * @return 上述值的哈希, 如果全都不能获取或出错则返回Mac地址的哈希
	 */
	@SuppressLint("HardwareIds")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private static String generateDeviceId(Context context) {
		// Sources are tried in the order IMEI, MAC, ANDROID_ID. Repeated getMacAddress calls are
		// served from the cache, so they return the same value.
		try {
			if(!TextUtils.isEmpty(getImei(context))) {
				// getAndroidId already returns a hash, so here the hashed ANDROID_ID is
				// concatenated, whereas the third branch hashes the raw value.
				return HashUtil.getInstance().hashString(getImei(context) + getMacAddress(context) + getAndroidId(context));
			} else if(!TextUtils.isEmpty(getMacAddress(context))) {
				//IMEI为空时使用Mac地址与ANDROID_ID拼接
				return HashUtil.getInstance().hashString(getMacAddress(context)  + getAndroidId(context));
			} else if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
				return HashUtil.getInstance().hashString(Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID));
			}
		} catch (Throwable throwable) {
		}

		// Reached when every source is empty or when anything above throws.
		return HashUtil.getInstance().hashString(getMacAddress(context));
	}

	@SuppressLint("HardwareIds")
	public static String getFirstAvailableIdHash(Context context) {

		// Stays empty if an exception occurs before assignment.
		String uniqueId = "";
		try {
			// Unlike generateDeviceId, this hashes only one source: the IMEI, else ANDROID_ID,
			// else MAC.
			if (!TextUtils.isEmpty(getImei(context))) {
				uniqueId = HashUtil.getInstance().hashString(getImei(context));
			} else if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
				uniqueId = HashUtil.getInstance().hashString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			} else {
				uniqueId = HashUtil.getInstance().hashString(getMacAddress(context));
			}
		} catch (Throwable throwable) {

		}

		return uniqueId;
	}


	/**
	 * 获取 ANDROID_ID 的哈希值
	 *
	 * @param context Android程序上下文
	 * @return ANDROID_ID 的哈希值, 出错时返回空字符串
	 */
	@SuppressLint({ "NewApi", "HardwareIds" })
	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			// On any Exception the error is logged and an empty string is returned.
			androidId = HashUtil.getInstance().hashString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		} catch (Exception e) {
			Logger.logError(logTag, e.toString());
		}
		return androidId;
	}
	public static String getAppKeyHash(Context context) {

			String appKeyHash = "";
			try {
				// If getChannel returns null, equals throws a NullPointerException. The catch
				// below handles it, and the method returns an empty string.
				if(AdSdk.getInstance().getChannel().equals("alidb")){
					// Builds ID hash + package name + key + suffix. The "alidb" channel appends
					// "yunos", and "aligamedb" appends its own name.
					appKeyHash = getFirstAvailableIdHash(context)+ context.getPackageName() + AdSdk.getInstance().getKey()+"yunos";

				}
				else if(AdSdk.getInstance().getChannel().equals("aligamedb")){
					appKeyHash = getFirstAvailableIdHash(context)+ context.getPackageName() + AdSdk.getInstance().getKey()+"aligamedb";

				}
				else {
					appKeyHash = getFirstAvailableIdHash(context)+ context.getPackageName() + AdSdk.getInstance().getKey();

				}




				// Only the hash of the concatenation is returned, so the parts cannot be separated
				// again.
				appKeyHash = HashUtil.getInstance().hashString(appKeyHash);


			} catch (Exception e) {
				Logger.logError(logTag, e.toString());
			}
			return appKeyHash;
		}


	public static String getChannelDeviceId(Context context) {

		String channelDeviceId = "";
		// A switch on a null String throws NullPointerException, and this method has no catch, so
		// the exception reaches the caller.
		switch (AdSdk.getInstance().getChannel()) {
			case "alidb":
				// Uses the combined generateDeviceId rather than getFirstAvailableIdHash, so for
				// the same device it gives a different value from getAppKeyHash.
				channelDeviceId = generateDeviceId(context) + context.getPackageName() + AdSdk.getInstance().getKey() + "yunos";

				break;
			case "aligamedb":
				channelDeviceId = generateDeviceId(context) + context.getPackageName() + AdSdk.getInstance().getKey() + "aligamedb";

				break;
			default:
				channelDeviceId = generateDeviceId(context) + context.getPackageName() + AdSdk.getInstance().getKey();

				break;
		}

		channelDeviceId = HashUtil.getInstance().hashString(channelDeviceId);


		return channelDeviceId;
	}
	public static String getImei(Context context) {
		try {
			// A missing permission or telephony service throws here, and the catch below turns
			// that into an empty string.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei == null || imei.length() <= 0) {
				return "";
			}
			// 去掉空格后长度超过25视为非法
			return imei.replace(" ", "").length() > 25 ? "" : imei;
		} catch (Throwable throwable) {
			Logger.logDebug(logTag, throwable.getMessage());
			return "";
		}
	}

	/**
	 * 获取手机型号
	 *
	 * @return 手机型号
	 */
	public static String getDeviceModel() {
		String model = android.os.Build.MODEL;
		if (model != null && model.length() > 0) {
			return model;
		} else {
			return "";
		}
	}

	/**
	 * 遍历循环所有的网络接口，找到MAC地址
	 */
	private static String readMacFromInterfaces() {
		String mac = null;
		try {
			// Scans every interface, skipping those with no display name. It returns the formatted
			// address of the first interface whose name equals the literal below, or null if none
			// matches.
			Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
			while (all != null && all.hasMoreElements()) {
				NetworkInterface nif = all.nextElement();
				String displayName = nif.getDisplayName();

				if (displayName == null) {
					continue;
				}
				if ("".equals(displayName)) {
					// If getHardwareAddress returns null, bytesToMacString throws on mac.length.
					// The catch below logs it, and mac stays null.
					mac = bytesToMacString(nif.getHardwareAddress());
					if (mac.startsWith("0:")) {
						mac = "0" + mac;
						Toast.makeText(AdSdk.getInstance().getApplicationContext(), "\"0\" + mac", Toast.LENGTH_LONG).show();

					}
					return mac;
				}
			}
		} catch (Throwable e) {
			Logger.logThrowable(logTag, e);
		}
		return mac;
	}


	/**
	 * 将字节数组的mac地址转成字符串表示
	 */
	private static String bytesToMacString(byte[] mac) throws Throwable {
		StringBuilder buf = new StringBuilder();
		// Java bytes are signed. Values 0 to 0x10 get a leading '0', for example 10 becomes "0a".
		// Negative values have 256 added, for example -1 becomes 255 and then "ff".
		for (int i = 0; i < mac.length; i++) {
			//手机MAC地址可能会有一个负值，比如-1，这时要经过处理再转换成十六进制字符串
			int byteVal = mac[i];
			String hexString;
			if (byteVal >= 0 && byteVal <= 0x10) {
				buf.append('0');
				buf.append(Integer.toHexString(byteVal));
			} else if (byteVal > 16) {
				hexString = Integer.toHexString(byteVal);
				buf.append(hexString);
			} else {
				hexString = Integer.toHexString(byteVal + 256);
				buf.append(hexString);
			}
			// Colons go between bytes only, for example {10, -1} becomes "0a:ff".
			if (i != mac.length - 1) {
				buf.append(':');
			}
		}
		return buf.toString();
	}


	/**
	 * 取mac地址，注意需要声明ACCESS_WIFI_STATE权限
	 */
	@SuppressLint({ "NewApi", "HardwareIds" })
	public static String getMacAddress(Context context) {
		// The cached value is normalized again on every call.
		if (!TextUtils.isEmpty(cachedMacAddress)) {
			return normalizeMac(cachedMacAddress);
		}

		cachedMacAddress = readMacFromInterfaces();
		if (!TextUtils.isEmpty(cachedMacAddress)) {
			return normalizeMac(cachedMacAddress);
		}

		try {
			// On API 23 and above, when DeviceUtils reports a network type other than "0", the
			// code reads wlan0 and then the sysfs files. Otherwise it asks WifiManager.
			if(!"0".equals(DeviceUtils.getNetworkType(context))&&Build.VERSION.SDK_INT >= 23){
				cachedMacAddress = getWlan0Mac();
				if (!TextUtils.isEmpty(cachedMacAddress)) {
					return normalizeMac(cachedMacAddress);
				}

				cachedMacAddress = getMacFromSysFiles();
				// Even an empty sysfs result goes through normalizeMac, which replaces it with the
				// random address.
				return normalizeMac(cachedMacAddress);

			}else {
				WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo connectionInfo = wifiManager.getConnectionInfo();
				if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getMacAddress())) {
					cachedMacAddress = connectionInfo.getMacAddress();
				} else {
					// An empty value here makes normalizeMac below store and return the random
					// address.
					cachedMacAddress = "";
				}
			}
		} catch (Throwable e) {
			Logger.logThrowable(logTag, e);
		}

		// 如果遭遇异常，没有获取到MAC地址，则表示取不到
		return normalizeMac(cachedMacAddress);
	}

	/**
	 * 读取 wlan0 网卡的硬件地址
	 */
	public static String getWlan0Mac() {
		// Returns an empty string if wlan0 is missing, has no hardware address, or an error
		// occurs.
		String macString = "";
		try {
			NetworkInterface nif = NetworkInterface.getByName("wlan0");
			if (nif != null) {
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes != null && macBytes.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : macBytes) {
						sb.append(String.format("", b));
					}

					// Strip the last character
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}
					macString = sb.toString();
				}
			}
		} catch (Throwable e) {
			Logger.logThrowable(logTag, e);
		}
		return macString;
	}

	/**
	 * 生成随机MAC地址
	 */
	public static String generateRandomMac() {
		// The first generated value is reused for the rest of the process.
		if (!TextUtils.isEmpty(cachedRandomMac)) {
			return cachedRandomMac;
		}

		try {
			StringBuilder mac = new StringBuilder();
			String[] elements = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "", "", "", "", "", "", "" };
			Random random = new Random();
			// Builds six groups, each made of two picks from elements followed by ':'.
			for (int i = 0; i < 6; i++) {
				mac.append(elements[random.nextInt(elements.length - 1)]);
				mac.append(elements[random.nextInt(elements.length - 1)]);
				mac.append(":");
			}
			cachedRandomMac = mac.toString();
			return cachedRandomMac;
		} catch (Exception e) {
			Logger.logThrowable(logTag, e);
			cachedRandomMac = "";
			return cachedRandomMac;
		}
	}

	/**
	 * 确保MAC地址是规定的格式，即每个字节是两位16进制字符，字节之间用:号隔开
	 * 如:00:11:22:33:44:55
	 *
	 * @param mac 取到的MAC地址
	 */
	public static String normalizeMac(final String mac) {
		// 如果没有取到MAC地址，生成随机MAC地址
		if (TextUtils.isEmpty(mac)) {
			// Storing the random address in cachedMacAddress means later getMacAddress calls
			// return it from the cache, which keeps MAC-based IDs stable within the process.
			cachedMacAddress = generateRandomMac();
			return cachedMacAddress;
		}

		// MAC地址格式已经正确，不需要处理，直接返回
		if (isMacFormat(mac)) {
			return mac;
		}

		// MAC地址格式错误，需要进行规范格式处理
		String[] elements = mac.split(":");
		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = elements.length; i < len; i++) {
			String element = elements[i];
			// Longer parts keep their last two characters, single characters get a leading '0',
			// and empty parts become "00". For example, "0:1a:ffff" becomes "00:1a:ff".
			if (element.length() > 2) {
				element = element.substring(element.length() - 2, element.length());
			} else if (element.length() == 1) {
				element = "0" + element;
			} else if (element.length() == 0) {
				element = "00";
			}
			if (i != 0) {
				sb.append(":");
			}
			sb.append(element);
		}
		return sb.toString();
	}

	/**
	 * 判断是否是MAC地址的格式
	 */
	private static boolean isMacFormat(String mac) {
		Pattern pattern = Pattern.compile("");
		return pattern.matcher(mac).matches();
	}

	/**
	 * 获取当前进程的名字
	 */
	public static String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) AdSdk.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns an empty string when no running process entry has this process's pid.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * 检查当前网络是否可用
	 */
	public static boolean isNetworkConnected() {
		NetworkInfo activeNetInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) AdSdk.getInstance().getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Throwable e) {
			Logger.logThrowable(logTag, e);
		}
		// Returns false if the manager lookup throws, if there is no active network, or if the
		// network is not connected.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}

	/**
	 * 创建可写的文件。
	 *
	 * @param path     路径。
	 * @param fileName 文件名。
	 * @return 文件对象，不可写时返回null。
	 */
	@Nullable
	public static File createWritableFile(String path, String fileName) throws Throwable {
		File folder = new File(path);
		// Returns null if the folder is missing and cannot be created.
		if (folder.exists() || folder.mkdirs()) {
			File file = new File(folder, fileName);
			boolean canWrite = false;
			// Only a newly created file is checked with canWrite; an existing file is returned
			// without that check.
			if (!file.exists()) {
				try {
					// createNewFile returns false if the file appeared after the exists check, and
					// then null is returned. An IOException is logged and also leads to null.
					boolean created = file.createNewFile();
					if (!file.canWrite()) {
						return null;
					}
					canWrite = created;
				} catch (IOException e) {
					Logger.logThrowable(logTag, e);
				}
			} else {
				canWrite = true;
			}
			if (canWrite) {
				return file;
			}
		}
		return null;
	}


	public static String getMacFromSysFiles() {
		// The paths are tried in order, and the first non-empty first line is used.
		String[] files = {
				"/sys/class/net/wlan0/address",
				"/sys/class/net/eth0/address",
				"/sys/class/efuse/mac",
		};
		String macString = "";
		for (String file : files) {
			macString = readFirstLine(file);
			if (!TextUtils.isEmpty(macString)) {
				break;
			}
		}
		return macString;
	}

	/**
	 * Returns an empty string for a missing, unreadable or empty file. The finally block closes
	 * the reader on every path, including the early return.
	 */
	public static String readFirstLine(String fileName) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			// Read the first line.
			String line = reader.readLine();

			// The line is returned as read, without trimming or normalization.
			return line != null ? line : "";
		} catch (Throwable e) {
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
		return "";
	}
}
