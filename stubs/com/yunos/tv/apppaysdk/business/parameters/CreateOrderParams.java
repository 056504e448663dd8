// Stand-in for YunOS's app pay SDK: the order to create (prices in fen).
package com.yunos.tv.apppaysdk.business.parameters;

public class CreateOrderParams {
    private String buyer, orderNo, price, realPrice, productId, productName, callbackUrl;
    private OrderTypeEnum orderType = OrderTypeEnum.NORMAL_ORDER;

    public CreateOrderParams setBuyer(String buyer) { this.buyer = buyer; return this; }

    public CreateOrderParams setOrderNo(String orderNo) { this.orderNo = orderNo; return this; }

    public CreateOrderParams setPrice(String price) { this.price = price; return this; }

    public CreateOrderParams setRealPrice(String realPrice) { this.realPrice = realPrice; return this; }

    public CreateOrderParams setProductId(String productId) { this.productId = productId; return this; }

    public CreateOrderParams setProductName(String productName) { this.productName = productName; return this; }

    public CreateOrderParams setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; return this; }

    public CreateOrderParams setOrderType(OrderTypeEnum orderType) { this.orderType = orderType; return this; }

    public String getOrderNo() { return orderNo; }
}
