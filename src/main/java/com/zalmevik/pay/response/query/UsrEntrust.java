/*
 * Carries one order entry of a query result, as listed in QueryResult's orders: a status, a
 * payment platform id and an outer parent trade number, each with plain accessors.
 */
package com.zalmevik.pay.response.query;

/**
 * UsrEntrust描述信息
 */
public class UsrEntrust {

    /**
     * entrus状态
     */
    private int status;

    /**
     * 支付平台Id
     */
    private int payPlatform;

    /**
     * 外部系统父单号
     */
    private String outParentTradeNo;

    public int getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOutParentTradeNo() {
        return outParentTradeNo;
    }

    public void setOutParentTradeNo(String outParentTradeNo) {
        this.outParentTradeNo = outParentTradeNo;
    }

    @Override
    public String toString() {
        // Builds a one-line debug form. For example, status 2, platform 1 and number "T9" give
        // UsrEntrust{payPlatform:1, status:2, outParentTradeNo:T9}, and a null number prints as
        // null.
        final StringBuffer sb = new StringBuffer("UsrEntrust{");
        sb.append("payPlatform:").append(payPlatform);
        sb.append(", status:").append(status);
        sb.append(", outParentTradeNo:").append(outParentTradeNo);
        sb.append('}');
        return sb.toString();
    }
}
