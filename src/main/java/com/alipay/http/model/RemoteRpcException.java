package com.alipay.http.model;

/**
 * 服务端返回的错误，code 为服务端错误码
 */
public class RemoteRpcException extends Exception {
    private final int code;
    private final String msg;

    public RemoteRpcException(int code, String msg) {
        super("[" + code + "] " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
