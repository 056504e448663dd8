package com.pridelix.wspay.model.pay;

/**
 * 收银台的支付结果（返回值表示是否已处理）。
 */
public interface PayOrderListener {
    boolean onSuccess(String orderNo);

    boolean onCancel(String orderNo);

    boolean onFail(int statusCode, String msg);
}
