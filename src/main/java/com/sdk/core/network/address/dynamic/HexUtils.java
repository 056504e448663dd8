/*
 * Converts between bytes and hexadecimal text and XORs byte arrays.
 */
package com.sdk.core.network.address.dynamic;

public class HexUtils {

	/**
	 * Masking gives 0 to 255, so the while loop never changes ch. A zero is padded only below 16,
	 * which yields two digits in base 16: byte -1 gives "ff" and 10 gives "0a".
	 */
	public static String toHex(byte[] buf, int base) {
		int len = buf.length;
		StringBuffer buffer = new StringBuffer(len * 2);
		for (int i = 0; i < len; ++i) {
			int ch = (0x000000FF & (buf[i]));
			while (ch < 0) {
				ch += 256;
			}
			if (ch < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toString(ch, base));
		}
		return buffer.toString();
	}

	/**
	 * The result has the longer length, and bytes beyond the shorter input are copied unchanged:
	 * {1,2,3} XOR {1} gives {0,2,3}.
	 */
	public static byte[] xor(byte[] buf1, byte[] buf2) {
		int len1 = buf1.length;
		int len2 = buf2.length;
		int lenmin = len1;
		int lenmax = len2;
		if (len1 > len2) {
			lenmin = len2;
			lenmax = len1;
		}
		byte[] buf = new byte[lenmax];
		if (lenmax == len1) {
			System.arraycopy(buf1, 0, buf, 0, len1);
		} else {
			System.arraycopy(buf2, 0, buf, 0, len2);
		}
		for (int i = 0; i < lenmin; ++i) {
			buf[i] = (byte) (buf1[i] ^ buf2[i]);
		}
		return buf;
	}

	/**
	 * Odd-length text gets a leading "0", so "abc" becomes {0x0a, 0xbc}. A non-hex character makes
	 * Byte.decode throw NumberFormatException.
	 */
	public static byte[] fromHex(String hex) {
		int len = hex.length();
		int buflen = len / 2;
		if (len % 2 != 0) {
			buflen++;
			hex = "0" + hex;
		}
		byte[] buf = new byte[buflen];
		for (int i = 0; i < buflen; ++i) {
			buf[i] = combineNibbles(hex.substring(2 * i, 2 * i + 1), hex.substring(2 * i + 1, 2 * i + 2));
		}
		return buf;
	}

	private static byte combineNibbles(String highNibble, String lowNibble) {
		byte high = Byte.decode(new StringBuilder().append("0x").append(highNibble).toString()).byteValue();
		byte low = Byte.decode(new StringBuilder().append("0x").append(lowNibble).toString()).byteValue();
		// Each nibble is 0 to 15, so after the shift the bits do not overlap and XOR acts as OR:
		// "b" and "c" give 0xb0 ^ 0x0c = 0xbc.
		high = (byte) (high << 4);
		return (byte) (high ^ low);
	}

	public static void main(String[] args) {
	}
}
