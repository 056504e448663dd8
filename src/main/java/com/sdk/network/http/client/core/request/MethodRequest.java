/*
 * Builds a request whose HTTP method is fixed by the constructor and whose optional body comes
 * from setBody or setFormBody. At execute or enqueue, applyTo sets the URL through BaseRequest,
 * then maps the stored method to the matching builder call. It passes the body for DELETE, POST,
 * PUT and PATCH. Because it extends BaseRequest directly, it has no path or query parameter
 * support.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.app.sdk.base.common.net.http.request.FormBody;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.Parser;

public final class MethodRequest extends BaseRequest{

    private Request2.HttpMethod method;
    private Request2.RequestBody2 body;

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
        return asMethodRequest();
    }

    public MethodRequest(RequestManager client, Request2.HttpMethod method) {
        super(client);
        this.method = method;
    }


    public MethodRequest setBody(Request2.RequestBody2 body){
        this.body = body;
        return this;
    }

    /**
     * Replaces any earlier body with a form holding only this one field, so repeated calls keep
     * just the last pair.
     */
    public MethodRequest setFormBody(String key, String value){
        this.body = new FormBody.Builder().addField(key, value).build();
        return this;
    }


    @Override
    void applyTo(Request2.RequestBuilder requestBuilder) {
        super.applyTo(requestBuilder);
        // GET and HEAD ignore any stored body. A method outside these six cases throws
        // IllegalArgumentException when the request is sent, not when it is constructed.
        switch (this.method){
            case GET:
                requestBuilder.get();
                break;
            case DELETE:
                requestBuilder.delete(this.body);
                break;
            case POST:
                requestBuilder.post(body);
                break;
            case PUT:
                requestBuilder.put(this.body);
                break;
            case HEAD:
                requestBuilder.head();
                break;
            case PATCH:
                requestBuilder.patch(this.body);
                break;
            default:
                throw new IllegalArgumentException("Method is error! " + method);

        }
    }

    MethodRequest asMethodRequest() {
        return this;
    }
}
