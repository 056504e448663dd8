package com.alipay.http.model;

import java.lang.reflect.Method;

/**
 * Rpc调用的公共数据
 */
public abstract class RpcCallBase implements RpcCallable {
    protected final Method method;
    protected final int mId;
    protected final String operationType;
    protected final byte[] body;
    protected final String contentType;
    protected final boolean retry;

    protected RpcCallBase(Method method, int id, String operationType, byte[] body, String contentType,
                          boolean retry) {
        this.method = method;
        this.mId = id;
        this.operationType = operationType;
        this.body = body;
        this.contentType = contentType;
        this.retry = retry;
    }
}
