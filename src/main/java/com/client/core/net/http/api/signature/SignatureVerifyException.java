/*
 * Checked exception that both verifiers throw for signature failures. Its constructors only pass
 * the message and cause on to Exception.
 */
package com.client.core.net.http.api.signature;

public class SignatureVerifyException extends Exception{

	private static final long serialVersionUID = 7095875659061064435L;
	public SignatureVerifyException() {
	    super();
	}
	public SignatureVerifyException(String detailMessage, Throwable throwable) {
	    super(detailMessage, throwable);
	}
	public SignatureVerifyException(String detailMessage) {
	    super(detailMessage);
	}
	public SignatureVerifyException(Throwable throwable) {
	    super(throwable);
	}
}
