/*
 * Thin instance wrapper over the RequestSpec.create overloads, so callers hold an object rather
 * than calling static methods.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import com.dalsaria.euthenia.report.response.BaseResponse;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;

public class RequestFactory {

    public <T extends BaseResponse> RequestSpec<T> create(String url, T result) {
        return RequestSpec.create(url, result);
    }

    /**
     * The visitor passed here is handed to the spec along with the URL and the response object.
     */
    public <T extends BaseResponse> RequestSpec<T> create(String url, T result, RequestVisitor visitor) {
        return RequestSpec.create(url, result, visitor);
    }
}
