/*
 * Assembles a request URL from a base URL and path, plus query parameters kept in insertion order.
 * Callers add parameters and then call build, which adds codever. Each key and value is then
 * appended URL-encoded as UTF-8, the first after ? and the rest after &.
 */
package com.fenrerex.instantstats.net;

import android.content.Context;
import android.text.TextUtils;

import com.fenrerex.instantstats.UrlConfig;
import com.fenrerex.instantstats.util.Logger;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlBuilder {

    private String url;
    private Map<String, String> params;
    protected Context context;

    public UrlBuilder(Context context, String path) {
        // The base comes from UrlConfig, so the result depends on the current global and staging
        // settings.
        this(context, UrlConfig.getBaseUrl(), path);
    }

    public UrlBuilder(Context context, String baseUrl, String path) {
        this.context = context;
        this.url =  baseUrl + path;
        params = new LinkedHashMap<>();
    }

    private void appendEncoded(StringBuilder sb, String left, String right) {
        try {
            sb.append(URLEncoder.encode(left, "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(right, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("meet exception when encode k/v, maybe not support UTF-8 encoding, details: " + e.getMessage());
        }
    }

    public UrlBuilder addParams(Map<String, String> p) {
        params.putAll(p);
        return this;
    }

    public String build() {
        // Replaces any caller-supplied codever, and an existing key keeps its original position in
        // the LinkedHashMap.
        params.put("codever", "146");
        String url = buildUrl();
        Logger.debug("final url " + url);
        return url;
    }

    public void addParam(String k, String v) {
        params.put(k, v);
    }

    public String buildUrl() {
        // With an empty url or no parameters the url is returned unchanged. build always adds
        // codever, so through build only the empty-url case applies.
        if (TextUtils.isEmpty(url) || params.size() == 0) {
            return url;
        }

        int index = 0;
        StringBuilder result = new StringBuilder(url);
        for (String param : params.keySet()) {
            result.append(index == 0 ? "?" : "&");
            // A null value becomes the text null. For example, a=1 and b="x y" yield
            // url?a=1&b=x+y.
            appendEncoded(result, param, params.get(param)+"");
            index++;
        }

        return result.toString();
    }
    
}
