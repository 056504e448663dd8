/*
 * Static helpers over the standard Java crypto providers: MD5 and SHA-256 digests, RSA public-key
 * decryption and SHA1-with-RSA signing from Base64 keys, AES in CBC mode with PKCS5 padding, and
 * HMAC-SHA256. Each nested class stands alone. Inputs are checked with Preconditions; digest and
 * AES-encrypt failures become RuntimeException, while the RSA and AES-decrypt methods pass
 * GeneralSecurityException on to the caller. The RSA methods share parsePublicKey and
 * parsePrivateKey, and the byte-key AES methods build both the key and the IV from one array.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provide unified crypto utils.
 *
 * You must call {@link Preconditions#check(boolean)} or
 * {@link Preconditions#checkWithMessage}
 * to check preconditions.
 *
 * Furthermore, normally you don't need to call
 * {@link Preconditions#check(boolean)} or
 * {@link Preconditions#checkWithMessage}
 * to check post conditions.
 *
 * */
public class CryptoUtils {
    /**
     * Provide md5 util.
     * */
    public static class Md5Utils {
        /**
         * Get digest.
         * */
        public static byte[] md5Digest(byte []input) {
            // Null or empty input fails the precondition instead of being hashed to the digest of
            // nothing.
            Preconditions.check(input != null && input.length > 0);

            try {
                // A missing provider is turned into an unchecked exception, so callers need no try
                // block.
                MessageDigest messageDigest =  MessageDigest.getInstance("MD5");
                return messageDigest.digest(input);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("sha-256 failed: " + e.toString());
            }
        }

        /**
         * Get md5 string of specified content.
         * */
        public static String md5(byte []content) {
            // The MD5 digest is always 16 bytes; StringUtils.bytesToHex turns it into text.
            return StringUtils.bytesToHex(md5Digest(content));
        }

        /**
         * Get md5 string of specified string.
         * */
        public static String md5(String content) {
            Preconditions.check(StringUtils.isNotEmpty(content));
            // The string is encoded with the platform default charset before hashing.
            return StringUtils.bytesToHex(md5Digest(content.getBytes()));
        }
    }

    /**
     * Provide sha-256 util.
     * */
    public static class Sha256Utils {
        /**
         * Perform sha-256 algorithm.
         * */
        public static byte[] sha256(byte []input) {
            Preconditions.check(input != null && input.length > 0);
            byte[] output = null;
            try {
                // The output is always 32 bytes, whatever the length of the non-empty input.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                output = messageDigest.digest(input);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("sha-256 failed: " + e.toString());
            }
            return output;
        }
    }

    /**
     * Provide rsa utils.
     * */
    public static class RsaUtils {
        private static final String rsaAlgorithm = "RSA";
        /**
         * doFinal handles one RSA block, so whatever rsaDecrypt decodes must be a single block of
         * the key's size.
         */
        private static final String rsaTransformation = "RSA/ECB/PKCS1Padding";
        private static final String signatureAlgorithm = "SHA1WithRSA";

        /**
         * Decrypt rsa encrypted data using rsa public key.
         *
         * @param content,
         * the content to decrypt;
         * @param publicKey,
         * Base64 encoded rsa pub key string;
         * @return decoded data.
         * @throws GeneralSecurityException throw exception when invalid params.
         * */
        public static String decrypt(String content, String publicKey)
                throws GeneralSecurityException {
            Preconditions.check(StringUtils.isNotEmpty(content));
            Preconditions.check(StringUtils.isNotEmpty(publicKey));

            // The string's bytes are taken as Base64 text and decrypted, and the result is turned
            // back into a String with the default charset.
            return new String(rsaDecrypt(content.getBytes(), publicKey));
        }

        /**
         * Decrypt rsa encrypted data using rsa public key.
         *
         * @param content,
         * base64 encoded, the content;
         * @param publicKey,
         * Base64 encoded rsa pub key string;
         * @return decoded data.
         * @throws GeneralSecurityException throw exception when invalid params.
         * */
        public static byte[] rsaDecrypt(byte[] content, String publicKey)
                throws GeneralSecurityException {
            Preconditions.check(content != null && content.length > 0);
            Preconditions.check(StringUtils.isNotEmpty(publicKey));

            Cipher cipher = Cipher.getInstance(rsaTransformation);
            // Decrypting with the public key recovers data that was produced with the matching
            // private key.
            cipher.init(Cipher.DECRYPT_MODE, parsePublicKey(publicKey));
            // The content is Base64 text and is decoded first; malformed Base64 makes
            // Base64.decode throw IllegalArgumentException, which is not a
            // GeneralSecurityException.
            return cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        }

