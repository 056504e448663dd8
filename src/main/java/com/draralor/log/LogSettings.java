package com.draralor.log;

/**
 * 日志与缓存的全局开关
 */
public class LogSettings {
	private static boolean diskEnabled = true;

	/**
	 * Whether the string and image caches may keep their entries on disk.
	 */
	public static boolean isDiskEnabled() {
		return diskEnabled;
	}

	public static void setDiskEnabled(boolean enabled) {
		diskEnabled = enabled;
	}
}
