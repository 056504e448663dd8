/*
 * Sends parameters in the URL: buildUrl appends each query parameter to the existing address, and
 * the body stays empty.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.report.response.BaseResponse;

import java.util.Map;
import java.util.TreeMap;

public class QueryParamRequest<R extends BaseResponse> extends HttpRequestTask<R> {

    public QueryParamRequest(@NonNull RequestSpec<R> request) {
        super(request);
    }

    @Override
    @NonNull
    protected String buildUrl(@NonNull String url) throws Throwable {
        TreeMap<String, String> queryParams = getRequest().getQueryParams();
        if (queryParams == null || queryParams.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected void appendBody(@NonNull StringBuilder body) throws Throwable {
    }
}
