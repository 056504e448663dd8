/*
 * Abstract app-store API whose getInstance always hands back AppStoreApiClient's shared instance,
 * and which gives subclasses an unsigned URL builder and a common parameter set. Requests are
 * built by filling a map with addCommonParams, turning it into a URL with buildUrl, then fetching
 * it.
 */
package com.zalmevik.api.core;

import android.text.TextUtils;

import com.zalmevik.api.core.impl.AppStoreApiClient;
import com.zalmevik.sdk.core.model.info.PictureInfo;
import com.zalmevik.sdk.core.model.info.ServiceDomain;
import com.zalmevik.net.api.model.app.ServiceList;
import com.zalmevik.sdk.core.model.net.RequestParams;
import com.zalmevik.sdk.core.model.user.BaseInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * API Interface;
 */
public abstract class ApiClient extends ApiBase {

    protected ApiClient(RequestParams params) {
        super(params);
    }

    public static ApiClient getInstance(RequestParams params) {
        return AppStoreApiClient.getSharedInstance(params);
    }

    @Override
    protected void onInit() {
        super.onInit();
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
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            value = Uri.encode(value);
            builder.append(key).append("=").append(value).append("&");
        }
        return builder.toString();
    }

    protected HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        RequestParams session = getSession();
        // With no session nothing is added and the same map comes back; otherwise the map is
        // edited in place.
        if (session == null) return params;
        params.put("accessToken", session.getToken());
        params.put("version", session.getVersion());
        // Timestamp in whole seconds, e.g. 12345678 ms becomes "12345".
        params.put("timeStamp", (System.currentTimeMillis() / 1000) + "");
        params.put("format", String.valueOf(0));
        params.put("languageId", session.getDeviceId());
        return params;
    }

    public abstract ServiceList getServiceList(HashMap<String, String> params);

    public abstract PictureInfo getAdPic(HashMap<String, String> params);

    public abstract BaseInfo getCommonInfo(HashMap<String, String> params);

    /**
     * @param appVersion App version.
     * @param refAppKey  refAppKey
     */
    public abstract void fetchServiceList(String appVersion, String refAppKey);

    /**
     * @param appVersion App Version.
     * @return Service domain.
     */
    @Deprecated
    public abstract ServiceDomain getServiceDomain(String appVersion);

    public abstract void loadServiceList(String appVersion);

    public abstract ServiceList getServiceListByVersion(String appVersion);
}
