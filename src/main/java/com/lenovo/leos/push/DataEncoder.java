package com.lenovo.leos.push;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoder for the password token: the MD5 digest of the text as 32 lower-case hex digits.
 */
public class DataEncoder {
	private static final DataEncoder INSTANCE = new DataEncoder();

	public static DataEncoder getInstance() {
		return INSTANCE;
	}

	public String encode(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
