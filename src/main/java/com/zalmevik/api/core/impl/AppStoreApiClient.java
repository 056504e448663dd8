/*
 * App-store client kept as one shared instance. The service-list and domain calls fill message
 * parameters by hand, pass the built URL through UrlCodec.encode, fetch it and parse the reply
 * with ResponseParser; the ad-picture and common-info calls instead use addCommonParams and run
 * the URL through UrlCodec.decode. Every request prints an IOException and returns null, and
 * loadServiceList and fetchServiceList store their result in the static AppConfig.serviceList, so
 * a failed fetch leaves it null.
 */
package com.zalmevik.api.core.impl;

import com.zalmevik.net.api.config.AppConfig;
import com.zalmevik.api.core.ApiClient;
import com.zalmevik.sdk.core.model.info.PictureInfo;
import com.zalmevik.sdk.core.model.info.ServiceDomain;
import com.zalmevik.net.api.model.app.ServiceList;
import com.zalmevik.sdk.core.model.net.RequestParams;
import com.zalmevik.sdk.core.model.user.BaseInfo;
import com.zalmevik.net.api.parser.ResponseParser;
import com.zalmevik.net.api.support.UrlCodec;

import java.io.IOException;
import java.util.HashMap;

public class AppStoreApiClient extends ApiClient {

    private static ApiClient instance;

    protected AppStoreApiClient(RequestParams params) {
        super(params);
    }

    public static ApiClient getSharedInstance(RequestParams session) {
        // The first call builds the instance; later calls rebind it, so the newest session
        // replaces the one every holder of the instance uses, and onInit runs again.
        if (instance == null) {
            synchronized (AppStoreApiClient.class) {
                if (instance == null)
                    instance = new AppStoreApiClient(session);
            }
        } else {
            instance.rebind(session);
        }
        instance.setSession(session);
        return instance;
    }

    @Override
    @Deprecated
    public ServiceDomain getServiceDomain(String appVersion) {
        // Same message parameters as getServiceList, plus appVersion, sent to the domain endpoint.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appVersion", appVersion);
        params.put("accessToken", getSession().getToken());
        // Message Version 0x201
        params.put("msgVersion", "513");
        // Message Type
        params.put("msgType", "256");
        params.put("msgId", "66");
        params.put("version", getSession().getVersion());
        params.put("timeStamp", String.valueOf((System.currentTimeMillis() / 1000)));
        params.put("format", String.valueOf(0));
        params.put("languageId", getSession().getDeviceId());

        String url = UrlCodec.encode(buildUrl("pds/getAppServiceDomain", params), "UTF-8");
        try {
            return ResponseParser.parseServiceResponse(fetch(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据当前应用的版本信息获取当前应用所属业务域信息（业务模块）
     *
     * @param params 请求参数。
     */
    @Override
    public ServiceList getServiceList(HashMap<String, String> params) {
        // A null map is replaced; otherwise the caller's map is filled in place and keeps these
        // entries. fetchServiceList relies on this to pass appVersion and refAppKey along.
        if (params == null) params = new HashMap<String, String>();
        params.put("accessToken", getSession().getToken());
        // Message Version 0x201
        params.put("msgVersion", "513");
        // Message Type
        params.put("msgType", "256");
        params.put("msgId", "66");
        params.put("version", getSession().getVersion());
        params.put("timeStamp", String.valueOf((System.currentTimeMillis() / 1000)));
        params.put("format", String.valueOf(0));
        params.put("languageId", getSession().getDeviceId());

        String url = UrlCodec.encode(buildUrl("pds/getAppServiceList", params), "UTF-8");
        try {
            return ResponseParser.parseAddressList(fetch(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get the Service List;
     *
     * @param appVersion The appVersion;
     * @return Service List.
     */
    @Override
    public ServiceList getServiceListByVersion(String appVersion) {

        // Same request as getServiceList, but built in a fresh map whose only caller-supplied
        // entry is appVersion.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appVersion", appVersion);
        params.put("accessToken", getSession().getToken());
        // Message Version 0x201
        params.put("msgVersion", "513");
        // Message Type
        params.put("msgType", "256");
        params.put("msgId", "66");
        params.put("version", getSession().getVersion());
        params.put("timeStamp", String.valueOf((System.currentTimeMillis() / 1000)));
        params.put("format", String.valueOf(0));
        params.put("languageId", getSession().getDeviceId());

        String url = UrlCodec.encode(buildUrl("pds/getAppServiceList", params), "UTF-8");
        try {
            return ResponseParser.parseAddressList(fetch(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载应用域详细信息
     *
     * @param appVersion App版本
     */
    @Override
    public void loadServiceList(String appVersion) {
        AppConfig.serviceList = getServiceListByVersion(appVersion);
    }

    /**
     * 获取应用域信息并更新缓存。
     *
     * @param appVersion App版本
     * @param refAppKey  refAppKey
     */
    @Override
    public void fetchServiceList(String appVersion, String refAppKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appVersion", appVersion);
        params.put("refAppKey", refAppKey);
        AppConfig.serviceList = getServiceList(params);
    }

    /**
     * 广告图片
     *
     * @param params 查询参数。
     */
    @Override
    public PictureInfo getAdPic(HashMap<String, String> params) {
        // params must not be null, unlike in getServiceList, because addCommonParams writes into
        // it whenever a session is set.
        params = addCommonParams(params);
        String url = buildUrl("appstoreapi/appadversing/getAppAdPic", params);
        // buildUrl has already applied Uri.encode to each value; the whole URL is then passed
        // through UrlCodec.decode with these arguments before the GET.
        url = UrlCodec.decode(url, "UTF-8", true, 1);
        PictureInfo val = null;
        try {
            val = ResponseParser.parsePictureJson(fetch(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 公共信息
     *
     * @param params 查询参数。
     */
    @Override
    public BaseInfo getCommonInfo(HashMap<String, String> params) {
        // Same flow as getAdPic against the common-info endpoint, with the reply parsed as a
        // status reply.
        params = addCommonParams(params);
        String url = buildUrl("appstoreapi/appadversing/getCommonInfo", params);
        url = UrlCodec.decode(url, "UTF-8", true, 1);
        BaseInfo val = null;
        try {
            val = ResponseParser.parseStatusJson(fetch(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return val;
    }
}
