package com.alipay.http.model;

/**
 * 响应基类，result 为响应体
 */
public class BaseResponse {
    private final byte[] result;

    public BaseResponse(byte[] result) {
        this.result = result;
    }

    public byte[] getResult() {
        return result;
    }
}
