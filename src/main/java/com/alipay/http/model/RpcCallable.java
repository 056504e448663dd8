package com.alipay.http.model;

/**
 * 一次Rpc调用，返回响应体
 */
public interface RpcCallable {
    Object call();
}
