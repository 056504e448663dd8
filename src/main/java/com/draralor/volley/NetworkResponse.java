package com.draralor.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Status, body and headers of one HTTP answer.
 */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
	}

	static NetworkResponse from(com.android.volley.NetworkResponse response) {
		if (response == null) {
			return null;
		}
		return new NetworkResponse(response.statusCode, response.data, response.headers);
	}
}
