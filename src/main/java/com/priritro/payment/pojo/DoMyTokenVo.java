package com.priritro.payment.pojo;

/**
 * 移动设备收银台（doMyBox）的支付参数。
 */
public class DoMyTokenVo {
    private String cashAmt;
    private String productName;
    private String chargingName;
    private String chargingDuration;
    private String partnerId;
    private String token;
    private String packageName;
    private String appendAttr;

    public String getCashAmt() { return cashAmt; }

    public String getProductName() { return productName; }

    public String getChargingName() { return chargingName; }

    public String getChargingDuration() { return chargingDuration; }

    public String getPartnerId() { return partnerId; }

    public String getToken() { return token; }

    public String getPackageName() { return packageName; }

    public String getAppendAttr() { return appendAttr; }
}
