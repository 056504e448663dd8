package com.lenovo.leos.payclient;

import android.content.Context;

import com.lenovo.leos.pay.IPayObserver;

import java.io.Serializable;

/**
 * Carries the inputs of one payment request; the Context, callback and observer fields are not
 * Serializable types in general, so serializing a populated instance can fail.
 */
public class PayRequest implements Serializable {
	private static final long serialVersionUID = -646105643403786687L;
	private String payInfo;
	private PaymentCallback callback;
	private Context context;
	private String appid;
	private String orderData;
	private IPayObserver observer;
	/**
	 * @return the observer
	 */
	public IPayObserver getObserver() {
		return observer;
	}

	/**
	 * @param observer the observer to set
	 */
	public void setObserver(IPayObserver observer) {
		this.observer = observer;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return the payInfo
	 */
	public String getPayInfo() {
		return payInfo;
	}

	/**
	 * @param payInfo the payInfo to set
	 */
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * @return the callback
	 */
	public PaymentCallback getCallback() {
		return callback;
	}

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(PaymentCallback callback) {
		this.callback = callback;
	}

	/**
	 * @return the appid
	 */
	public String getAppid() {
		return appid;
	}

	/**
	 * @param appid the appid to set
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * @return the orderData
	 */
	public String getOrderData() {
		return orderData;
	}

	/**
	 * @param orderData the orderData to set
	 */
	public void setOrderData(String orderData) {
		this.orderData = orderData;
	}


}
