/*
 * Decides for the Apache HttpClient whether a failed request is sent again. Only dropped
 * connections and broken pipes are retried, and only before the third attempt.
 */
package com.alipay.http.model;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {
	
	final static String TAG = "O00O0o00";
	
	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// HttpClient counts executions from 1, so counts 1 and 2 may retry, giving at most three
		// sends.
		if(executionCount >= 3) {
			// 如果超过最大重试次数, 那么就不要继续了
			return false;
		}
		if (exception instanceof NoHttpResponseException) {//如果服务器丢掉了连接，那么就重试
			return true;
		}

		if ((exception instanceof SocketException || exception instanceof SSLException) && exception.getMessage() != null && exception.getMessage().contains("Broken pipe")) {
			return true;
		}
		
		return false;
	}

}
