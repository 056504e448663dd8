package com.obbetia.framework.skysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a parameter map as "k1=v1&k2=v2", URL-encoded, keys in sorted order so that the same map
 * always gives the same text.
 */
public class ParamEncoder {
    private static final ParamEncoder instance = new ParamEncoder();

    public static ParamEncoder getInstance() {
        return instance;
    }

    public String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(escape(entry.getKey())).append('=').append(escape(entry.getValue()));
        }
        return sb.toString();
    }

    private static String escape(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
