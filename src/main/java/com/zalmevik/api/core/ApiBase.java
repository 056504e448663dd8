/*
 * Base for the HTTP API classes: it holds the session, the app context and app key, and supplies
 * shared request helpers. buildQueryString makes the sorted text that appendSignedParams signs,
 * appendSignedParams writes the encoded query plus its sign onto a URL builder, and fetch performs
 * the GET. The constructor and rebind both store the session first and then call the onInit hook,
 * so an override sees the new session.
 */
package com.zalmevik.api.core;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevik.sdk.core.model.net.RequestParams;
import com.app.http.core.HttpManager;
import com.client.core.net.http.api.signature.RequestSigner;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.Response2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.Key;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class ApiBase {

    private RequestParams session;

    protected Context context;

    private StringBuilder signBuilder = new StringBuilder();

    private String appKey;

    /**
     * Raw offset of the default zone in seconds, without daylight saving; for example UTC+8 gives
     * 28800000 ms / 1000 = 28800.
     */
    public int timeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000;

    /**
     * onInit runs from here before any subclass field initializers, so an override must not rely
     * on its own class's fields.
     */
    protected ApiBase(RequestParams session) {
        this.session = session;
        onInit();
    }

    /**
     * Replaces the session and runs the initialization again.
     */
    public void rebind(RequestParams session) {
        this.session = session;
        onInit();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the application context rather than the one passed, so an Activity is not held; a null
     * argument throws.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public RequestParams getSession() {
        return session;
    }

    public void setSession(RequestParams session) {
        this.session = session;
    }

    public StringBuilder getSignBuilder() {
        return signBuilder;
    }

    public void setSignBuilder(StringBuilder signBuilder) {
        this.signBuilder = signBuilder;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    protected void onInit() {
    }

    /**
     * Joins the non-empty values in sorted key order; this is the content that gets signed.
     */
    public static String buildQueryString(Map<String, String> params) {
        StringBuffer result = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys are sorted so the signed text does not depend on map order, and values are joined
        // raw, not URL-encoded. For example {b=2, a=1, c=""} gives "a=1&b=2": c is skipped and no
        // '&' precedes the first pair.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (TextUtils.isEmpty(value))
                continue;
            String link = result.length() == 0 ? "" : "&";
            result.append(link + key + "=" + value);
        }
        return result.toString();
    }

    /**
     * Append parameters.
     *
     * @param params Parameters.
     * @param build  StringBuilder.
     */
    public static String appendSignedParams(Map<String, String> params, StringBuilder build) {
        if (params != null) {
            // Drops any earlier sign so it is neither signed nor written twice; this edits the
            // caller's map.
            params.remove("sign");
            try {
                // The query follows the map's own iteration order and URL-encodes values, while
                // the signed text is sorted and raw. A null value is written as empty, and every
                // pair ends with '&', so the sign pair closes the string.
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    String appendValue = "";
                    if (value != null) {
                        appendValue = URLEncoder.encode(value, "UTF-8");
                    }
                    build.append(key);
                    build.append("=");
                    build.append(appendValue);
                    build.append("&");
                }
                String content = buildQueryString(params);
                String sign = null;
                try {
                    sign = RequestSigner.signMd5Rsa(content, RequestSigner.getSignaturePublicKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                build.append("sign");
                build.append("=");
                build.append(URLEncoder.encode(sign, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return build.toString();
    }

    /**
     * GETs the url and returns the reply text.
     */
    protected static String fetch(String url) throws IOException {
        try {
            Response2 response = HttpManager.getHttpApi().execute(new Request2.RequestBuilder().url(url).build());
            // A non-success status becomes an IOException carrying the code and URL, so callers
            // handle it like a network error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.getCode() + " " + url);
            }
            return response.getBody().string();
        } catch (HttpException e) {
            // Wrapped so callers only need to catch IOException.
            throw new IOException(e);
        }
    }
}
