/*
 * Verifies RSA signatures on response text, set up by a key, a JSON field name and two flags.
 * verifyAndStrip finds the field's quoted value with a regex and removes every match from the
 * response. It then checks the remaining text either with MD5withRSA through verifyRsaSignature,
 * or by RSA-decrypting the signature and comparing it with the MD5 of the text, both rendered by
 * toDecimalString. verifySignature runs the same check on data and a signature the caller
 * supplies.
 */
package com.client.core.net.http.api.signature;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaSignatureVerifier implements SignatureVerifier {
	/**
	 * Decoded X.509 key bytes. The RSA PublicKey is rebuilt from them on every verification.
	 */
	private final byte[] key;
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
	private final String fieldName;
	/**
	 * A value of 1 selects MD5withRSA verification; any other value uses the decrypt-and-compare
	 * MD5 check.
	 */
	private int useRsaAlgorithm;
	/**
	 * A value of 1 matches the field together with its trailing comma; otherwise the pattern
	 * matches the leading comma.
	 */
	private int signatureMidFlag;
	// 服务端的公钥
	private static final String serverKeyB64 = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==";
	// 签名用的公钥
	private static final String signatureKeyB64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rAAUNyDJsGC4fP81oDLNnl0\nAgKEGCc0YNj5b/F4yh/yFKDGpJggSiwRJaU04FvN99lb+J3LljqnjsCE+V3/s9af\n6kqvDFm3rhNSxvtrzPkmtU6Vulvbw8VFkAyyZ7IFUTtNyePU4KMRWqR82nMuhr5b\nisU0Hgx0yWqBd6/0kQIDAQAB";

	/**
	 * @return Signature verifier for the "signatureServer" JSON field. MD5/RSA.
	 */
	public static final RsaSignatureVerifier forServerMd5() {
		return new RsaSignatureVerifier(serverKeyB64, "signatureServer", 0, 0);
	}
	/**
	 * @return Signature verifier for the "signature" JSON field. MD5/RSA.
	 */
	public static final RsaSignatureVerifier forSignatureMd5() {
		return new RsaSignatureVerifier(signatureKeyB64, "signature", 0, 0);
	}
	/**
	 * 将signature置中校验
	 */
	public static final RsaSignatureVerifier forMidSignatureMd5() {
		// Uses the server key with the "signature" field, and strips the field together with the
		// comma that follows it.
		return new RsaSignatureVerifier(serverKeyB64, "signature", 1, 0);
	}
	/**
	 * @return Signature verifier for the "signatureServer" JSON field. MD5withRSA.
	 */
	public static final RsaSignatureVerifier forServerRsa() {
		// Same key and field as forServerMd5, but verifies with the MD5withRSA Signature
		// algorithm.
		return new RsaSignatureVerifier(serverKeyB64, "signatureServer", 0, 1);
	}
	
	
	/**
	 * Rejects a null or empty key text or field name. The key is decoded once here, so bad Base64
	 * fails at construction rather than at verification.
	 */
	public RsaSignatureVerifier(String secretKeyBase64, String fieldName, int signatureMidFlag, int useRsaAlgorithm) {
		if(TextUtils.isEmpty(secretKeyBase64)) {
			throw new IllegalArgumentException("SecretKey is empty! ");
		}
		if(TextUtils.isEmpty(fieldName)) {
			throw new IllegalArgumentException("JsonKey is empty! ");
		}
        this.key = Base64.decode(secretKeyBase64, Base64.DEFAULT);
        this.fieldName = fieldName;
        this.signatureMidFlag = signatureMidFlag;
        this.useRsaAlgorithm = useRsaAlgorithm;
	}

	
	@Override
	public final String verifyAndStrip(String response)
			throws SignatureVerifyException {
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(keySpec);
			if (publicKey == null) {
				throw new SignatureVerifyException("PublicKey is null! ");
			}
			String signature = null;
			// The default pattern matches , "field": "value", which keeps the JSON valid when the
			// signature is the last member. For example, {"a":1, "signature":"XYZ"} becomes
			// {"a":1} and XYZ is captured. The non-greedy capture stops at the first closing
			// quote.
			String regex = new StringBuilder(",\\s*\"").append(fieldName)
					.append("\":\\s*\"(.*?)\"").toString();
			if (signatureMidFlag == 1) {
				// The mid pattern takes the field with its trailing comma instead; for example,
				// {"signature":"XYZ","a":1} becomes {"a":1}.
				regex = new StringBuilder("\\s*\"").append(fieldName)
						.append("\":\\s*\"(.*?)\",").toString();
			}
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(response);
			// If the field appears more than once, the last match's value is the one verified.
			while (matcher.find()) {
				signature = matcher.group(1);
			}
			if (TextUtils.isEmpty(signature)) {
				throw new SignatureVerifyException(
						new StringBuilder("Signature verify error ! ")
								.append(fieldName).append(" is null").toString());
			}
			// replaceAll resets the matcher and removes every match. The text that is verified and
			// returned is therefore the response without any signature field.
			response = matcher.replaceAll("");

			if (useRsaAlgorithm == 1) {
				if (verifyRsaSignature(response, signature, publicKey, "utf-8")) {
					return response;
				}
			} else {
				// The signature must decrypt to the same signed-decimal rendering of the MD5 that
				// toDecimalString builds from the stripped text's default-charset bytes.
				MessageDigest tIncom = MessageDigest.getInstance("MD5");
				tIncom.reset();

				byte[] md5 = tIncom.digest(response.getBytes());
				String hexMd5 = toDecimalString(md5);

				String decryptString = rsaDecrypt(signature, publicKey);
				if (decryptString.equals(hexMd5)) {
					return response;
				}
			}

			// This exception is thrown inside the try, so the catch below wraps it as the cause of
			// a new one.
			throw new SignatureVerifyException("Signature verify error! ");

		} catch (Exception e) {
			throw new SignatureVerifyException("Signature verify error! ", e);
		}
	}

    /**
     * Same check as verifyAndStrip, but with the signature passed in and no regex stripping. On
     * success the data is returned unchanged.
     */
    @Override
    public String verifySignature(String data, String signature) throws SignatureVerifyException {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            if (publicKey == null) {
                throw new SignatureVerifyException("PublicKey is null! ");
            }
            if (TextUtils.isEmpty(signature)) {
                throw new SignatureVerifyException(new StringBuilder("Signature verify error ! sign is null").toString());
            }

            if (useRsaAlgorithm == 1) {
                if (verifyRsaSignature(data, signature, publicKey, "utf-8")) {
                    return data;
                }
            } else {
                MessageDigest tIncom = MessageDigest.getInstance("MD5");
                tIncom.reset();

                byte[] md5 = tIncom.digest(data.getBytes());
                String hexMd5 = toDecimalString(md5);

                String decryptString = rsaDecrypt(signature, publicKey);
                if (decryptString.equals(hexMd5)) {
                    return data;
                }
            }

            throw new SignatureVerifyException("Signature verify error! ");

        } catch (Exception e) {
            throw new SignatureVerifyException("Signature verify error! ", e);
        }
    }

	/**
	 * Same rendering as RequestSigner.bytesToString; for example {0x7F, 0x80} gives "127-128".
	 * Both sides of the comparison must use this format.
	 */
	private String toDecimalString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(bytes[i]);
		}
		return sb.toString();
	}
	
	/**
	 * Decrypts with the public key to recover the digest the signer produced. Decoding and padding
	 * errors are passed to the caller.
	 */
	private String rsaDecrypt(String encoded, Key key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
		Cipher chiper = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		chiper.init(Cipher.DECRYPT_MODE, key);
		byte[] decode = Base64.decode(encoded, Base64.DEFAULT);
		decode = chiper.doFinal(decode); // 执行解密操作
		return toDecimalString(decode);
	}
	
	
	/**
	 * Hashes the content in the given charset and logs the result under the tag "doCheck". Any
	 * exception, such as bad Base64 or an unknown charset, becomes false instead of being thrown.
	 */
	public static boolean verifyRsaSignature(String content, String sign,
			PublicKey publicKey, String charset) {
		try {
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(publicKey);
			signature.update(content.getBytes(charset));

			boolean bverify = signature.verify(Base64.decode(sign,
					Base64.DEFAULT));

			Log.d("doCheck", new StringBuilder("doCheck=")
					.append(bverify).toString());
			return bverify;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
