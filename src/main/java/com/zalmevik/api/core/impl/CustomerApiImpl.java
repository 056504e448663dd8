/*
 * Customer API backed by one shared instance: getCustomerInfo signs a query holding the token and
 * a query type, fetches it and parses the XML reply into UserInfo, returning null after printing
 * an IOException.
 */
package com.zalmevik.api.core.impl;

import com.zalmevik.api.core.CustomerApi;
import com.zalmevik.sdk.core.model.net.RequestParams;
import com.zalmevik.net.api.model.account.UserInfo;
import com.zalmevik.net.api.parser.UserXmlParser;
import com.zalmevik.net.api.support.UrlCodec;

import java.io.IOException;
import java.util.HashMap;

public class CustomerApiImpl extends CustomerApi {

    private static CustomerApi instance;

    private static String tokenKey = "accessToken";

    protected CustomerApiImpl(RequestParams session) {
        super(session);
    }

    public static CustomerApi getSharedInstance(RequestParams session) {
        if (instance == null) {
            synchronized (CustomerApiImpl.class) {
                if (instance == null)
                    instance = new CustomerApiImpl(session);
            }
        } else {
            // Later calls only rebind, which already sets the session and reruns onInit.
            instance.rebind(session);
        }
        return instance;
    }

    @Override
    public UserInfo getCustomerInfo(String accessToken) {
        String api = "cam/user/get_customer_info";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(tokenKey, accessToken);
        params.put("queryType", "1");
        // SignedApi.addCommonParams adds version, time, source type and a random string; buildUrl
        // then signs all of them, token included, and the result is passed through
        // UrlCodec.encode.
        params = addCommonParams(params);
        String url = UrlCodec.encode(buildUrl(api, params), "UTF-8");
        try {
            return UserXmlParser.parseUserInfo(fetch(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public UserInfo getCurrentCustomerInfo() {
        // Uses the token of the currently bound session, which the latest getSharedInstance call
        // may have replaced.
        return getCustomerInfo(getSession().getToken());
    }
}
