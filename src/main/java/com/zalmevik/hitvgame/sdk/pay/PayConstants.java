/*
 * Collects shared pay-module constants: status codes, preference keys and file name, default poll
 * timing, and user-facing error messages in Chinese.
 */
package com.zalmevik.hitvgame.sdk.pay;

public class PayConstants {
	public static final String SUCCESS_CODE = "1";
	public static final int STATUS_FAILED=2;
	public static final int STATUS_SUCCESS=0;
	public static final int STATUS_PROCESSING=1;


	public static final String KEY_DELAY = "delay";
	public static final String KEY_INTERVAL = "interval";
	public static final String KEY_MAX_TIMES = "maxTimes";
    public static final String API_HOST="api-pay.service.example";
	/**
	 * Defaults for the poller. The interval is in seconds, since the poller multiplies it by 1000
	 * for Handler delays, so 3 gives 3000 ms.
	 */
	public static final int delay = 5;
	public static final int interval = 3;
	/**
	 * Default cap on waiting or scanned replies before the poller gives up.
	 */
	public static final int DEFAULT_MAX_TIMES = 50;

	
	// preferences
	public static final String PREFS_NAME = "HitvPay";

	public static final String ERROR_SERVER = "服务器出错了，请稍后重试！";
	public static final String ERROR_SERVER_SLOW = "服务器开小差了，请稍后重试！";
	public static final String ERROR_NET_UNCONNECTED="您的网络未连接，请连接网络后重试！";

}
