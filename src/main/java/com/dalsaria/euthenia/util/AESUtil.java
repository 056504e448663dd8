package com.dalsaria.euthenia.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters for the ad server: AES (ECB, PKCS5 padding) with the app secret as
 * key (its first 16 bytes, zero-padded when shorter), Base64 without line breaks.
 */
public final class AESUtil {

    private AESUtil() {
    }

    public static String encrypt(byte[] secret, String plain) throws Exception {
        byte[] key = Arrays.copyOf(secret, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] out = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
