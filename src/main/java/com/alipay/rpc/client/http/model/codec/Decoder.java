package com.alipay.rpc.client.http.model.codec;

/**
 * 解码响应
 */
public interface Decoder {
    Object decode();
}
