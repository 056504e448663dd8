package com.priritro.payment.util;

import java.security.MessageDigest;

public class Md5Utils {
    /** UTF-8 文本的 MD5，32 位小写十六进制；null 按 "" 计。 */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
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
