package com.pridelix.wspay.model.pay;

import java.io.Serializable;

/**
 * 创建订单请求（金额、数量以文本发送）。
 */
public class OrderCreateReqEntity implements Serializable {
    private String price, proName, proNum, sellerOrderCode, appKey, note, debugCallback;
    private int isDebug;

    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getProName() { return proName; }

    public void setProName(String proName) { this.proName = proName; }

    public String getProNum() { return proNum; }

    public void setProNum(String proNum) { this.proNum = proNum; }

    public String getSellerOrderCode() { return sellerOrderCode; }

    public void setSellerOrderCode(String sellerOrderCode) { this.sellerOrderCode = sellerOrderCode; }

    public String getAppKey() { return appKey; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public String getDebugCallback() { return debugCallback; }

    public void setDebugCallback(String debugCallback) { this.debugCallback = debugCallback; }

    public int getIsDebug() { return isDebug; }

    public void setIsDebug(int isDebug) { this.isDebug = isDebug; }
}
