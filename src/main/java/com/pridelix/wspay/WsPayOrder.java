package com.pridelix.wspay;

/**
 * 接入方下的订单：订单号、金额（元）、商品名、数量、备注和调试回调地址。
 */
public class WsPayOrder {
    private String sellerOrderCode;
    private float price;
    private String proName;
    private int proNum;
    private String note;
    private String debugCallback;

    public String getSellerOrderCode() { return sellerOrderCode; }

    public void setSellerOrderCode(String sellerOrderCode) { this.sellerOrderCode = sellerOrderCode; }

    public float getPrice() { return price; }

    public void setPrice(float price) { this.price = price; }

    public String getProName() { return proName; }

    public void setProName(String proName) { this.proName = proName; }

    public int getProNum() { return proNum; }

    public void setProNum(int proNum) { this.proNum = proNum; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public String getDebugCallback() { return debugCallback; }

    public void setDebugCallback(String debugCallback) { this.debugCallback = debugCallback; }
}
