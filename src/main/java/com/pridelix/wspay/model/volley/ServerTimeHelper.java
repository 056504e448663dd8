/*
 * Helpers for request signing: a per-host server time in seconds, built from device uptime plus an
 * offset from ServerTimeCache; host extraction from a URL; and lowercase hex MD5.
 */
package com.pridelix.wspay.model.volley;

import android.os.SystemClock;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class ServerTimeHelper {

	/**
	 * 获取相对于系统启动时间的server时间
	 */
	public static long getServerTime(String url) {
		String host = extractHost(url);
		if (host != null) {
			Long lastTime = ServerTimeCache.getInstance().getOffset(host);
			// With no cached offset, plain uptime in seconds is returned, for example 500 at
			// 500000 ms.
			if (lastTime == null) {
				return SystemClock.elapsedRealtime() / 1000;
			} else {
				return (SystemClock.elapsedRealtime() / 1000) + lastTime;
			}
		} else {
			return SystemClock.elapsedRealtime() / 1000;
		}
		
	}

	public static String extractHost(String url) {
		URI uri = null;
		try {
			// A malformed URL returns null, and a URI without a host also yields null from
			// getHost.
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}
		return uri.getHost();
	}

	public static String md5Hex(String str)
			throws NoSuchAlgorithmException {

		MessageDigest digest = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		digest.update(str.getBytes());
		byte[] messageDigest = digest.digest();

		StringBuffer md5 = new StringBuffer("");
		for (int i = 0; i < messageDigest.length; i++) {
			// 将计算出来的数组转换为MD5码,(byte)计算出来的值为带符号，需要转换为正数算MD5码
			int b = messageDigest[i];
			if (b < 0) {
				b += 256;
			}
			// Padding gives every byte two hex digits (10 becomes "0a"), so the result is always
			// 32 characters long.
			if (b < 16) {
				md5.append("0");
			}
			md5.append(Integer.toHexString(b));
		}
		return md5.toString();
	}

}