        /**
         * Perform sha1 sign with rsa.
         *
         * @param content,
         * to be signed;
         * @param privateKey,
         * must be encoded as Base64;
         * @return signed base64 encoded string.
         * */
        public static String rsaSign(byte []content, String privateKey)
                throws GeneralSecurityException {
            Preconditions.checkWithMessage("no content",
                    content != null && content.length > 0);
            Preconditions.check(StringUtils.isNotEmpty(privateKey));

            // The content is hashed with SHA-1 and then signed with the private key.
            Signature signature = Signature.getInstance(signatureAlgorithm);
            PrivateKey priKey = parsePrivateKey(privateKey);
            signature.initSign(priKey);
            signature.update(content);

            // Base64.DEFAULT wraps long output and ends it with a newline, so the returned text
            // contains line breaks.
            return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
        }

        /**
         * Generate public key from the specified Base64 encoded string.
         * */
        public static PublicKey parsePublicKey(String base64Key)
                throws GeneralSecurityException {
            Preconditions.check(StringUtils.isNotEmpty(base64Key));

            /*用RSA加密算法, 编码数据转换PublicKey公钥*/
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure; anything else
            // makes generatePublic throw InvalidKeySpecException.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
            return keyFactory.generatePublic(keySpec);
        }

        /**
         * Generate private key from the specified Base64 encoded string.
         *
         * */
        public static PrivateKey parsePrivateKey(String base64Key)
                throws GeneralSecurityException {
            Preconditions.check(StringUtils.isNotEmpty(base64Key));

            /*用RSA算法, 编码后数据转换RSAPrivateKey私钥*/
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            // The decoded bytes must be PKCS#8 encoded; any other layout makes generatePrivate
            // throw InvalidKeySpecException.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
            return keyFactory.generatePrivate(keySpec);
        }
    }

    /**
     * Provide aes util.
     * */
    public static class AesUtils {
        /**
         * Encryption and decryption both use this transformation, so one's output can be read by
         * the other with the same key and IV.
         */
        private static final String aesTransformation = "AES/CBC/PKCS5Padding";

        public static byte[] aesEncrypt(byte []content, SecretKey key,
                                                  IvParameterSpec iv) {
            Preconditions.check(content != null && content.length > 0);
            Preconditions.check(key != null);
            Preconditions.check(iv != null);

            byte []encrypted = null;
            try {
                Cipher cipher = Cipher.getInstance(aesTransformation);
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of input give 32 bytes of
                // output and 16 give 32.
                encrypted = cipher.doFinal(content);
            } catch (GeneralSecurityException e) {
                Logger.e("", "GeneralSecurityException: " + e.toString());
                // Errors are logged and rethrown unchecked, whereas aesDecrypt declares them.
                throw new RuntimeException(e);
            }
            return encrypted;
        }

        public static byte[] aesDecrypt(byte []content, SecretKey key,
                                                  IvParameterSpec iv) throws GeneralSecurityException {
            Preconditions.check(content != null && content.length > 0);
            Preconditions.check(key != null);
            Preconditions.check(iv != null);

            Cipher cipher = Cipher.getInstance(aesTransformation);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A wrong key or IV usually shows up here as BadPaddingException.
            return cipher.doFinal(content);
        }

        /**
         * Perform aes algorithm in cbc mode and pkcs5 padding.
         *
         * @param content, content to be encrypted;
         * @param key, it is used to generate secret key and iv parameter;
         * @return output bytes.
         * */
        public static byte[] encrypt(byte []content, byte []key) {
            Preconditions.check(content != null && content.length > 0);
            Preconditions.check(key != null && key.length > 0);
            // The same array serves as both key and IV; the AES-CBC IV must be 16 bytes, so in
            // practice only a 16-byte array works, and other lengths fail in init and surface as
            // RuntimeException.
            return aesEncrypt(content, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(key));
        }

        /**
         * Aes decrypt with aes algorithm in cbc mode and pkcs5 padding.
         *
         * @param content, binary data, not base64 encoded;
         * @param key, secret key;
         * @return decrypted data.
         * @throws GeneralSecurityException throws general security exception.
         * */
        public static byte[] decrypt(byte []content, byte []key)
                throws GeneralSecurityException {
            Preconditions.check(content != null && content.length > 0);
            Preconditions.check(key != null && key.length > 0);
            // Uses the same key-as-IV rule as encrypt, but errors reach the caller as
            // GeneralSecurityException.
            return aesDecrypt(content, new SecretKeySpec(key, "AES"), new
                    IvParameterSpec(key));
        }
    }

    /**
     * Provide hmac util.
     * */
    public static class HmacUtils {

        private static final String hmacAlgorithm = "HmacSHA256";

        /**
         * generate hmac.
         * */
        public static byte[] hmacSha256(byte []content, byte []key) {
            Mac mac = null;
            try {
                mac = Mac.getInstance(hmacAlgorithm);
                // The key is not checked up front; a null or empty array makes SecretKeySpec throw
                // IllegalArgumentException. The resulting MAC is always 32 bytes.
                SecretKeySpec secretKey = new SecretKeySpec (key, hmacAlgorithm);
                mac.init (secretKey);
                return mac.doFinal(content);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException: " + e.toString());
            } catch (InvalidKeyException e) {
                throw new RuntimeException("InvalidKeyException: " + e.toString());
            }
        }

    }
}
