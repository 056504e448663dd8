package com.sdk.core.network.address.dynamic;

/** Encrypts a host the way the host-list server does, with the protocol's AES key. */
public class TestCiphers {
    public static String encrypt(String host) throws Exception {
        AesCipher aes = new AesCipher();
        aes.setKeyAndIv("AES_KEY_16_BYTES".getBytes("UTF-8"), "AES_IV_16_BYTES_".getBytes("UTF-8"));
        return HexUtils.toHex(aes.encrypt(host.getBytes("UTF-8")), 16);
    }
}
