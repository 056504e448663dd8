/*
 * Holds the result of an order-status query: a result code, a "0"/"1" order status and the server
 * signature. OrderStatusParser fills it.
 */
package com.zalmevik.pay.response;

public class OrderStatusResponse extends  BasePayResponse {
	private String orderStatus;
	private String resultCode;
	private String signature;

	/**
	 * 0：支付成功
	 * |1：支付失败
	 * 
	 * @return
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public String toString() {
		// Only resultCode and orderStatus are printed; the signature is left out.
		return "{" + 
				"resultCode:" + resultCode + "," + 
				"orderStatus:" + orderStatus + "}";
	}
	
}
