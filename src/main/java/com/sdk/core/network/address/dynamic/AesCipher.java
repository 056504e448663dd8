/*
 * Wraps a JDK AES/CBC/PKCS5Padding cipher pair around a key and IV given once through one of the
 * two setters. It then encrypts or decrypts whole arrays, ranges, or into caller buffers. Each
 * direction's Cipher is created on first use and kept in a field, so a setter must run before the
 * first encrypt or decrypt call; a later setter call changes the specs but not a cipher already
 * built. Because doFinal returns a Cipher to its initialized state, every call reuses the same key
 * and IV. The static main and printHex run a demo round trip through HexUtils and print each
 * stage.
 */
package com.sdk.core.network.address.dynamic;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Both strings are 16 ASCII characters, so their UTF-8 bytes form a 128-bit AES key and a full
     * 16-byte CBC IV; DynamicAddressTools repeats the same literals.
     */
    protected static final String ivText = "AES_IV_16_BYTES_";
    protected static final String keyText = "AES_KEY_16_BYTES";
    /**
     * Null until ensureDecryptor or ensureEncryptor builds it; after that the same instance serves
     * every call.
     */
    private Cipher decryptor;
    private Cipher encryptor;
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;

    /**
     * The key is rawKeyLength bytes from rawKeyOffset and must be 16, 24 or 32 bytes long, or
     * cipher init throws InvalidKeyException; the IV is always exactly 16 bytes from
     * sourceIvOffset.
     */
    public void setKeyAndIvRange(byte[] rawKey, int rawKeyOffset, int rawKeyLength, byte[] sourceIv, int sourceIvOffset) {
        this.keySpec = new SecretKeySpec(rawKey, rawKeyOffset, rawKeyLength, "AES");
        this.ivSpec = new IvParameterSpec(sourceIv, sourceIvOffset, 16);
    }

    /**
     * The whole key array decides AES-128, 192 or 256; IvParameterSpec accepts any length here,
     * but CBC init rejects an IV that is not 16 bytes with InvalidAlgorithmParameterException.
     */
    public void setKeyAndIv(byte[] rawKey, byte[] sourceIv) {
        this.keySpec = new SecretKeySpec(rawKey, "AES");
        this.ivSpec = new IvParameterSpec(sourceIv);
    }

    // Length of the PKCS5-padded ciphertext for a plaintext of the given length.
    public int paddedLength(int sourceLength) {
        // PKCS5 always adds 1 to 16 bytes, so the result is the next multiple of 16 strictly above
        // sourceLength: 20 gives 16 + 16 = 32, 32 gives 48, 0 gives 16.
        int remainder = sourceLength % 16;
        if (remainder == 0) {
            return sourceLength + 16;
        }
        return (sourceLength - remainder) + 16;
    }

    /**
     * Writes paddedLength(sourceLength) bytes at destOffset; doFinal throws ShortBufferException
     * if destination has less room than that.
     */
    protected void encryptInto(byte[] source, int sourceOffset, int sourceLength, byte[] destination, int destOffset) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        ensureEncryptor();
        this.encryptor.doFinal(source, sourceOffset, sourceLength, destination, destOffset);
    }

    protected byte[] encryptRange(byte[] source, int offset, int length) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        ensureEncryptor();
        return this.encryptor.doFinal(source, offset, length);
    }

    /**
     * An empty source still yields one 16-byte block made entirely of padding.
     */
    protected byte[] encrypt(byte[] source) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        ensureEncryptor();
        return this.encryptor.doFinal(source);
    }

    /**
     * sourceLength must be a multiple of 16 or doFinal throws IllegalBlockSizeException; a
     * mismatched key or IV, or altered data, shows up as BadPaddingException or as wrong
     * plaintext.
     */
    protected void decryptInto(byte[] source, int sourceOffset, int sourceLength, byte[] destination, int destinationOffset) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        ensureDecryptor();
        this.decryptor.doFinal(source, sourceOffset, sourceLength, destination, destinationOffset);
    }

    protected byte[] decryptRange(byte[] source, int offset, int length) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, ShortBufferException, InvalidAlgorithmParameterException {
        ensureDecryptor();
        return this.decryptor.doFinal(source, offset, length);
    }

    protected byte[] decrypt(byte[] source) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        ensureDecryptor();
        return this.decryptor.doFinal(source);
    }

    private void ensureEncryptor() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        // The cipher is initialized once from whatever keySpec and ivSpec hold at this moment, so
        // both must already be set.
        if (this.encryptor == null) {
            this.encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.encryptor.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
        }
    }

    private void ensureDecryptor() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        if (this.decryptor == null) {
            this.decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptor.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
        }
    }

    public static void main(String[] args) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        System.out.println("=========AES/CBC/PKCS5Padding=========");
        byte[] sKey = keyText.getBytes("UTF-8");
        printHex("key", sKey);
        byte[] sIV = ivText.getBytes("UTF-8");
        printHex("iv", sIV);
        byte[] indata = "asdfa57945ojfasdfg**)9af".getBytes("UTF-8");
        printHex("indata", indata);
        AesCipher aes = new AesCipher();
        aes.setKeyAndIv(sKey, sIV);
        byte[] encrypted = aes.encrypt(indata);
        printHex("outdata", encrypted);
        // The round trip goes through uppercase hex, so fromHex must decode what toHex produced
        // after uppercasing.
        String encryptedInHex = HexUtils.toHex(encrypted, 16).toUpperCase();
        System.out.println(encryptedInHex);
        byte[] decodedEncrypted = HexUtils.fromHex(encryptedInHex);
        byte[] decrypted = aes.decrypt(decodedEncrypted);
        printHex("indata1", decrypted);
        // The String constructor without a charset uses the platform default, which decodes this
        // ASCII demo input the same way.
        System.out.println(new String(decrypted));
    }

    public static void printHex(String label, byte[] data) {
        String out;
        try {
            // Any failure in hex conversion is printed and replaced by an empty string, so the
            // label line still prints.
            out = HexUtils.toHex(data, 16);
        } catch (Exception e) {
            e.printStackTrace();
            out = "";
        }
        System.out.println(label + "=" + out.toUpperCase());
    }

    public int identity(int original) {
        return original;
    }
}
