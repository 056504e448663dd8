package com.obbetro.login.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP call on its own thread. POST sends the body as JSON; GET and READ fetch the url with the
 * query string. The answer text goes through parseResponse and then to onResponse on that thread;
 * a failed call hands onResponse null, with getResponseCode -1 when no answer came.
 */
public abstract class HttpTask<Result, Progress> {
    private static final int TIMEOUT_MILLIS = 15000;

    protected final Context context;
    private String url;
    private String body;
    private String params;
    private String requestMethod = "GET";
    private volatile int responseCode = -1;

    public HttpTask(Context context) {
        this.context = context;
    }

    protected abstract Result parseResponse(Object response);

    protected abstract Progress onResponse(String response);

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    String response = request();
                    if (response != null) {
                        Result parsed = parseResponse(response);
                        text = parsed == null ? null : parsed.toString();
                    }
                } catch (Exception e) {
                    com.obbetro.login.util.LogUtils.e("HttpTask", "request failed: " + url + ": " + e);
                }
                onResponse(text);
            }
        }, "HttpTask").start();
    }

    /**
     * @return the answer text for a 2xx status, otherwise null
     */
    private String request() throws IOException {
        boolean post = "POST".equals(requestMethod);
        String target = url;
        if (!post && params != null && params.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
