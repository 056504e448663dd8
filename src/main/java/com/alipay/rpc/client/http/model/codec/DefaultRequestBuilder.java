package com.alipay.rpc.client.http.model.codec;

import com.alipay.json.converter.JsonSerializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单请求体：requestData 为参数数组的Json，附加参数各占一个字段
 */
public class DefaultRequestBuilder implements RequestBuilder {
    private final int id;
    private final String operationType;
    private final Object[] args;
    private Map<String, Object> attachments;

    public DefaultRequestBuilder(int id, String operationType, Object[] args) {
        this.id = id;
        this.operationType = operationType;
        this.args = args == null ? new Object[0] : args;
    }

    @Override
    public void setAttachments(Map<String, Object> attachments) {
        this.attachments = attachments;
    }

    @Override
    public byte[] build() {
        try {
            StringBuilder body = new StringBuilder("requestData=")
                    .append(URLEncoder.encode(JsonSerializer.serialize(args), "UTF-8"));
            if (attachments != null) {
                for (Map.Entry<String, Object> entry : attachments.entrySet()) {
                    body.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
