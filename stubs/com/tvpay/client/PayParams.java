// Stand-in for CooCaa's TV cashier client: the order to pay.
package com.tvpay.client;

public class PayParams {
    private String appCode, tradeId, productName, productDescription, productType, extraData;
    private double amount;

    public void setAppCode(String appCode) { this.appCode = appCode; }

    public void setTradeId(String tradeId) { this.tradeId = tradeId; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setProductDescription(String productDescription) { this.productDescription = productDescription; }

    public void setProductType(String productType) { this.productType = productType; }

    public void setExtraData(String extraData) { this.extraData = extraData; }

    public void setAmount(double amount) { this.amount = amount; }

    public String getAppCode() { return appCode; }

    public String getTradeId() { return tradeId; }

    public String getProductName() { return productName; }

    public String getExtraData() { return extraData; }

    public double getAmount() { return amount; }
}
