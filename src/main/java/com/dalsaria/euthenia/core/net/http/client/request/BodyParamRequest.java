/*
 * Sends the request parameters in the body instead of the URL. buildUrl returns the address
 * unchanged, and appendBody URL-encodes the query parameters as form text, which HttpRequestTask
 * writes only for "Post" requests.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.report.response.BaseResponse;

import java.util.Map;
import java.util.TreeMap;

public class BodyParamRequest<R extends BaseResponse> extends HttpRequestTask<R> {

    public BodyParamRequest(@NonNull RequestSpec<R> request) {
        super(request);
    }

    @Override
    protected void appendBody(@NonNull StringBuilder body) throws Throwable {
        // A TreeMap iterates in key order, so {b=2, a=1} is written as "a=1&b=2". A null or empty
        // map leaves the body empty, and then nothing is sent.
        TreeMap<String, String> queryParams = getRequest().getQueryParams();
        if (queryParams == null || queryParams.isEmpty()) {
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        body.append(builder.build().getQuery());
    }

    @Override
    @NonNull
    protected String buildUrl(@NonNull String url) throws Throwable {
        return url;
    }
}
