/*
 * Receives the outcome of a payment as a PaymentModel through onResult.
 */
package com.lenovo.leos.payclient;

public interface PaymentCallback {
	
	public void onResult(PaymentModel paymentModel);
}
