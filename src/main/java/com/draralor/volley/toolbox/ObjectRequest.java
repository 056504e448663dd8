package com.draralor.volley.toolbox;

import com.alibaba.fastjson.JSON;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draralor.cache.CacheManager;
import com.draralor.volley.Request;
import com.draralor.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Reads the answer as text and, when a result class is given, parses that text as JSON into it
 * (a String class keeps the text itself).
 */
public class ObjectRequest<T> extends Request<T> {
	private final Class<T> clazz;
	private int expires = CacheManager.Options.getExpireMillis();

	public ObjectRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.clazz = clazz;
	}

	/**
	 * Keeps the answer in the cache for this many milliseconds, whatever its headers say; without
	 * it, for {@link CacheManager.Options#getExpireMillis}.
	 */
	public void setExpires(int expires) {
		this.expires = expires;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected com.android.volley.Response<Response<T>> parseNetworkResponse(NetworkResponse response) {
		String dataString;
		try {
			dataString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			dataString = new String(response.data);
		}
		T result = null;
		try {
			if (clazz == String.class) {
				result = (T) dataString;
			} else if (clazz != null) {
				result = JSON.parseObject(dataString, clazz);
			}
		} catch (RuntimeException e) {
			return com.android.volley.Response.error(new com.android.volley.ParseError(e));
		}
		keepCookies(response.headers);
		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		if (expires > 0) {
			if (entry == null) {
				entry = new Cache.Entry();
				entry.data = response.data;
				entry.responseHeaders = response.headers;
			}
			entry.softTtl = entry.ttl = System.currentTimeMillis() + expires;
		}
		return com.android.volley.Response.success(new Response<T>(result, dataString, entry), entry);
	}
}
