/*
 * Serializable value that pairs an order code with a payment URL. PayTask builds one from the
 * server's reply, and the copy constructor copies both fields from another link.
 */
package com.obrilor.sdk.callback;

import java.io.Serializable;

public class PaymentLink implements Serializable {
    private static final long serialVersionUID = -4602542302424921832L;

    private String orderCode;
    //订单二维码链接
    private String payUrl;

    /**
     * The source link must be non-null, because its fields are read directly.
     */
    public PaymentLink(PaymentLink order) {
        this.orderCode = order.orderCode;
        this.payUrl = order.payUrl;
    }

    public PaymentLink(String orderCode, String payUrl) {
        this.orderCode = orderCode;
        this.payUrl = payUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getURL() {
        return payUrl;
    }
}
