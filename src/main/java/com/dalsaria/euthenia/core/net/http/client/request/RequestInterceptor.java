/*
 * Hook that sees each parsed response together with its request before the success callback runs.
 * Throwing from it turns the request into an error.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import com.dalsaria.euthenia.report.response.BaseResponse;

public interface RequestInterceptor {

    void afterResponse(RequestSpec request, BaseResponse response) throws Throwable;

}
