package com.obrilor.sdk.pay;

import java.io.Serializable;

/**
 * 接入方的订单：账号、订单号、订单类型、金额（元）、商品名与商品编号、数量、商品类型、区服。
 */
public class PayOrder implements Serializable {
    private final String accountId;
    private final String orderCode;
    private final int orderType;
    private final String price;
    private final String productName;
    private final String productCode;
    private final int productCount;
    private final int productType;
    private final String serverId;
    private final String serverName;

    public PayOrder(String accountId, String orderCode, int orderType, String price, String productName,
                    String productCode, int productCount, int productType, String serverId, String serverName) {
        this.accountId = accountId;
        this.orderCode = orderCode;
        this.orderType = orderType;
        this.price = price;
        this.productName = productName;
        this.productCode = productCode;
        this.productCount = productCount;
        this.productType = productType;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getAccountId() { return accountId; }

    public String getOrderCode() { return orderCode; }

    public int getOrderType() { return orderType; }

    public String getPrice() { return price; }

    public String getProductName() { return productName; }

    public String getProductCode() { return productCode; }

    public int getProductCount() { return productCount; }

    public int getProductType() { return productType; }

    public String getServerId() { return serverId; }

    public String getServerName() { return serverName; }
}
