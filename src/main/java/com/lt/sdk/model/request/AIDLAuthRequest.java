/*
 * Auth request that adds object, product and app IDs to the inherited aidlToken; the fields are
 * public, so callers may also set them after construction.
 */
package com.lt.sdk.model.request;

public class AIDLAuthRequest extends AIDLBaseRequest {
    /**
     * 对象ID
     */
    public String objectId;

    public String productId;

    public String appId;

    public AIDLAuthRequest(String token) {
        aidlToken = token;
    }

    public AIDLAuthRequest(String token, String objectId, String productId, String appId) {
        aidlToken = token;
        this.objectId = objectId;
        this.productId = productId;
        this.appId = appId;
    }
}
