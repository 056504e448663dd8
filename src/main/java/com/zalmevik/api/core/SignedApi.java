/*
 * Signed variant of the request helpers used by CustomerApi: its addCommonParams adds a source
 * type and a random string, and its buildUrl writes the query through appendSignedParams so the
 * URL carries a sign.
 */
package com.zalmevik.api.core;

import android.text.TextUtils;

import com.zalmevik.sdk.core.model.net.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class SignedApi extends ApiBase {

    protected SignedApi(RequestParams params) {
        super(params);
    }

    protected HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        // Requires a session; no access token is added here, so callers put it in themselves.
        final RequestParams session = getSession();
        params.put("version", session.getVersion());
        params.put("timeStamp", (System.currentTimeMillis() / 1000) + "");
        params.put("format", String.valueOf(0));
        params.put("languageId", session.getDeviceId());
        params.put("sourceType", "1");
        // A fresh UUID on each call, so two otherwise equal requests are signed differently.
        params.put("randStr", UUID.randomUUID().toString());
        return params;
    }

    protected String buildUrl(String api, Map<String, String> params) {
        if (TextUtils.isEmpty(api))
            return "";
        StringBuilder builder = new StringBuilder("http://");
        String host = getSession().getHost();
        if (!TextUtils.isEmpty(host)) {
            builder.append(host);
        } else {
            builder.append("api.tvportal.example");
        }
        builder.append("/").append(api).append("?");
        // Unlike ApiClient.buildUrl, the result ends with the sign pair rather than '&', and the
        // params map loses any "sign" key.
        return appendSignedParams(params, builder);
    }


}
