/*
 * Pay request adding app source, product ID, return URL and app ID to the token; these stay null
 * until assigned.
 */
package com.lt.sdk.model.request;

public class AIDLPayRequest extends AIDLBaseRequest {

    public String appSource;

    /**
     * 商品ID
     */
    public String productId;

    /**
     * APP 返回结果跳转的地址
     */
    public String returnUrl;

    public String appId;

    public AIDLPayRequest(String aidlToken) {
        this.aidlToken = aidlToken;
    }
}
