package com.draralor.volley;

/**
 * Retry policy with separate connect and read timeouts. Volley's HTTP stack applies one timeout
 * to both, so the longer of the two is used for each attempt.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {
	public DefaultRetryPolicy(int connectTimeoutMs, int readTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		super(Math.max(connectTimeoutMs, readTimeoutMs), maxNumRetries, backoffMultiplier);
	}
}
