/*
 * Static entry point for form POSTs: it wires one ResponseHandler as both success and error
 * listener of a SignedRequest, links the handler back to the request for logging, and queues the
 * request on the shared RequestManager under the caller's tag.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.Map;

public class RequestSender {

	/**
	 * With maxRetries at 0, each request gets a single 8000 ms attempt and is not retried.
	 */
	private static int timeoutMs = 8000;
	private static int maxRetries = 0;

	public static void cancelRequests(Context context, Object tag) {
		RequestManager requestManager = RequestManager.getInstance(context);
		requestManager.cancelAll(tag);
	}

	public static <T> void sendRequest(Context context, Object tag,
			String apiUrl, Map<String, String> reqParams, boolean isSign, Type responseType,
			ResponseCallback<T> listener) {
		ResponseHandler<T> handler = new ResponseHandler<T>(context,
				responseType, listener);
		SignedRequest request = new SignedRequest(Request.Method.POST,
				apiUrl, reqParams, isSign, handler, handler, timeoutMs, maxRetries);
		request.setShouldCache(false);
		// This must run before the request is queued, because handleResponse reads the request's
		// params and URL.
		handler.setRequest(request);
		RequestManager requestManager = RequestManager.getInstance(context);
		requestManager.addRequest(request.setTag(tag));
	}
}
