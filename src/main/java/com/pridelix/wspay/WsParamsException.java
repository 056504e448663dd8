package com.pridelix.wspay;

/**
 * 调用参数不合法（未初始化、订单字段越界等）。
 */
public class WsParamsException extends RuntimeException {
    public WsParamsException(String message) {
        super(message);
    }
}
