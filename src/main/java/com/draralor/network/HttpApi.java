/*
 * Declares an asynchronous HTTP request that produces a result of type T. The request overloads
 * start it and report back through Callback2, after which the status, result, raw data string and
 * ETag can be read.
 */
package com.draralor.network;

import com.draralor.volley.Request;

public interface HttpApi<T> {

	void request(HttpIntent intent, Callback2<T> callback);

	void request(HttpIntent intent, Callback2<T> callback, Class<T> resultType);

	void request(HttpIntent intent, Callback2<T> callback, boolean updateCache);

	void request(HttpIntent intent, Callback2<T> callback, boolean updateCache, Class<T> resultType);

	void setShouldCache(boolean shouldCache);

	void setRetryCount(int count);

	Request.Status getStatus();

	Object getResult();

	void cancel();

	String getDataString();

	String getEtag();
	
	public interface Callback2<T> {

		void onFailed(String errorMsg, int statusCode, String data);

		void onSuccess(HttpRequest<T> request);
	}

}
