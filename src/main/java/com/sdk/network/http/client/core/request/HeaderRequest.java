/*
 * Collects HeaderItem entries in a HeaderBuilder and sends them as the POST body. Four convenience
 * adders wrap their arguments with the matching HeaderItem factory and pass the result to
 * addHeaderItem. addHeaderItem appends to the builder and returns this instance for chaining.
 * applyTo runs at execute or enqueue; it sets the URL through the parent, builds the collected
 * items into a body and posts it. Unlike the other concrete request classes here, this class is
 * not final.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Headers;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.sdk.network.http.client.core.base.body.multipart.HeaderBuilder;
import com.sdk.network.http.client.core.base.body.multipart.HeaderItem;
import com.client.core.net.http.api.parser.Parser;

public class HeaderRequest extends ParamRequest{

    private HeaderBuilder headers = new HeaderBuilder();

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
        return asHeaderRequest();
    }

    public HeaderRequest(RequestManager client) {
        super(client);
    }

    @Override
    void applyTo(Request2.RequestBuilder requestBuilder) {
        super.applyTo(requestBuilder);
        // The body is built from the items added so far. Items added afterwards only reach a later
        // execute or enqueue.
        requestBuilder.post(headers.build());
    }

    public HeaderRequest addHeaderEntry(Request2.RequestBody2 body) {
        return addHeaderItem(HeaderItem.bodyItem(body));
    }

    public HeaderRequest addHeaderTyped(Headers header, Request2.RequestBody2 body) {
        return addHeaderItem(HeaderItem.withBody(header, body));
    }

    public HeaderRequest addHeaderPair(String name, String value) {
        return addHeaderItem(HeaderItem.pairItem(name, value));
    }

    public HeaderRequest addHeaderWithType(String name, String value, Request2.RequestBody2 body) {
        return addHeaderItem(HeaderItem.typedItem(name, value, body));
    }

    /**
     * Every adder goes through this method. It returns this as a HeaderRequest, so the chain keeps
     * access to the header adders.
     */
    public HeaderRequest addHeaderItem(HeaderItem header) {
        headers.add(header);
        return asHeaderRequest();
    }

    HeaderRequest asHeaderRequest() {
        return this;
    }
}
