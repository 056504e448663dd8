package com.priritro.payment.pojo;

/**
 * 支付成功后的活动：编号和背景图。
 */
public class OttAd {
    private String id;
    private String bg_picture;

    public String getId() { return id; }

    public String getBg_picture() { return bg_picture; }
}
