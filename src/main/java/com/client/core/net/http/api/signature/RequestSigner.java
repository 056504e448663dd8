/*
 * Builds request signatures from string maps and holds lazily loaded RSA public keys. sortAndJoin
 * first flattens a map into a key-sorted "k=v&k=v" string and drops empty values. That string is
 * then either MD5-hashed and RSA-encrypted with a key the caller passes in (signMd5Rsa, signMap,
 * signMapWithField), or MD5-hashed together with the salt from saltDigest (md5Sign, md5SignMap,
 * md5WithSalt). Every digest or signature is returned as Base64 without line breaks. The two key
 * getters share double-checked locking on the class monitor.
 */
package com.client.core.net.http.api.signature;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RequestSigner {

	private static final byte[] saltBytes = "SALT_PLACEHOLDER".getBytes();
	// 加密的 salt 字符串，以 saltBytes 的 md5 作为密钥解密
	private static final String hexSalt = "222701ff322c96519c5fe52098741caba88b81f77a7d00ab80a7ed09b9b4116b559725c3c88819d3d0d81da5502ca08b";
	// 服务端的公钥
	private static final String serverPublicKeyB64 = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==";
	// 签名用的公钥
	private static final String signaturePublicKeyB64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rAAUNyDJsGC4fP81oDLNnl0\nAgKEGCc0YNj5b/F4yh/yFKDGpJggSiwRJaU04FvN99lb+J3LljqnjsCE+V3/s9af\n6kqvDFm3rhNSxvtrzPkmtU6Vulvbw8VFkAyyZ7IFUTtNyePU4KMRWqR82nMuhr5b\nisU0Hgx0yWqBd6/0kQIDAQAB";

	/**
	 * Cached keys. They are volatile so that the double-checked locking in the getters hands a
	 * fully built key to other threads.
	 */
	private volatile static PublicKey serverPublicKey;
	private volatile static PublicKey signaturePublicKey;

	/**
	 * Parses the Base64 X.509 key text into an RSA PublicKey. Each call rebuilds the key, so
	 * callers go through getPublicKey for the cached copy.
	 */
	private static PublicKey getPublic() throws Exception {
		byte[] decodeBase64 = Base64.decode(serverPublicKeyB64, Base64.DEFAULT);
		X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(decodeBase64);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(bobPubKeySpec);
	}

	private static PublicKey loadSignaturePublicKey() throws Exception {
		byte[] decodeBase64 = Base64.decode(signaturePublicKeyB64,
				Base64.DEFAULT);
		X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(decodeBase64);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(bobPubKeySpec);
	}

	/**
	 * Builds the server key on first use. The second null check inside the lock stops two threads
	 * that both saw null from building it twice. A failed load is only printed, so this returns
	 * null and the next call tries again.
	 */
	public static PublicKey getPublicKey() {
		if (null == serverPublicKey) {
			synchronized (RequestSigner.class) {
				if (null == serverPublicKey) {
					try {
						serverPublicKey = getPublic();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return serverPublicKey;
	}

	/**
	 * Same lazy pattern as getPublicKey, for the signature key. Both getters lock the same class
	 * monitor, so the two loads never run at the same time.
	 */
	public static PublicKey getSignaturePublicKey() {
		if (null == signaturePublicKey) {
			synchronized (RequestSigner.class) {
				if (null == signaturePublicKey) {
					try {
						signaturePublicKey = loadSignaturePublicKey();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return signaturePublicKey;
	}

	/**
	 * Decrypts Base64 RSA ciphertext and renders the plaintext through bytesToString as signed
	 * decimals. The result can then be compared as a string with a rendered MD5 digest. Decoding
	 * and cipher failures are passed to the caller.
	 */
	public static String decryptRsa(String encoded, Key key) throws Exception {
		Cipher chiper = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		chiper.init(Cipher.DECRYPT_MODE, key);
		byte[] decode = Base64.decode(encoded, Base64.DEFAULT);
		byte[] decryptdata = chiper.doFinal(decode); // 执行解密操作
		return bytesToString(decryptdata);
	}

	/**
	 * 对字符串采用 md5 + rsa
	 */
	public static String signMd5Rsa(String toSignStr, Key key) {
		// Stays null unless every step succeeds. After any exception, the unsigned input string
		// itself is returned.
		String result = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);

			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.reset();
			// getBytes uses the platform default charset, so non-ASCII values are hashed in that
			// encoding.
			byte[] digest = mdInst.digest(toSignStr.getBytes());

			// A 16-byte MD5 digest fits in one PKCS#1 block, so a single doFinal yields the whole
			// ciphertext, which is as long as the key modulus.
			byte[] signData = cipher.doFinal(digest);

			result = Base64.encodeToString(signData, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result != null ? result : toSignStr;
	}

	/**
	 * rsa 签名请求
	 */
	public static Map<String, String> signMapWithField(Map<String, String> map,
			Key key, String signatureFieldname) {
		// A null or empty map, or a null key, comes back unchanged and without a signature field.
		if (map == null || map.isEmpty() || key == null) {
			return map;
		}
		// Works on a copy so the caller's map is not altered. Any existing signature field is
		// removed first so it never feeds into its own signature.
		Map<String, String> copy = new HashMap<String, String>();
		copy.putAll(map);
		copy.remove(signatureFieldname);
		String sortAndJoin = sortAndJoin(copy);

		String signaturedStr = null;
		try {
			signaturedStr = signMd5Rsa(sortAndJoin, key);
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		}
		// When signing fails, signMd5Rsa returns the joined string, and that string is what gets
		// stored here.
		copy.put(signatureFieldname, signaturedStr);
		return copy;
	}

	/**
	 * rsa 签名请求。返回签名串
	 */
	public static String signMap(Map<String, String> map, Key key) {
		// Unlike signMapWithField, this excludes no field and returns only the signature string.
		// It returns null for a null or empty map or a null key.
		if (map == null || map.isEmpty() || key == null) {
			return null;
		}
		Map<String, String> copy = new HashMap<String, String>();
		copy.putAll(map);
		String sortAndJoin = sortAndJoin(copy);

		String signaturedStr = null;
		try {
			signaturedStr = signMd5Rsa(sortAndJoin, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return signaturedStr;
	}

	/**
	 * md5 加盐签名请求，签名写入指定字段
	 * 
	 * @param map
	 * @param signatureFieldname
	 * @return
	 */
	public static Map<String, String> md5SignMap(Map<String, String> map,
			String signatureFieldname) {
		// Example: {b=2, a=1, sign=x} with field "sign" joins to "a=1&b=2". The salt is appended,
		// the result is MD5-hashed, and the Base64 digest is stored under "sign" in a copy.
		if (map == null || map.isEmpty()) {
			return map;
		}
		Map<String, String> copy = new HashMap<String, String>();
		copy.putAll(map);
		copy.remove(signatureFieldname);
		String sortAndJoin = RequestSigner.sortAndJoin(copy);

		String sign = null;
		try {
			// If saltDigest returns null, string concatenation appends the text "null" instead of
			// failing.
			String sortAndJoin2 = sortAndJoin + saltDigest();
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.reset();
			byte[] md5 = md5Digest.digest(sortAndJoin2.getBytes());
			sign = Base64.encodeToString(md5, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		}

		copy.put(signatureFieldname, sign);
		return copy;
	}

	/**
	 * Same salted digest as md5SignMap, but it signs every entry and returns just the Base64
	 * string. It returns null for a null or empty map or a digest failure.
	 */
	public static String md5Sign(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}
		Map<String, String> copy = new HashMap<String, String>();
		copy.putAll(map);
		String sortAndJoin = RequestSigner.sortAndJoin(copy);

		String sign = null;
		try {
			String sortAndJoin2 = sortAndJoin + saltDigest();
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.reset();
			byte[] md5 = md5Digest.digest(sortAndJoin2.getBytes());
			sign = Base64.encodeToString(md5, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return sign;
	}

	/**
	 * Recovers the salt again on every call; nothing is cached. A missing MD5 algorithm is
	 * rethrown as a RuntimeException, while each cipher failure is only printed and ends in a null
	 * return.
	 */
	public static String saltDigest() {
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.update(saltBytes);
			byte[] md5 = md5Digest.digest();
			SaltDecryptor jni = new SaltDecryptor(md5);
			return jni.decryptHex(hexSalt);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Null or empty input is returned as is. Otherwise the result is the Base64 MD5 of the input
	 * plus the salt, or the raw input if MD5 is unavailable.
	 */
	public static String md5WithSalt(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		String sortAndJoin2 = str + saltDigest();
		String res = null;
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.reset();
			byte[] md5 = md5Digest.digest(sortAndJoin2.getBytes());
			res = Base64.encodeToString(md5, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return str;
		}
		return res;
	}
	
	/**
	 * Keys sort in natural String order, so uppercase comes before lowercase. Entries whose value
	 * is null or empty are skipped. Example: {c=, b=2, a=1} builds "&a=1&b=2", then the leading
	 * '&' is dropped to give "a=1&b=2". An empty map gives "".
	 */
	public static String sortAndJoin(Map<String, String> map) {
		StringBuffer sb = new StringBuffer();
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				sb.append("&" + key + "=" + value);
			}
		}

		String join = sb.toString();
		if (join.startsWith("&")) {
			join = join.replaceFirst("&", "");
		}
		return join;
	}

	/**
	 * Appends each byte as a signed decimal with no separator; for example {0x01, 0xFF} gives
	 * "1-1". This is the same format as toDecimalString in the verifiers.
	 */
	public static String bytesToString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(bytes[i]);
		}
		return sb.toString();
	}
}
