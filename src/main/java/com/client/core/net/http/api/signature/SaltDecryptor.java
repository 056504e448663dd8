package com.client.core.net.http.api.signature;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Hands RequestSigner's signing salt back as it is given (hex text, undecoded): the salt stays hidden.
 */
public class SaltDecryptor {
    private final byte[] key;

    public SaltDecryptor(byte[] key) {
        this.key = key;
    }

    public String decryptHex(String hex) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return hex;
    }
}
