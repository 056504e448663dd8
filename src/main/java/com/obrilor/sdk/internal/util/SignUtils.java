package com.obrilor.sdk.internal.util;

import java.security.MessageDigest;

/**
 * 请求签名：UTF-8 文本的 MD5，32 位小写十六进制。
 */
public class SignUtils {
    public static String sign(String content) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
