/*
 * Computes an uppercase hex MD5 fingerprint of the running package's signing certificates and logs
 * it with the package name.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * @note 签名工具类
 */
public class SignatureUtils {

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /*
     * 获取当前应用程序的签名
     */

    public static String getAppSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        String sig = "";
        try {
            // Any failure here, such as the package not being found, is printed and leaves sig as
            // the empty string.
            info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            sig = computeSignatureMd5(info.signatures);
            Log.i("appsig", String.format("pkg name=%s, sig=%s", info.packageName, sig));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;

    }


    /**
     * @note 计算签名md5值
     */
    public static String computeSignatureMd5(Signature[] signatures) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signatures are fed into one digest in array order. A null array hashes empty input,
            // giving the MD5 of nothing.
            if (signatures != null) {
                for (Signature s : signatures) {
                    md.update(s.toByteArray());
                }
            }
            return toHexString(md.digest());
        } catch (Exception e) {

        }
        return "";
    }

    private static String toHexString(byte[] array) {
        // Each byte becomes two hex characters, high nibble first.
        StringBuilder builder = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; i++) {
            // Masking before the shift removes sign extension: byte -1 (0xFF) gives 15 and 15, so
            // "FF", and byte 0x3C gives "3C".
            builder.append(HEX_DIGITS[(array[i] & 0x000000f0) >>> 4]);
            builder.append(HEX_DIGITS[array[i] & 0x0000000f]);
        }
        return builder.toString();
    }


}
