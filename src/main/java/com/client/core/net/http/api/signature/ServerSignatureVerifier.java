/*
 * Verifies responses that carry an MD5/RSA signature inside <signatureServer> tags. verifyAndStrip
 * takes the last tagged value and removes that exact tag text from the response. It hashes the
 * rest with MD5 and accepts it when the RSA-decrypted signature renders to the same signed-decimal
 * string, then returns the stripped response. verifySignature applies the same comparison to data
 * and a signature passed in separately. The key bytes are decoded once, when the class loads, and
 * a PublicKey is rebuilt on each call.
 */
package com.client.core.net.http.api.signature;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class ServerSignatureVerifier implements SignatureVerifier {
	// 服务端的公钥
	private static final String serverPublicKeyB64 = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==";
	private static final byte[] serverPublicKeyBytes = Base64.decode(serverPublicKeyB64, Base64.DEFAULT);
	
	@Override
	public String verifyAndStrip(String response)
			throws SignatureVerifyException {
		// Non-greedy, one tag pair per match. When several tags exist, only the last one is
		// verified, and only copies of that exact tag text are removed.
		Pattern pattern = Pattern.compile("<signatureServer>(.*?)</signatureServer>");
		Matcher matcher = pattern.matcher(response);
		String signatureEmbedded = null;
		String signatureEmbeddedTag = null;//最后一个匹配到的<signatureServer>(.*?)</signatureServer>
		while(matcher.find()){
			signatureEmbeddedTag = matcher.group();
		    signatureEmbedded = matcher.group(1);
		}
		// A tag with empty content gives an empty string, not null, so it passes this check and
		// goes on to verification.
		if(signatureEmbedded == null){
			throw new SignatureVerifyException("Signature is empty! ");
		}
		try {
			PublicKey publicKey = getPublicKey();
			if(verifyEmbedded(publicKey, response, signatureEmbeddedTag, signatureEmbedded)){
				return response.replace(signatureEmbeddedTag, "");
			}
			// Thrown inside the try, so the catch wraps it as the cause of the exception the
			// caller receives.
			throw new SignatureVerifyException("Signature verify error! ");
			
		} catch (Exception e) {
			throw new SignatureVerifyException("Signature verify error! ", e);
		}
	}

    @Override
    public String verifySignature(String data, String signature) throws SignatureVerifyException {
        // Checks only for null, so empty data or an empty signature still goes through
        // verification.
        if(data == null){
            throw new SignatureVerifyException("src is empty! ");
        }
        if(signature == null){
            throw new SignatureVerifyException("Signature is empty! ");
        }
        try {
            PublicKey publicKey = getPublicKey();
            if(verifyMd5Rsa(publicKey, data, signature)){
                return data;
            }
            throw new SignatureVerifyException("Signature verify error! ");

        } catch (Exception e) {
            throw new SignatureVerifyException("Signature verify error! ", e);
        }
    }

	private PublicKey getPublicKey() throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(serverPublicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    private boolean verifyEmbedded(PublicKey publicKey, String response, String signatureEmbeddedTag, String signatureEmbedded) throws NoSuchAlgorithmException,
            InvalidKeyException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        // Removes the same tag text that verifyAndStrip strips, so the hash covers exactly the
        // text that will be returned.
        String src = response.replace(signatureEmbeddedTag, "");
        MessageDigest tIncom = MessageDigest.getInstance("MD5");
        tIncom.reset();

        byte[] md5 = tIncom.digest(src.getBytes());
        String hexMd5 = toDecimalString(md5);

        String decryptString = rsaDecrypt(signatureEmbedded, publicKey);
        if (decryptString.equals(hexMd5)) {
            return true;
        }
        return false;
    }

    private boolean verifyMd5Rsa(PublicKey publicKey, String result, String sign) throws NoSuchAlgorithmException,
            InvalidKeyException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        MessageDigest tIncom = MessageDigest.getInstance("MD5");
        tIncom.reset();

        byte[] md5 = tIncom.digest(result.getBytes());
        // MD5 of the default-charset bytes, rendered as signed decimals; for example bytes {0x05,
        // 0xF0} give "5-16".
        String hexMd5 = toDecimalString(md5);

        String decryptString = rsaDecrypt(sign, publicKey);
        if (decryptString.equals(hexMd5)) {
            return true;
        }
        return false;
    }
	
	private String toDecimalString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(bytes[i]);
		}
		return sb.toString();
	}
	
	/**
	 * The public key decrypts the signature back to digest bytes. They are rendered the same way,
	 * so the two strings can be compared with equals.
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

}
