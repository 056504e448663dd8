/*
 * Sends a request whose body is built from a File. setPath from ParamRequest and setFile only
 * store their values. applyTo runs when the request is executed or enqueued: it sets the URL
 * through the parent, then posts Request2.create(path, mFile) as the body. The other overrides
 * only delegate to the parent, and self() returns this instance.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.Parser;

import java.io.File;

public final class FileRequest extends ParamRequest {

    private File mFile;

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
        return asFileRequest();
    }

    public FileRequest(RequestManager client) {
        super(client);
    }

    /**
     * The file is only stored here and is read when applyTo runs, so it must be set before execute
     * or enqueue.
     */
    public FileRequest setFile(File file) {
        this.mFile = file;
        return this;
    }

    @Override
    void applyTo(Request2.RequestBuilder requestBuilder) {
        super.applyTo(requestBuilder);
        requestBuilder.post(Request2.create(path, mFile));
    }

    FileRequest asFileRequest() {
        return this;
    }
}
