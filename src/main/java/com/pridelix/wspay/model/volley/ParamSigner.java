package com.pridelix.wspay.model.volley;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名原文：按键名排序的 k=v&...，再接版本、时间和密钥（之后由调用方取 MD5）。
 */
class ParamSigner {
    private final int version;
    private final String time;

    public ParamSigner(int version, String time) {
        this.version = version;
        this.time = time;
    }

    public String sign(String secret, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.append("v=").append(version).append("&t=").append(time).append(secret).toString();
    }
}
