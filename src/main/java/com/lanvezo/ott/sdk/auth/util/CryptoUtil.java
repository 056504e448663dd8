package com.lanvezo.ott.sdk.auth.util;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 认证串：密钥为账号的 MD5，Authenticator 为 "userId$ip$tvId$timestamp"（null 记为空）的 HMAC-MD5，
 * 大写十六进制。
 */
public class CryptoUtil {
    public static byte[] deriveKey(String seed) {
        try {
            return MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String computeAuthenticator(byte[] key, String userId, String ip, String tvId, String timestamp)
            throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key, "HmacMD5"));
        String text = nz(userId) + '$' + nz(ip) + '$' + nz(tvId) + '$' + nz(timestamp);
        byte[] out = mac.doFinal(text.getBytes("UTF-8"));
        return bytesToHex(out, 0, out.length);
    }

    /** 无冒号的 MAC 转成 AA:BB:CC:DD:EE:FF；null 为 ""。 */
    public static String formatMac(String mac) {
        if (mac == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            sb.append(i == 0 ? "" : ":").append(mac.substring(i, Math.min(i + 2, mac.length())));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /** 大写十六进制，无分隔。 */
    public static String bytesToHex(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
