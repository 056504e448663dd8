package com.pridelix.wspay.model.pay;

/**
 * 订单查询请求。
 */
public class OrderQueryReqEntity {
    private String orderCode;

    public String getOrderCode() { return orderCode; }

    public void setOrderCode(String orderCode) { this.orderCode = orderCode; }

    @Override
    public String toString() {
        return "OrderQueryReqEntity [orderCode=" + orderCode + "]";
    }
}
