package com.alipay.http.model;

/**
 * 调用的网关地址、传输和请求配置
 */
public class RpcContext {
    private final String url;
    private final AsyncTransport transport;
    private final RpcRequestOptions requestOptions;

    public RpcContext(String url, AsyncTransport transport, RpcRequestOptions requestOptions) {
        this.url = url;
        this.transport = transport;
        this.requestOptions = requestOptions == null ? new RpcRequestOptions() : requestOptions;
    }

    public String getUrl() {
        return url;
    }

    public AsyncTransport getTransport() {
        return transport;
    }

    public RpcRequestOptions getRequestOptions() {
        return requestOptions;
    }

    public boolean isGzip() {
        return requestOptions.isGzip();
    }
}
