package com.zalmevik.api.core;

import com.zalmevik.api.core.impl.CustomerApiImpl;
import com.zalmevik.sdk.core.model.net.RequestParams;
import com.zalmevik.net.api.model.account.UserInfo;

/**
 * Customer info API.
 */
public abstract class CustomerApi extends SignedApi {

    protected CustomerApi(RequestParams context) {
        super(context);
    }

    public static CustomerApi getInstance(RequestParams context) {
        return CustomerApiImpl.getSharedInstance(context);
    }

    /**
     * @param accessToken Access token;
     * @return Customer info;
     */
    public abstract UserInfo getCustomerInfo(String accessToken);

    public abstract UserInfo getCurrentCustomerInfo();

}
