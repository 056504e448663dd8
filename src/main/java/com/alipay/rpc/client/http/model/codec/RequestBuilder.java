package com.alipay.rpc.client.http.model.codec;

import java.util.Map;

/**
 * 构造请求体
 */
public interface RequestBuilder {
    void setAttachments(Map<String, Object> attachments);

    byte[] build();
}
