/*
 * Sends a plain GET request with query parameters. All behaviour comes from QueryRequest, whose
 * applyTo calls get() and adds the query map to the URL. The overrides here only delegate to the
 * parent, and self() returns this same instance so setter chains stay on it.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.Parser;

public final class GetRequest extends QueryRequest {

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
        return asGetRequest();
    }

    public GetRequest(RequestManager client) {
        super(client);
    }

    GetRequest asGetRequest() {
        return this;
    }
}
