package com.obrilor.sdk.api;

/**
 * 请求结果回调（在请求线程上调用）。
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
