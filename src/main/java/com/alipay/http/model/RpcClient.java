package com.alipay.http.model;

/**
 * Rpc客户端：网关地址加Http传输
 */
public class RpcClient {
    private final RpcContext context;

    public RpcClient(String url, RpcRequestOptions options) {
        this.context = new RpcContext(url, new HttpTransport(), options);
    }

    public RpcClient(RpcContext context) {
        this.context = context;
    }

    public RpcContext getContext() {
        return context;
    }
}
