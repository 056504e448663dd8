/*
 * Posts a body created from a media type string and the path set through ParamRequest.
 * setMediaType only stores the string. applyTo runs at execute or enqueue; it sets the URL through
 * the parent and then posts Request2.create(mediaType, path). The other overrides delegate
 * unchanged to the parent.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.Parser;

public final class MediaTypeRequest extends ParamRequest {

    private String mediaType;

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
        return asMediaTypeRequest();
    }

    public MediaTypeRequest(RequestManager client) {
        super(client);
    }

    /**
     * The value is only stored and is read in applyTo. If it is never set, null is passed to
     * Request2.create.
     */
    public MediaTypeRequest setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    void applyTo(Request2.RequestBuilder requestBuilder) {
        super.applyTo(requestBuilder);
        requestBuilder.post(Request2.create(mediaType, path));
    }

    MediaTypeRequest asMediaTypeRequest() {
        return this;
    }
}
