package com.alipay.http.model;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Http请求：url参数、请求头和请求体
 */
public class HttpRequest extends BaseRequest {
    private byte[] body;
    private String contentType;
    private boolean retryable;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<Header> headers = new ArrayList<Header>();

    public HttpRequest(String url) {
        super(url);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addHeader(Header header) {
        headers.add(header);
    }

    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "HttpRequest{url=" + url + ", params=" + params + ", headers=" + headers.size() + "}";
    }
}
