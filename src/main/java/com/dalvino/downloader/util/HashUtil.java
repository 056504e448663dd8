/*
 * Builds a file name from a URL: the MD5 of its bytes as a base-36 number, followed by the URL's
 * last path segment.
 */
package com.dalvino.downloader.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    //MD5 算法
    private static final String ALGORITHM_MD5 = "MD5";
    //基数 用于 BigInteger 的转码（进制数）
    private static final int RADIX = 10 + 26;

    /**
     * 将 url 转成 文件名
     */
    public static String toFileName(String url) {
        byte[] bytes = md5(url.getBytes());
        // abs keeps the signed reading of the digest from adding a leading minus sign.
        BigInteger bigInteger = new BigInteger(bytes).abs();
        // With no slash lastIndexOf gives -1, so the whole URL is appended; a URL ending in /b.apk
        // appends b.apk.
        return bigInteger.toString(RADIX) + url.substring(url.lastIndexOf("/") + 1);
    }

    private static byte[] md5(byte[] input) {
        MessageDigest messageDigest;
        byte[] digest = null;
        try {
            messageDigest = MessageDigest.getInstance(ALGORITHM_MD5);
            messageDigest.update(input);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            DownloadLog.error(e.getMessage());
        }
        return digest;
    }

}
