// Stand-in for YunOS's app pay SDK: an order's pay status (PAID, PAY_FAILED, WAITING_FOR_PAY).
package com.yunos.tv.apppaysdk.business.bean;

public class OrderPayStatus {
    public String orderNo;
    public String orderStatus;

    public OrderPayStatus(String orderNo, String orderStatus) {
        this.orderNo = orderNo;
        this.orderStatus = orderStatus;
    }
}
