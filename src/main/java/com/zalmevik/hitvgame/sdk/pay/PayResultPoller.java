/*
 * Polls the pay service for an order's status until the order is paid, the poller gives up, or it
 * is stopped, and reports the outcome through a PayCallback. run first settles the timing values.
 * It takes them from SdkConfig once that is initialized, and otherwise from the cache and the
 * server's poll policy, then calls checkPayResult. checkPayResult queries on a fresh thread,
 * stores the reply in queryResult and posts MSG_POLL_QUERY_RESULT to a main-looper Handler. The
 * Handler then either reports a result or schedules MSG_CHECK_PAY_RESULT after interval seconds,
 * which closes the loop. The stopped flag, set by stopPoll, and the two counters are shared across
 * these steps.
 */
package com.zalmevik.hitvgame.sdk.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.hitvgame.sdk.callback.PayCallback;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.pay.response.PayApi;
import com.zalmevik.pay.response.PollPolicy;

import java.util.HashMap;

public class PayResultPoller extends Thread {
	private final String TAG = PayResultPoller.class.getSimpleName();

	private PayCallback payListener;
	private int flowType;
	/**
	 * Written by the query thread just before it posts MSG_POLL_QUERY_RESULT, and read by the
	 * handler; a null API reply is stored as null.
	 */
	private OrderQueryResult queryResult;
	private PayApi apiClient;
	private String outTradeNo;
	private String subTradeNo;
	private PollPolicy configResponse;
	private int delay = PayConstants.delay;
	private int interval = PayConstants.interval;
	private int maxTimes = PayConstants.DEFAULT_MAX_TIMES;
	/**
	 * Counts error replies. The limit is 5 for replies with errorDesc or a nonzero resultCode, and
	 * maxTimes for successful replies with an unknown status, but all of them share this one
	 * counter.
	 */
	private int wrongNum = 0;
	/**
	 * Counts waiting or QR-scanned replies; once it passes maxTimes, the poller reports
	 * onPayCancel with 10003.
	 */
	private int pendingCount = 0;
	private String pendingMessage = "未查询到支付结果，是否继续等待";
	private Intent intent;
	private boolean stopped = false;

	/**
	 * order01 becomes outTradeNo and order02 becomes subTradeNo. Both, with flowType, are also put
	 * as extras on an Intent with action com.zalmevik.pay.result. Polling does not begin until the
	 * thread is started.
	 */
	public PayResultPoller(int flowType, String order01, String order02,
			PayCallback listener) {
		this.flowType = flowType;
		this.outTradeNo = order01;
		this.subTradeNo = order02;
		this.stopped = false;
		this.wrongNum = 0;
		this.pendingCount = 0;
		this.payListener=listener;
		apiClient = PayApi.getInstance();
		intent = new Intent("com.zalmevik.pay.result");
		intent.putExtra("outTradeNo", outTradeNo);
		intent.putExtra("subTradeNo", subTradeNo);
		intent.putExtra("flowType", flowType);
	}

	/**
	 * Sets stopped and drops any queued check or result message. A query thread already running
	 * can still post its reply, but the result branch takes no action once stopped is true.
	 */
	public void stopPoll() {
		this.stopped = true;
		handler.removeMessages(MSG_CHECK_PAY_RESULT);
		handler.removeMessages(MSG_POLL_QUERY_RESULT);
	}

	/**
	 * MSG_CHECK_PAY_RESULT starts a new query; MSG_POLL_QUERY_RESULT asks the handler to judge the
	 * reply now in queryResult.
	 */
	private static final int MSG_CHECK_PAY_RESULT = 1001;
	private static final int MSG_POLL_QUERY_RESULT = 1002; // 轮询订单结果

	/**
	 * Runs the blocking API call on a new thread, because it is called from the main-thread
	 * handler. flowType 3 queries entrust payment with both trade numbers; any other flowType
	 * queries pay status with outTradeNo only.
	 */
	private void checkPayResult() {
		PayLog.debug(TAG, "start to checkPayResult!!!!" + outTradeNo);
		new Thread() {
			@Override
			public void run() {
				super.run();
				HashMap<String, String> params = new HashMap<String, String>();
				if (flowType == 3) {
					params.put("outTradeNo", outTradeNo);
					params.put("subTradeNo", subTradeNo);
					queryResult = apiClient.queryEntrustPaid(params);
				} else {
					params.put("outTradeNo", outTradeNo);
					queryResult = apiClient.queryPayStatus(params);
				}

				// Posting back moves evaluation onto the main looper, after queryResult has been
				// assigned.
				handler.sendEmptyMessage(MSG_POLL_QUERY_RESULT);
			}
		}.start();
	}

