package com.pridelix.wspay.model.volley;

/**
 * 请求结果回调：onError 的 code 见 ResponseHandler（-1 网络错误，3 参数错误，4 登录无效...）。
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(int code, Exception e);
}
