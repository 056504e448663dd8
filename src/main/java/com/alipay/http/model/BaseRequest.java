package com.alipay.http.model;

/**
 * 请求基类
 */
public class BaseRequest {
    protected String url;

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
