/*
 * Volley string request that adds signing fields to its form parameters at construction: version
 * "v", the device mac, server time "t" from ServerTimeHelper, and an MD5 token. It also sets HIGH
 * priority and a retry policy built from the caller's timeout and retry count, and its getUrl
 * returns the URL it was built with.
 */
package com.pridelix.wspay.model.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pridelix.wspay.model.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

class SignedRequest extends StringRequest {

	/**
	 * This is the caller's own map with the added fields; getParams returns it both for the form
	 * body and for logging.
	 */
	private Map<String, String> params;
	private String url;
	private Priority priority = Priority.HIGH;

	public SignedRequest(int method, String url, Map<String, String> params,
			boolean isSign, Response.Listener<String> listener, Response.ErrorListener errorListener, int timeoutMs, int retryCount) {
		super(method, url, listener, errorListener);
		// Signing runs once, here, so the timestamp is fixed at construction and reused on any
		// retry.
		this.params = signParams(params, isSign, url);
		this.url = url;

		this.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retryCount, 1f));
	}

	@Override
	public Map<String, String> getParams() {

		return params;
	}

	private Map<String, String> signParams(Map<String, String> params,
			boolean isSign, String url) {
		String token = "";
		final long serverTime = ServerTimeHelper.getServerTime(url);
		if (isSign) {
			// The signed branch signs a copy with mac added, leaving the caller's map untouched
			// until the puts below.
			Map<String, String> tmpParams = new HashMap<String, String>();
			tmpParams.putAll(params);
			tmpParams.put("mac", DeviceUtils.getMacAddress());
			// Signed token: the signer's output over the params plus mac, using version 1 and the
			// time string, which is then hashed with MD5 below.
			ParamSigner signSRV = new ParamSigner(1, String.valueOf(serverTime));
			token = signSRV.sign(
					"APP_SECRET_PLACEHOLDER", tmpParams);

		} else {
			// Unsigned token: a fixed string followed by the time in seconds, hashed with MD5
			// below.
			token = "APP_SECRET_PLACEHOLDER1" + serverTime;
		}

		try {
			// If hashing or a put throws, the stack trace is printed and the map is returned
			// holding whatever fields were added up to that point.
			token = ServerTimeHelper.md5Hex(token);
			params.put("v", String.valueOf(1));
			params.put("mac", DeviceUtils.getMacAddress());
			params.put("token", token);
			params.put("t", String.valueOf(serverTime));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return params;
	}
	
	@Override  
    public Priority getPriority() {  
        return priority;  
    }



	@Override
	public String getUrl() {
		return url;
	}

}
