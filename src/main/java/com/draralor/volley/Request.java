package com.draralor.volley;

import com.android.volley.AuthFailureError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Volley request whose answer is delivered as a {@link Response} holding the parsed result,
 * the body text and the cache entry. Form parameters, a raw body and headers are set on the
 * request before it is queued.
 */
public abstract class Request<T> extends com.android.volley.Request<Response<T>> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private final Response.Listener<T> listener;
	private final Response.ErrorListener errorListener;
	private volatile Status status = Status.PENDING;
	private Map<String, String> params;
	private Map<String, String> headers = new HashMap<String, String>();
	private String body;
	private boolean updateCookie;
	private final List<String> cookies = new ArrayList<String>();

	public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, null);
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public Status getStatus() {
		return status;
	}

	@Override
	public void addMarker(String tag) {
		super.addMarker(tag);
		if (tag != null && tag.endsWith("queue-take")) {
			status = Status.RUNNING;
		}
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers == null ? new HashMap<String, String>() : headers;
	}

	/**
	 * When set, the cookies that the server sends are kept and can be read with getCookies.
	 */
	public void setUpdateCookie(boolean updateCookie) {
		this.updateCookie = updateCookie;
	}

	public List<String> getCookies() {
		synchronized (cookies) {
			return new ArrayList<String>(cookies);
		}
	}

	protected void keepCookies(Map<String, String> responseHeaders) {
		if (!updateCookie || responseHeaders == null) {
			return;
		}
		synchronized (cookies) {
			cookies.clear();
			for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
					cookies.add(header.getValue());
				}
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	public String getBodyContentType() {
		for (Map.Entry<String, String> header : headers.entrySet()) {
			if ("Content-Type".equalsIgnoreCase(header.getKey())) {
				return header.getValue();
			}
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (params == null && body != null) {
			try {
				return body.getBytes(getParamsEncoding());
			} catch (UnsupportedEncodingException e) {
				return body.getBytes();
			}
		}
		return super.getBody();
	}

	@Override
	protected void deliverResponse(Response<T> response) {
		status = Status.FINISHED;
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public void deliverError(com.android.volley.VolleyError error) {
		status = Status.FINISHED;
		if (errorListener != null) {
			errorListener.onErrorResponse(VolleyError.from(error));
		}
	}
}
