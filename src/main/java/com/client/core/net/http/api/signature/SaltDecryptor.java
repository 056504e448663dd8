package com.client.core.net.http.api.signature;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Reveals the signing salt that RequestSigner keeps hidden. The salt stays hidden here: the text is
 * handed back as it is given, undecoded.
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
