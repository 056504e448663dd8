/*
 * Adds a path string to BaseRequest. FileRequest and MediaTypeRequest read it in applyTo when they
 * build their bodies.
 */
package com.sdk.network.http.client.core.request;

import com.quanenix.sdk.core.base.net.http.RequestManager;

public abstract class ParamRequest<T extends ParamRequest<?>> extends BaseRequest<T> {

    String path;

    public ParamRequest(RequestManager client) {
        super(client);
    }

    public T setPath(String path) {
        this.path = path;
        return self();
    }

}
