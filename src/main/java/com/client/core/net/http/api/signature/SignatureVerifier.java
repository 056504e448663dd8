package com.client.core.net.http.api.signature;

/**
 * 响应数据的签名校验
 * 
 */
public interface SignatureVerifier {
	/**
	 * 验证签名，并将签名对应的字段删除
	 */
    String verifyAndStrip(String data) throws SignatureVerifyException;
    /**
     * 验证签名
     */
    String verifySignature(String data, String signature) throws SignatureVerifyException;

}
