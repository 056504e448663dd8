package com.zalmevik.hitvgame.sdk.callback;

/**
 * Http callback interface, provide with properly callback when executing
 * HTTP request
 */
public interface HttpCallback {

	/**
	 * When cancelled
	 *
	 * @param url
	 * target url
	 * @param reason
	 * reason to cancel
	 */
	void onCancelled(String url, String reason);

	/**
	 * When succeed
	 *
	 * @param url
	 * target url
	 * @param message
	 * response content
	 */
	void onSuccess(String url, String message);

	/**
	 * When timeout
	 *
	 * @param url
	 * target url
	 * @param reason
	 * Reason for timeout
	 */
	void onTimeout(String url, String reason);

	/**
	 * When wrong
	 *
	 * @param url
	 * @param message
	 */
	void onFailure(String url, String message);

	/**
	 * When to retry
	 *
	 * @param url
	 * url
	 * @param reason
	 * retry reason
	 */
	void onRetry(String url, String reason);
}
