package com.priritro.payment.pojo;

/**
 * 微信支付参数（服务器统一下单的结果）。
 */
public class ToWxpay {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packages;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() { return appid; }

    public String getPartnerid() { return partnerid; }

    public String getPrepayid() { return prepayid; }

    public String getPackages() { return packages; }

    public String getNoncestr() { return noncestr; }

    public String getTimestamp() { return timestamp; }

    public String getSign() { return sign; }
}
