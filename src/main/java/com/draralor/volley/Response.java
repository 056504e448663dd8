package com.draralor.volley;

import com.android.volley.Cache;

/**
 * A parsed answer: the result object, the body as text and the cache entry built from the
 * answer's headers.
 */
public class Response<T> {
	public final T result;
	public final String dataString;
	public final Cache.Entry cacheEntry;

	public Response(T result, String dataString, Cache.Entry cacheEntry) {
		this.result = result;
		this.dataString = dataString;
		this.cacheEntry = cacheEntry;
	}

	public interface Listener<T> {
		void onResponse(Response<T> response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
