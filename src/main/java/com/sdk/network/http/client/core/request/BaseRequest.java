/*
 * Holds the shared state of a chainable HTTP request: the RequestManager that sends it, one
 * RequestBuilder, and the URL. Setters write into the builder at once and return self(), so calls
 * chain on the concrete subtype. Only when execute or enqueue runs does applyTo run; it lets each
 * subclass set the URL, method and body before the builder is built and handed to the
 * RequestManager. parseResponse and executeAs sit on top of execute and turn the response body
 * into an object.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.LoganSquareParser;
import com.client.core.net.http.api.parser.ParseFailedException;
import com.client.core.net.http.api.parser.Parser;
import com.client.core.net.http.api.signature.SignatureVerifier;

import java.util.Map;

public abstract class BaseRequest<T extends BaseRequest<?>> {

    private RequestManager httpClient;
    /**
     * There is one builder per request. Every setter and every applyTo call write into this same
     * object before build().
     */
    private final Request2.RequestBuilder requestBuilder = new Request2.RequestBuilder();
    String mUrl;

    public BaseRequest(RequestManager httpClient) {
        this.httpClient = httpClient;
    }

    public T setUrl(String url) {
        this.mUrl = url;
        return self();
    }

    public T addHeader(String key, String value) {
        this.requestBuilder.addHeader(key, value);
        return self();
    }

    public T addParam(String key, String value) {
        this.requestBuilder.addParam(key, value);
        return self();
    }

    public T addParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            this.requestBuilder.addParam(entry.getKey(), entry.getValue());
        }
        return self();
    }

    public T setTimeout(int timeout){
        this.requestBuilder.setTimeout(timeout);
        return self();
    }

    public T setSigner(SignatureVerifier signer) {
        this.requestBuilder.resolver(signer);
        return self();
    }

    public T setRetry(int retry) {
        this.requestBuilder.setRetry(retry);
        return self();
    }

    public T setTag(Object object){
        this.requestBuilder.tag(object);
        return self();
    }

    public T addExtra(String key, String value){
        this.requestBuilder.addExtra(key, value);
        return self();
    }


    /**
     * Sends the request asynchronously. The subclass applyTo runs first, so the URL, method and
     * body reflect the setters called up to this point.
     */
    public void enqueue(Callback2 callback) {
        this.applyTo(requestBuilder);
        this.httpClient.enqueue(requestBuilder.build(), callback);
    }

    public Response2 execute() throws HttpException {
        this.applyTo(requestBuilder);
        return this.httpClient.execute(requestBuilder.build());
    }

    public <E> E executeAs(Class<E> clazz) throws HttpException {
        return parseResponse(clazz, new LoganSquareParser());
    }

    /**
     * Runs synchronously through execute. A non-successful response becomes an HttpException with
     * its code and message. A ParseFailedException from the parser is wrapped with
     * RequestManager.ERROR_PARSE, so callers only need to catch HttpException.
     */
    public <E> E parseResponse(Class<E> clazz, Parser parser) throws HttpException {
        Response2 res = this.execute();
        if (!res.isSuccessful()) {
            throw new HttpException(res.getCode(), res.getMessage());
        } else {
            try {
                return parser.parse(res.getBody().string(), clazz);
            } catch (ParseFailedException e) {
                throw new HttpException(RequestManager.ERROR_PARSE, e);
            }
        }
    }

    // Returns this instance as the concrete request type so setters can be chained.
    abstract T self();

    void applyTo(Request2.RequestBuilder requestBuilder) {
        requestBuilder.url(mUrl);
    }
}
