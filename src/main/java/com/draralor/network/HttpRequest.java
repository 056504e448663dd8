/*
 * Turns an HttpIntent's extras into a Volley ObjectRequest, adds it to CacheManager's string
 * queue, and reports the outcome through a Callback2. Every request overload funnels into the
 * four-argument one, with updateCache defaulting to false and the result type to null. On success,
 * the response text, parsed result and ETag are stored in fields before the callback runs, so
 * getResult, getDataString and getEtag can read them from the instance passed to onSuccess.
 * Failures are translated into one of the user-facing messages. setShouldCache and setRetryCount
 * are read only while the request is built, so they must be called before request.
 */
package com.draralor.network;

import android.text.TextUtils;

import com.draralor.cache.CacheManager;
import com.draralor.log.Logger;
import com.draralor.volley.AuthFailureError;
import com.draralor.volley.DefaultRetryPolicy;
import com.draralor.volley.InvalidUrlError;
import com.draralor.volley.NetworkResponse;
import com.draralor.volley.NoConnectionError;
import com.draralor.volley.ParseError;
import com.draralor.volley.Request;
import com.draralor.volley.Response;
import com.draralor.volley.ServerError;
import com.draralor.volley.TimeoutError;
import com.draralor.volley.VolleyError;
import com.draralor.volley.toolbox.ObjectRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class 	HttpRequest<T> implements HttpApi<T> {
	private static final String TAG = "O000000o";
	public static final int SUCCESS = 1;
	public static final int STATE_FAILED = 2;
	public static final String MSG_NO_NETWORK = "无网络连接，请检查您的网络。";
	public static final String MSG_IO_ERROR = "IO异常哦";
	public static final String MSG_BAD_URL = "地址不合法哦";
	public static final String MSG_BAD_PROTOCOL = "协议不正确哦";
	public static final String MSG_PARSE_ERROR = "数据解析出错";
	public static final String MSG_NO_DATA = "咦，暂时没有获取到数据，请稍后再试。";
	public static final String MSG_UNKNOWN_ERROR = "未知错误";

	private boolean updateCookie;
	protected boolean setCookie;
	private String postParam;
	protected String cookie;
	/**
	 * Starts as failed and becomes SUCCESS only when a success response reaches a non-null
	 * callback.
	 */
	protected int state = STATE_FAILED;
	protected String uri;
	protected String method = "GET";
	protected int connectTimeout;
	protected int readTimeout;
	protected String dataString;
	protected T result;
	protected String etag;
	protected Class<T> clazz;
	protected boolean shouldCache = true;
	protected int retryCount = 1;
	DefaultRetryPolicy retryPolicy;
	private int expires;
	protected ObjectRequest<T> volleyRequest;
	
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";
	
	public HttpRequest() {
	
	}

	@Override
	public void request(HttpIntent intet, Callback2<T> callback) {
		request(intet, callback, false, null);
	}

	@Override
	public void request(HttpIntent intent, Callback2<T> callback, boolean updateCache) {
		request(intent, callback, updateCache, null);
	}

	@Override
	public void request(HttpIntent intent, Callback2<T> callback, Class<T> clazz) {
		request(intent, callback, false, clazz);
	}

	@Override
	public void request(HttpIntent intent, Callback2<T> callback,
			boolean updateCache, Class<T> resultType) {
		uri = intent.getStringExtra("uri");
		Logger.d(TAG, "request uri: " + uri + ", this = " + this);
		method = intent.getStringExtra("method");
		this.setCookie = intent.getBooleanExtra("is_set_cookie", false);
		this.updateCookie = intent.getBooleanExtra("is_update_cookie", false);
		// The connect timeout defaults to CacheManager.Expiry (3000 ms unless changed) and the
		// read timeout to 7000 ms. expires defaults to -1, which leaves the request's own expiry
		// untouched below.
		connectTimeout = intent.getIntExtra("connect_timeout", CacheManager.Expiry.getTimeout());
		readTimeout = intent.getIntExtra("read_timeout", 7000);
		expires = intent.getIntExtra("expires", -1);// 缓存使用时间
		clazz = resultType;
		// 1: POST, 0: GET
		int httpMethod;
		// method must be non-null here, and any value other than exactly POST is sent as GET.
		boolean isPost = method.equals(METHOD_POST);
		if (isPost) {
			httpMethod = 1;
		} else {
			httpMethod = 0;
		}

		volleyRequest = new ObjectRequest<T>(
				httpMethod,
				uri,
				resultType,
				new Response.Listener<T>() {
					@Override
					public void onResponse(Response<T> response) {
						// The fields are filled before onSuccess so the callback can read them.
						// With a null callback, nothing is recorded.
						if (callback != null) {
							state = SUCCESS;
							dataString = response.dataString;
							result = response.result;
							etag = response.cacheEntry.etag;
							callback.onSuccess(HttpRequest.this);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						state = STATE_FAILED;
						Logger.d(TAG,
								"HttpRequestManager.request error !!!");
						// Each Volley error type maps to one message. Only auth and server errors
						// also pass the HTTP status and body; all others report -1 and null.
						if (error instanceof NoConnectionError) {
							notifyFailed(callback, MSG_NO_NETWORK, -1, null);
						} else if (error instanceof ParseError) {
							notifyFailed(callback, MSG_PARSE_ERROR, -1, null);
						} else if (error instanceof TimeoutError) {
							notifyFailed(callback, MSG_NO_DATA, -1, null);
						} else if (error instanceof InvalidUrlError) {
							notifyFailed(callback, MSG_BAD_URL, -1, null);
						} else if (error instanceof AuthFailureError
								|| error instanceof ServerError) {
							NetworkResponse networkResponse = error.networkResponse;
							int statusCode = -1;
							String data = null;
							if (networkResponse != null) {
								statusCode = networkResponse.statusCode;
								// The body is decoded with the platform default charset.
								data = new String(networkResponse.data);
							}
							notifyFailed(callback, MSG_IO_ERROR, statusCode,
									data);
						}else {
							notifyFailed(callback, MSG_IO_ERROR, -1, null);
						}

					}
				}

		);

		volleyRequest.setShouldCache(shouldCache);
		volleyRequest.setUpdateCookie(updateCookie);
		volleyRequest.setTag(intent.getTag());
		volleyRequest.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, readTimeout, retryCount, 0.0F));

		if (isPost) {
			// A parameter map takes precedence, and the raw post_param string is used as the body
			// only when the map is null.
			Map<String, String> param = intent.getParams();
			if (param != null) {
				volleyRequest.setParams(param);
			} else {
				String postParam = intent.getStringExtra("post_param");
				this.postParam = postParam;
				volleyRequest.setBody(this.postParam);
			}
			// The map passed to setHeaders further below also includes these intent headers, along
			// with the Cookie and User-Agent entries.
			Map<String, String> headers2 = intent.getHeaders();
			if (headers2 != null) {
				volleyRequest.setHeaders(headers2);
			}
		}

		if (expires > 0) {
			volleyRequest.setExpires(expires);
		}

		Map<String, String> header = new HashMap<String, String>();

		if (intent.getHeaders() != null) {
			header.putAll(intent.getHeaders());
		}

		if (this.setCookie) {
			cookie = intent.getStringExtra("cookie");
			if (!TextUtils.isEmpty(cookie)) {
				header.put("Cookie", cookie);
			} else {
				Logger.d(TAG,
						"!!==!! isSetCookie but Cookie is empty");
			}
		}

		// Forcing a cache update appends the current time in milliseconds directly to the user
		// agent. For example, "App/1" becomes "App/1" followed by the millisecond digits, so each
		// such request carries a different User-Agent.
		if (updateCache) {
			header.put("Update-Cache", "Yes");
			header.put("User-Agent",
					CacheManager.userAgent + System.currentTimeMillis());
		} else {
			header.put("User-Agent", CacheManager.userAgent);
		}
		volleyRequest.setHeaders(header);

		// If init has not run, or ran without a context, the queue is null. The request is then
		// built but never sent, so neither callback runs.
		if (CacheManager.stringCache != null) {
			CacheManager.stringCache.add(volleyRequest);
		}

	}

	private void notifyFailed(Callback2<T> callback, String errorMsg,
			int statusCode, String data) {
		if (callback != null) {
			callback.onFailed(errorMsg, statusCode, data);
		}
	}


	@Override
	public void cancel() {
		
		// Requests that are already canceled, or that were never started, are left as they are.
		if (volleyRequest != null && !volleyRequest.isCanceled()) {
			volleyRequest.cancel();
			return;
		}
	}

	 class Response2 {
		public String content;
		public String etag;
	}

	@Override
	public Request.Status getStatus() {
		// Reports PENDING until request has created the Volley request.
		if (volleyRequest != null) {
			return volleyRequest.getStatus();
		} else {
			return Request.Status.PENDING;
		}
	}

	@Override
	public String getDataString() {
		return dataString;
	}

	@Override
	public T getResult() {
		return result;
	}

	public String getUrl() {
		if (volleyRequest != null) {
			return volleyRequest.getUrl();
		}
		return null;
	}

	/**
	 * Requires a prior request call, because volleyRequest is null before that.
	 */
	public List<String> getCookies() {
		return volleyRequest.getCookies();
	}
	
	@Override
	public void setRetryCount(int count) {
		this.retryCount = count;
	}

	@Override
	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}
	
	@Override
	public String getEtag() {
		return etag;
	}

}
