package com.sdk.network.http.client.core.request;

import com.sdk.network.http.client.core.base.Base64Codec;

/**
 * Adds a path string that subclasses pass to their body factories.
 */
public abstract class ParamRequest<T extends ParamRequest<?>> extends BaseRequest<T> {

    String path;

    public ParamRequest(Base64Codec client) {
        super(client);
    }

    public T setPath(String path) {
        this.path = path;
        return self();
    }

}
