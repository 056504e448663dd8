/*
 * Base request type holding the public aidlToken that subclasses set.
 */
package com.lt.sdk.model.request;

public class AIDLBaseRequest {
    public String aidlToken;

    public AIDLBaseRequest() {

    }

    public AIDLBaseRequest(String aidlToken) {
        this.aidlToken = aidlToken;
    }
}
