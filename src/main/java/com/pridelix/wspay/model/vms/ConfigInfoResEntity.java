package com.pridelix.wspay.model.vms;

/**
 * 配置：支付插件下载地址、账号中心地址。
 */
public class ConfigInfoResEntity {
    private String downloadUrl;
    private String ucAccountUri;

    public String getDownloadUrl() { return downloadUrl; }

    public String getUcAccountUri() { return ucAccountUri; }
}
