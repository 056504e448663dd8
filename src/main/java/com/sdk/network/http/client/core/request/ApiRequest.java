/*
 * Sends a GET request with query parameters, built on QueryRequest. Every public override only
 * delegates to the parent. self() returns this same instance, so chained setters keep returning
 * it. QueryRequest.applyTo always calls get() and adds the query map to the URL, so an ApiRequest
 * is always sent as a GET.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.Parser;

public final class ApiRequest extends QueryRequest {

    @Override
    public Object parseResponse(Class clazz, Parser parser) throws HttpException {
        return super.parseResponse(clazz, parser);
    }

    @Override
    public void enqueue(Callback2 callback) {
        super.enqueue(callback);
    }

    @Override
    public Object executeAs(Class clazz) throws HttpException {
        return super.executeAs(clazz);
    }

    @Override
    public Response2 execute() throws HttpException {
        return super.execute();
    }

    @Override
    BaseRequest self() {
        return asApiRequest();
    }

    public ApiRequest(RequestManager client) {
        super(client);
    }

    ApiRequest asApiRequest() {
        return this;
    }
}
