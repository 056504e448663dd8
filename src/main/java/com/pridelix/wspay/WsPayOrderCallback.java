package com.pridelix.wspay;

/**
 * 支付结果回调：成功给出订单号。
 */
public interface WsPayOrderCallback {
    void onSuccess(String orderNo);

    void onFail(int errorNo, String failMessage);
}
