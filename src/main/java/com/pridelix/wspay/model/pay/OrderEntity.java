package com.pridelix.wspay.model.pay;

/**
 * SDK 内部的订单：接入方订单加上 appKey、客户端标识和包名。
 */
public class OrderEntity {
    private String note, proName, sellerOrderCode, key, uid, pakageName, debugCallback;
    private float price;
    private int proNum, isDebug;

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public float getPrice() { return price; }

    public void setPrice(float price) { this.price = price; }

    public int getProNum() { return proNum; }

    public void setProNum(int proNum) { this.proNum = proNum; }

    public String getProName() { return proName; }

    public void setProName(String proName) { this.proName = proName; }

    public String getSellerOrderCode() { return sellerOrderCode; }

    public void setSellerOrderCode(String sellerOrderCode) { this.sellerOrderCode = sellerOrderCode; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getPakageName() { return pakageName; }

    public void setPakageName(String pakageName) { this.pakageName = pakageName; }

    public String getDebugCallback() { return debugCallback; }

    public void setDebugCallback(String debugCallback) { this.debugCallback = debugCallback; }

    public int getIsDebug() { return isDebug; }

    public void setIsDebug(int isDebug) { this.isDebug = isDebug; }
}
