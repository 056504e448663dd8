/*
 * Mutable, serializable order data that PayTask validates, signs and posts as form fields. The
 * constructor sets all ten public fields, and callers may still change them before the task runs.
 */
package com.obrilor.sdk.internal.result.order;

import java.io.Serializable;
import java.math.BigDecimal;

public final class PayOrder implements Serializable {

    public String accountId;

    public String appOrderCode;

    public int orderType;

    /**
     * Both signed and sent as BigDecimal.toString, so the scale is part of the signed value.
     */
    public BigDecimal payMoney;
    //商品名称
    public String commodityName;
    //商品Id
    public String commodityId;
    //商品数量
    public int commodityCount;
    //商品类型
    public int commodityType;
    //区服Id
    public String serverId;
    //区服名称
    public String serverName;

    public PayOrder(String accountId, String appOrderCode, int orderType, BigDecimal payMoney,
            String commodityName, String commodityId, int commodityCount, int commodityType,
            String serverId, String serverName) {
        // No field is checked here, and a null string would reach PayTask's builder as the text
        // null.
        this.accountId = accountId;
        this.appOrderCode = appOrderCode;
        this.orderType = orderType;
        this.payMoney = payMoney;
        this.commodityType = commodityType;
        this.commodityName = commodityName;
        this.commodityId = commodityId;
        this.commodityCount = commodityCount;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
