/*
 * Carries the fields of an order status reply and turns the numeric resultCode and orderStatus
 * into the yes/no checks that the poller uses.
 */
package com.zalmevik.hitvgame.sdk.pay;

public class OrderQueryResult {

	public boolean isSuccess() {
		return resultCode == 0;
	}

	public int resultCode;
	public int orderStatus;// 订单状态: 1等待付款,2或5已付款,4用户扫码付款中

	public String tradeStatusDesc;
	public String errorCode;
	public String errorDesc;

	/**
	 * A resultCode of 1 rules out paid whatever orderStatus is; otherwise status 2 or 5 counts as
	 * paid. For example, resultCode 0 with status 5 gives true.
	 */
	public boolean isOrderPaid() {
		if ((1 == resultCode)) {
			return false;
		} else {
			return ((2 == orderStatus) || (5 == orderStatus));
		}

	}

	public boolean isOrderWaiting() {
		return (1 == orderStatus);
	}

	public boolean isQrScanned() {
		return (4 == orderStatus);
	}

	public boolean isCancelled() {
		return false;
	}
	public String toString(){
		return"{ resultCode:"+resultCode+",orderStatus:"+orderStatus+",tradeStatusDesc:"+tradeStatusDesc+",errorCode:"+
				errorCode+"errordesc:"+errorDesc+"}";
	}
}
