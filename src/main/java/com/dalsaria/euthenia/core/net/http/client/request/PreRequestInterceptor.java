/*
 * Hook that can inspect or change a request spec before its connection opens. Throwing from it
 * fails the request.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

public interface PreRequestInterceptor {

    void beforeRequest(RequestSpec<?> request) throws Throwable;

}
