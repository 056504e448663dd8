package com.alipay.rpc.client.http.model.codec;

import com.alipay.json.converter.JsonDeserializer;
import com.alipay.http.model.RpcException;

import org.json.JSONException;
import org.json.JSONTokener;

import java.nio.charset.Charset;
import java.lang.reflect.Type;

/**
 * 按返回类型把Json响应转成Java对象
 */
public class DefaultDecoder implements Decoder {
    private final Type type;
    private final byte[] data;

    public DefaultDecoder(Type type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public Object decode() {
        if (data == null || data.length == 0 || type == void.class) {
            return null;
        }
        try {
            Object json = new JSONTokener(new String(data, Charset.forName("UTF-8"))).nextValue();
            return JsonDeserializer.deserialize(json, type);
        } catch (JSONException | RuntimeException e) {
            throw new RpcException(RpcException.RpcErrorCode.DESERIALIZE_ERROR, e.getMessage(), e);
        }
    }
}
