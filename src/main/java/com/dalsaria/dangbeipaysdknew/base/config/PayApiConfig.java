package com.dalsaria.dangbeipaysdknew.base.config;

/**
 * 支付服务器地址：主域名请求失败时 HttpPoster 改用备用域名。
 */
public class PayApiConfig {
    public static final String PRIMARY_HOST = "pay.dalsaria.example";
    public static final String BACKUP_HOST = "pay-backup.dalsaria.example";
    public static final String REPORT_URL = "http://" + PRIMARY_HOST + "/api/pay/timing";
}