	/**
	 * Runs on the main looper, so every evaluation and listener callback from this class happens
	 * on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// With no network, this message is dropped and onPayFailure 10006 is reported; no
			// follow-up message is scheduled from it.
			if (!NetworkUtils.isNetworkAvailable(SdkConfig.application)) {
				if (payListener != null) {
					payListener
							.onPayFailure("net is not available", 10006);
				}
				return;
			}
			switch (msg.what) {

			case MSG_CHECK_PAY_RESULT: {
				PayLog.debug(TAG, "mStopHandler = " + stopped);
				// Skipping the query when stopped ends the loop, since only the result branch
				// schedules the next check.
				if (!stopped) {
					PayLog.debug(TAG, "CHECK_PAY_RESULT===");
					checkPayResult();
				}
				break;
			}
			case MSG_POLL_QUERY_RESULT: {
				// A non-null reply is judged in this block; a null one falls through to the block
				// below.
				if (!stopped && queryResult != null) {

					PayLog.debug(TAG,
							"mPollOrderQueryResult =" + queryResult.toString());
					// Any errorDesc counts as an error before resultCode is looked at. Once
					// wrongNum exceeds 5, failure 10005 is reported; until then the query is
					// retried after interval seconds.
					if (queryResult.errorDesc != null) {
						PayLog.debug(TAG,
								"mPollOrderQueryResult.getErrorInfo() != null:"
										+ queryResult.errorDesc);
						wrongNum++;
						if (wrongNum > 5) {
							if (payListener != null) {
								payListener
										.onPayFailure("pay fail:" + queryResult.errorDesc, 10005);
							}
						} else
							handler.sendEmptyMessageDelayed(
									MSG_CHECK_PAY_RESULT, interval * 1000);
						break;
					}
					if (queryResult.isSuccess()) {

						// Paid ends polling: onPaySuccess is reported and nothing is rescheduled.
						if (queryResult.isOrderPaid()) {
							if (payListener != null) {
								payListener
										.onPaySuccess("pay success", 10000);
							}

						} else if (queryResult.isOrderWaiting()
								|| queryResult.isQrScanned()) {
							// A scanned QR reports onPayPending on every such round, then counts
							// toward pendingCount like a waiting order.
							if (queryResult.isQrScanned()) {
								if (payListener != null) {
									payListener.onPayPending("qr sacn", 10004);
								}
							}
							pendingCount++;
							// With maxTimes 50 and interval 3, a steadily waiting order is queried
							// 50 times and rescheduled each time. The 51st waiting reply reports
							// onPayCancel 10003, after about 150 seconds of waits.
							if (pendingCount > maxTimes) {
								if (payListener != null) {
									payListener.onPayCancel("no resulte please retry ", 10003);
								}

							} else {
								handler.sendEmptyMessageDelayed(
										MSG_CHECK_PAY_RESULT, interval * 1000);
							}
						} else {
							// A successful reply with any other status counts against wrongNum,
							// but under the looser maxTimes limit instead of 5.
							wrongNum++;
							if (wrongNum > maxTimes) {
								if (payListener != null) {
									payListener.onPayFailure("pay error:"
											+ queryResult.tradeStatusDesc, 10005);
								}
							} else
								handler.sendEmptyMessageDelayed(
										MSG_CHECK_PAY_RESULT, interval * 1000);
						}
					} else {
						// A reply with resultCode other than 0 and no errorDesc. After more than 5
						// counted errors, the network is checked again to choose between 10006 and
						// 10005.
						wrongNum++;
						if (wrongNum > 5) {
							if (!NetworkUtils.isNetworkAvailable(SdkConfig.application)) {
								if (payListener != null) {
									payListener
											.onPayFailure("pay error net unconnect", 10006);
								}
							}else{
								if (payListener != null) {
									payListener.onPayFailure("pay error query result error", 10005);
								}

							}
						} else {
							handler.sendEmptyMessageDelayed(MSG_CHECK_PAY_RESULT,
									interval * 1000);
						}
					}
					// This break keeps a non-null reply from also reaching the null handling
					// below.
					break;
				} 
				// Reached only with a null queryResult; it is treated like a failed reply but
				// reported as 10007.
				if(!stopped){
					PayLog.debug(TAG, "mPollOrderQueryResult == null");
					wrongNum++;
					if (wrongNum > 5) {
						if (!NetworkUtils.isNetworkAvailable(SdkConfig.application)) {
							if (payListener != null) {
								payListener
										.onPayFailure("pay error net unconnect", 10006);
							}
						}else{
							if (payListener != null) {
								payListener.onPayFailure("pay error result is null", 10007);
							}
						}

					} else {
						handler.sendEmptyMessageDelayed(MSG_CHECK_PAY_RESULT,
								interval * 1000);
					}
				}

				break;
			}
			}
		}
	};

	/**
	 * Runs on this thread only to settle the timing values, then starts the first query at once,
	 * with no initial wait.
	 */
	@Override
	public void run() {
		PayLog.info(SdkConfig.TAG, "start checkpollresultThread!!!!!!!!!");
		if (!SdkConfig.initialized) {
			loadConfigThenCheck();
		} else {
			// These SdkConfig fields hold delay, interval and maxTimes as saved by
			// loadConfigThenCheck or PollIntervalFetcher.
			delay = SdkConfig.maxRetries;
			interval = SdkConfig.requestTimeoutSeconds;
			maxTimes = SdkConfig.pollLimit;
			checkPayResult();
		}
	}

