/*
 * Adds query parameters to a request and forces it to GET. Parameters come from setQueryParams,
 * addQueryParam or parseQuery and are kept in one HashMap, so a repeated key keeps its last value.
 * applyTo replaces the base step: instead of calling super.applyTo, it calls get() and passes the
 * URL together with the map to the builder.
 */
package com.sdk.network.http.client.core.request;

import android.text.TextUtils;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Request2;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryRequest<T extends QueryRequest<?>> extends BaseRequest<T> {

    private Map<String, String> queryParams = new HashMap<>();

    public QueryRequest(RequestManager client) {
        super(client);
    }

    public T setQueryParams(Map<String, String> params) {
        this.queryParams.putAll(params);
        return self();
    }

    public T addQueryParam(String key, String value) {
        this.queryParams.put(key, value);
        return self();
    }

    /**
     * Splits the query on & and then on =. For example, "a=1&b" stores a as "1" and b as an empty
     * string. An empty query, an empty item as in "a=1&&b=2", an empty key as in "=1", or "a=b=c"
     * throws IllegalArgumentException. Items read before the bad one are already stored in the
     * map. Keys and values are trimmed.
     */
    public T parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            throwInvalidQuery(query);
        }

        String[] queryParameters = query.split("&");
        if (queryParameters == null) {
            throwInvalidQuery(query);
        }

        for (String item : queryParameters) {
            if (TextUtils.isEmpty(item)) {
                throwInvalidQuery(query);
            }

            String[] keyValues = item.split("=");
            if (keyValues == null) {
                throwInvalidQuery(query);
            }

            if (keyValues.length > 2 || keyValues.length == 0) {
                // 不允许 a=b=c 格式
                throwInvalidQuery(query);
            }

            if (TextUtils.isEmpty(keyValues[0])) {
                throwInvalidQuery(query);
            }

            this.queryParams.put(keyValues[0].trim(),
                    keyValues.length == 1 ? "" : keyValues[1].trim());
        }

        return self();
    }

    private void throwInvalidQuery(String query) {
        throw new IllegalArgumentException("Query is error! " + query);
    }

    @Override
    void applyTo(Request2.RequestBuilder requestBuilder) {
        requestBuilder.get();
        requestBuilder.url(mUrl, queryParams);
    }
}
