package com.draralor.network;

import android.content.Intent;

import java.util.Map;

/**
 * Describes one request for {@link HttpRequest}: the address goes in the "uri" extra and the
 * method in "method" (GET unless a caller puts "POST"); form parameters, headers and a tag for
 * cancelling travel beside the extras.
 */
public class HttpIntent extends Intent {
	private Map<String, String> params;
	private Map<String, String> headers;
	private Object tag;

	public HttpIntent(String uri) {
		putExtra("uri", uri);
		putExtra("method", HttpRequest.METHOD_GET);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
