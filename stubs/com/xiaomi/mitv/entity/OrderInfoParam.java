// Stand-in for Xiaomi TV's pay client: the order a short key is made for.
package com.xiaomi.mitv.entity;

public class OrderInfoParam {
    private String deviceID, platform, sdkVersion, language, country, codever, bizChannel, mac, customerOrderId, orderDesc, rid;
    private int biz;
    private Long appId, trxAmount;

    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setSdk_version(String sdkVersion) { this.sdkVersion = sdkVersion; }

    public void setLanguage(String language) { this.language = language; }

    public void setCountry(String country) { this.country = country; }

    public void setCodever(String codever) { this.codever = codever; }

    public void setBiz(int biz) { this.biz = biz; }

    public void setBizChannel(String bizChannel) { this.bizChannel = bizChannel; }

    public void setMac(String mac) { this.mac = mac; }

    public void setAppId(Long appId) { this.appId = appId; }

    public void setCustomerOrderId(String customerOrderId) { this.customerOrderId = customerOrderId; }

    public void setTrxAmount(Long trxAmount) { this.trxAmount = trxAmount; }

    public void setOrderDesc(String orderDesc) { this.orderDesc = orderDesc; }

    public void setRid(String rid) { this.rid = rid; }

    public Long getAppId() { return appId; }

    public String getCustomerOrderId() { return customerOrderId; }

    public Long getTrxAmount() { return trxAmount; }
}
