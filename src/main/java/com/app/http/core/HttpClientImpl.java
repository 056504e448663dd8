/*
 * Adapts a RequestManager to the HttpApi interface. Every call is delegated to the single engine
 * given at construction, and request builders are created already bound to that engine. The typed
 * execute overloads chain into the raw synchronous execute, check the response status, then hand
 * the body text to a parser, so callers get either a bean or an HttpException. Callback execution
 * goes through the engine's queue instead, and the cancel methods each map onto one engine cancel
 * variant.
 */
package com.app.http.core;

import com.sdk.network.http.client.core.request.ApiRequest;
import com.sdk.network.http.client.core.request.FileRequest;
import com.sdk.network.http.client.core.request.GetRequest;
import com.sdk.network.http.client.core.request.HeaderRequest;
import com.sdk.network.http.client.core.request.MethodRequest;
import com.sdk.network.http.client.core.request.FormRequest;
import com.sdk.network.http.client.core.request.MediaTypeRequest;
import com.client.core.net.http.api.parser.ParseFailedException;
import com.client.core.net.http.api.parser.Parser;
import com.client.core.net.http.api.parser.LoganSquareParser;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.quanenix.sdk.core.base.net.engine.HttpEngine;

import okhttp3.OkHttpClient;

class HttpClientImpl implements HttpApi {

    /**
     * Shared by every request built or executed through this instance, and never replaced after
     * construction.
     */
    private final RequestManager mEngine;

    public HttpClientImpl(RequestManager engine) {
        mEngine = engine;
    }

    @Override
    public OkHttpClient getHttpClient() {
        // Assumes the manager's dispatcher is an HttpEngine; any other dispatcher type makes this
        // cast throw ClassCastException.
        final HttpEngine dispatcher = (HttpEngine) mEngine.getDispatcher();
        return dispatcher.getHttpClient();
    }

    @Override
    public RequestManager getEngine() {
        return mEngine;
    }

    @Override
    public Response2 execute(Request2 request) throws HttpException {
        return mEngine.execute(request);
    }

    @Override
    public <T> T execute(Request2 request, Class<T> clazz) throws HttpException {
        // A new LoganSquareParser is created on each call, so no parser state carries over between
        // requests.
        return execute(request, clazz, new LoganSquareParser());
    }

    @Override
    public <T> T execute(Request2 request, Class<T> clazz, Parser parser) throws HttpException {
        final Response2 response = execute(request);

        // The status is checked before the body is read, so a failed response surfaces as an
        // HttpException carrying the response code and message, and the parser never sees an error
        // body.
        if (!response.isSuccessful()) {
            throw new HttpException(response.getCode(), response.getMessage());
        }

        try {
            return parser.parse(response.getBody().string(), clazz);
        } catch (ParseFailedException e) {
            // Parse failures become an HttpException with the manager's ERROR_PARSE code, and the
            // original exception is kept as the cause, so callers handle a single exception type.
            throw new HttpException(RequestManager.ERROR_PARSE, "Parse response error! ", e);
        }
    }

    @Override
    public void execute(Request2 request, Callback2 callback) {
        // This is the asynchronous path: the engine's queue runs the request and reports to the
        // callback, and nothing is thrown here.
        mEngine.enqueue(request, callback);
    }

    @Override
    public void cancelRequest(Request2 request) {
        mEngine.cancel2(request);
    }

    @Override
    public void cancelAll() {
        mEngine.cancelAll();
    }

    @Override
    public void cancel(int id) {
        // Id-based cancellation calls cancelById, while cancelByGroup uses the engine's plain
        // cancel(int), so the two int overloads must not be swapped.
        mEngine.cancelById(id);
    }

    @Override
    public void cancelByGroup(int groupId) {
        mEngine.cancel(groupId);
    }

    @Override
    public void cancelByName(String name) {
        // The name argument is passed to the engine as a URL.
        mEngine.cancelByUrl(name);
    }

    @Override
    public void cancelByTag(Object tag) {
        mEngine.cancelByTag(tag);
    }

    @Override
    public GetRequest get() {
        // Each call returns a fresh request object tied to mEngine, so builders are not shared
        // between callers.
        return new GetRequest(mEngine);
    }

    @Override
    public MediaTypeRequest mediaType() {
        return new MediaTypeRequest(mEngine);
    }

    @Override
    public FileRequest file() {
        return new FileRequest(mEngine);
    }

    @Override
    public FormRequest form() {
        return new FormRequest(mEngine);
    }

    @Override
    public HeaderRequest header() {
        return new HeaderRequest(mEngine);
    }

    @Override
    public ApiRequest api() {
        return new ApiRequest(mEngine);
    }

    @Override
    public MethodRequest put() {
        // PUT, DELETE and PATCH share one MethodRequest type and differ only in the HttpMethod
        // passed here.
        return new MethodRequest(mEngine, Request2.HttpMethod.PUT);
    }

    @Override
    public MethodRequest delete() {
        return new MethodRequest(mEngine, Request2.HttpMethod.DELETE);
    }

    @Override
    public MethodRequest patch() {
        return new MethodRequest(mEngine, Request2.HttpMethod.PATCH);
    }

}