	/**
	 * Starts from cached or default values, then overrides them with the server's poll policy if
	 * the reply has no error info and result code "0". On that success it also fills SdkConfig,
	 * marks it initialized so later pollers skip the request, and saves the values to preferences.
	 * The first check runs either way.
	 */
	private void loadConfigThenCheck() {
		loadCachedConfig();
		HashMap<String, String> params = new HashMap<String, String>();
		// Blocking call, made on the poller's own thread rather than the main thread.
		configResponse = apiClient.getPollPolicy(params);
		if (configResponse != null) {
			if (configResponse.getErrorInfo() == null) {
				if ("0".equals(configResponse.getResultCode())) {
					delay = configResponse.getDelay();
					interval = configResponse.getInterval();
					maxTimes = configResponse.getMaxTimes();
					SdkConfig.maxRetries = delay;
					SdkConfig.requestTimeoutSeconds = interval;
					SdkConfig.pollLimit = maxTimes;
					SdkConfig.initialized = true;
					PrefsHelper.saveInt(SdkConfig.application,
							PayConstants.KEY_INTERVAL, interval);
					PrefsHelper.saveInt(SdkConfig.application,
							PayConstants.KEY_DELAY, delay);
					PrefsHelper.saveInt(SdkConfig.application,
							PayConstants.KEY_MAX_TIMES, maxTimes);
				}
			}
		}

		checkPayResult();
	}

	/**
	 * A stored interval of 0, or none at all, means no policy has been saved yet, so all three
	 * defaults are used. Otherwise each value is read, falling back to its own default if that key
	 * is missing.
	 */
	private void loadCachedConfig() {
		if (PrefsHelper.loadInt(SdkConfig.application,
				PayConstants.KEY_INTERVAL, 0) == 0) {
			interval = PayConstants.interval;// 如果是第一次获取则取默认值
			delay = PayConstants.delay;
			maxTimes = PayConstants.DEFAULT_MAX_TIMES;
		} else {
			interval = PrefsHelper.loadInt(SdkConfig.application,
					PayConstants.KEY_INTERVAL, PayConstants.interval);
			delay = PrefsHelper.loadInt(SdkConfig.application,
					PayConstants.KEY_DELAY, PayConstants.delay);
			maxTimes = PrefsHelper.loadInt(SdkConfig.application,
					PayConstants.KEY_MAX_TIMES, PayConstants.DEFAULT_MAX_TIMES);
		}
		PayLog.debug(SdkConfig.TAG, "interval=" + interval + "delay=" + delay
				+ "maxTimes=" + maxTimes);
	}
}
