/*
 * Polling settings from the server: a delay, the interval between polls and the maximum number of
 * polls, plus a result code and signature. PollPolicyParser sets the three numbers only when the
 * result code is "0". On any other code they stay 0.
 */
package com.zalmevik.pay.response;

public class PollPolicy extends BasePayResponse {
	/**
	 * 延迟时间
	 */
	private int delay;
	/**
	 * 轮询的时间间隔
	 */
	private int interval;
	/**
	 * 轮询最大次数
	 */
	private int maxTimes;
	
	private String resultCode;
	private String signature;
	
	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public int getInterval() {
		return interval;
	}

	public int getMaxTimes() {
		return maxTimes;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setMaxTimes(int maxTimes) {
		this.maxTimes = maxTimes;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	private static final long serialVersionUID = -143618675003460548L;

}
