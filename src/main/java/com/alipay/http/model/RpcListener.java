package com.alipay.http.model;

/**
 * 请求监听回调接口
 */
public abstract interface RpcListener {


    /**
     * 请求开始
     */
    public abstract void onStart(BaseRequest request);

    /**
     * 请求结束
     */
    public abstract void onFinish(BaseRequest request);

    /**
     * 请求过程出错
     */
    public abstract void onError(BaseRequest request, int errorType, String errorMessage);

    /**
     * 请求正常结束
     */
    public abstract void onSuccess(BaseRequest request, BaseResponse response);

    /**
     * 请求进度
     */
    public abstract void onProgress(BaseRequest request, double percent);

}
