package com.pridelix.wspay.model.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单的结果：平台订单号、是否测试单、默认渠道和可用的支付渠道。
 */
public class OrderCreateResEntity implements Serializable {
    private String orderCode;
    private String isTest;
    private String defaultChannelType;
    private List<Channel> channels;

    public String getOrderCode() { return orderCode; }

    public String getIsTest() { return isTest; }

    public String getDefaultChannelType() { return defaultChannelType; }

    public List<Channel> getChannels() { return channels; }

    /** 支付渠道：类型、显示名、请求方式（CLICK 跳转 / SCAN 扫码）。 */
    public static class Channel implements Serializable {
        private String channelType;
        private String channelTypeShowName;
        private String payReqType;

        public String getChannelType() { return channelType; }

        public String getChannelTypeShowName() { return channelTypeShowName; }

        public String getPayReqType() { return payReqType; }
    }
}
