/*
 * Sends a request asynchronously, returning a Future for its eventual response.
 */
package com.alipay.http.model;

import java.util.concurrent.Future;

public interface AsyncTransport {
   Future<BaseResponse> send(BaseRequest request);
}
