package com.lanvezo.ott.pay.apppay.core;

/**
 * Implemented by callers of payment; onPayResult delivers the final result code, message and order
 * type.
 */
public interface PayCallback {

    /**
     * 功能：调用支付功能
     */
    public void start();

    /**
     * 功能：订单支付回调
     *
     * @param returnCode 返回码
     * @param returnMsg  返回信息
     */
    public void onPayResult(String returnCode, String returnMsg, String orderType);
}
